package core;

/**
 * A boolean setting of a chart element with a change callback: setValue stores the value and,
 * when it differs, tells the listener (a PropertyListener, or a Runnable that is run).
 */
public class BooleanProperty {
    public boolean value;
    private final Object listener;

    public BooleanProperty(Object listener, boolean value) {
        this.listener = listener;
        this.value = value;
    }

    public final void setValue(boolean newValue) {
        boolean old = this.value;
        if (old == newValue) {
            return;
        }
        this.value = newValue;
        if (this.listener instanceof PropertyListener) {
            ((PropertyListener) this.listener).onPropertyChanged(Boolean.valueOf(old), Boolean.valueOf(newValue));
        } else if (this.listener instanceof Runnable) {
            ((Runnable) this.listener).run();
        }
    }
}
