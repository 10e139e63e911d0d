package toggle;

/**
 * One on/off switch of a toggle controller. Only an active toggle takes part; set() changes the
 * state and tells the listener when it differs.
 */
public class Toggle {
    /** Whether the toggle takes part (shown and usable). */
    public boolean active = false;
    /** Current state. */
    public boolean checked = false;
    /** Told with the new state after a change. */
    public ToggleListener listener = null;

    public final void set(boolean value) {
        if (this.checked == value) {
            return;
        }
        this.checked = value;
        if (this.listener != null) {
            this.listener.applyFlag(value);
        }
    }
}
