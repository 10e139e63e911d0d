package datalink;

/** Registered with a shell (addListener) to hear that something the shell holds has changed. */
public interface ChangeObserver {
    void onChanged(Object source);
}
