package app.gl.shader;

import java.util.Objects;

/**
 * An item drawn by the GL views, made from a source object: update() refreshes it from the source
 * and getValue() gives its current value. Items are equal when their class and source are.
 */
public abstract class BaseItem {
    public final Object source;

    public BaseItem(Object source) {
        this.source = source;
    }

    public abstract void update();

    public abstract int getValue();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(this.source, ((BaseItem) o).source);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.source);
    }
}
