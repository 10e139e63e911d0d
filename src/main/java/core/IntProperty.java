package core;

/**
 * An int setting of a chart element with a change callback: setValue stores the value and,
 * when it differs, tells the listener (a PropertyListener, or a Runnable that is run).
 */
public class IntProperty {
    public int value;
    private final Object listener;

    public IntProperty(Object listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    public final void setValue(int newValue) {
        int old = this.value;
        if (old == newValue) {
            return;
        }
        this.value = newValue;
        if (this.listener instanceof PropertyListener) {
            ((PropertyListener) this.listener).onPropertyChanged(Integer.valueOf(old), Integer.valueOf(newValue));
        } else if (this.listener instanceof Runnable) {
            ((Runnable) this.listener).run();
        }
    }
}
