package chartdata;

import java.util.ArrayList;

/**
 * An X/Y data series of a chart line or column set: X values of one type (dates, numbers), double
 * Y values and, for each point, the item it came from (metadata). Points keep the order they are
 * appended or inserted in.
 */
public class FieldSeries {
    public final Class<?> xType;
    public final ArrayList<Comparable> xValues = new ArrayList<>();
    public final ArrayList<Double> yValues = new ArrayList<>();
    public final ArrayList<Object> metadata = new ArrayList<>();

    public FieldSeries(Class<?> xType) {
        this.xType = xType;
    }

    public int size() {
        return xValues.size();
    }

    public void clear() {
        xValues.clear();
        yValues.clear();
        metadata.clear();
    }

    public void append(Comparable x, double y) {
        append(x, y, null);
    }

    public void append(Comparable x, double y, Object meta) {
        xValues.add(x);
        yValues.add(y);
        metadata.add(meta);
    }

    public void insert(int index, Comparable x, double y, Object meta) {
        xValues.add(index, x);
        yValues.add(index, y);
        metadata.add(index, meta);
    }

    /** Replaces the Y value of a point. */
    public void update(int index, double y) {
        yValues.set(index, y);
    }

    public Comparable getX(int index) {
        return xValues.get(index);
    }

    public double getY(int index) {
        return yValues.get(index);
    }

    public Object getMetadata(int index) {
        return metadata.get(index);
    }
}
