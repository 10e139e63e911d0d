/*
 * Final BaseItem subclass that overrides update, getValue and value equality; equals accepts only
 * an object of exactly this class and first requires BaseItem's own equality to hold.
 */
package app.gl.shader;

public final class DisplayItem extends BaseItem {

    public DisplayItem() {
        super(null);
        throw null;
    }

    @Override
    public void update() {
        throw null;
    }

    @Override
    public int getValue() {
        throw null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a subclass instance never compares equal.
        if (o == null || DisplayItem.class != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) return false;

        DisplayItem that = (DisplayItem) o;
        throw null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        throw null;
    }
}
