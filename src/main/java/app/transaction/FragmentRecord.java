package app.transaction;

/**
 * A fragment's entry as a view holder's owner (ViewHolder's constructors accept it and keep no
 * reference); nothing more is read from it.
 */
public interface FragmentRecord {
}
