package chartseries;

/** A style property of a chart series (a pen, a fill, a flag): a value that can be set and read. */
public final class SeriesProperty {
    private Object value;

    public SeriesProperty(Object value) {
        this.value = value;
    }

    public void setValue(Object newValue) {
        value = newValue;
    }

    public Object getValue() {
        return value;
    }
}
