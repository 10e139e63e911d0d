package toggle;

/** Told the new state of a toggle when it changes. */
public interface ToggleListener {

    void applyFlag(boolean enabled);
}
