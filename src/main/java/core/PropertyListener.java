package core;

/** Told by a chart property (BooleanProperty, IntProperty) when its value changes. */
public interface PropertyListener {
    void onPropertyChanged(Object oldValue, Object newValue);
}
