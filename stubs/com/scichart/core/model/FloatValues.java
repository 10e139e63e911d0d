// Stand-in for com.scichart.core.model.FloatValues (SciChart, a commercial library not on Maven
// Central): a growable float array.
package com.scichart.core.model;

import java.util.Arrays;

/** A list of floats backed by an array that callers may read and write directly. */
public final class FloatValues {
    private float[] items;
    private int size;

    public FloatValues() {
        this(0);
    }

    public FloatValues(int capacity) {
        items = new float[capacity];
    }

    public int size() {
        return size;
    }

    /** The backing array; valid up to size(), longer after growth. */
    public float[] getItemsArray() {
        return items;
    }

    /** Sets the size, growing the array as needed; new items are 0. */
    public void setSize(int newSize) {
        if (newSize < 0) {
            throw new IllegalArgumentException("size " + newSize);
        }
        if (newSize > items.length) {
            items = Arrays.copyOf(items, Math.max(newSize, items.length * 2));
        } else if (newSize < size) {
            Arrays.fill(items, newSize, size, 0f);
        }
        size = newSize;
    }

    public void add(float value) {
        setSize(size + 1);
        items[size - 1] = value;
    }

    public float get(int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }

    public void clear() {
        setSize(0);
    }

    /** Drops the items and the backing array. */
    public void disposeItems() {
        items = new float[0];
        size = 0;
    }
}
