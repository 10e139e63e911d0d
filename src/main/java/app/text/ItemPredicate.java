package app.text;

/** Decides whether a list item is kept: an ItemFilter whose implementations give accept. */
public interface ItemPredicate extends ItemFilter {
    @Override
    boolean accept(Object item);
}
