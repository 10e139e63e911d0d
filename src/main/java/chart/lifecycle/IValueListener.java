package chart.lifecycle;

/** Hears a chart property's value change (old value, new value). */
public interface IValueListener {

    void onValueChanged(Object oldValue, Object newValue);
}
