package core;

/**
 * An object setting of a chart element with a change callback. A value set with setValue is
 * explicit; setImplicitValue (a theme default) only applies while no explicit value was set.
 * On a change the listener is told (a PropertyListener, or a Runnable that is run).
 */
public class ObjectProperty {
    public Object value;
    private boolean explicit;
    private final Object listener;

    public ObjectProperty(Object listener) {
        this(listener, null);
    }

    public ObjectProperty(Object listener, Object value) {
        this.listener = listener;
        this.value = value;
    }

    public final void setValue(Object newValue) {
        this.explicit = true;
        change(newValue);
    }

    public final void setImplicitValue(Object newValue) {
        if (!this.explicit) {
            change(newValue);
        }
    }

    public final boolean hasExplicitValue() {
        return this.explicit;
    }

    private void change(Object newValue) {
        Object old = this.value;
        if (old == newValue || (old != null && old.equals(newValue))) {
            return;
        }
        this.value = newValue;
        if (this.listener instanceof PropertyListener) {
            ((PropertyListener) this.listener).onPropertyChanged(old, newValue);
        } else if (this.listener instanceof Runnable) {
            ((Runnable) this.listener).run();
        }
    }
}
