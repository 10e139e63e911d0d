package app.data2;

/**
 * One choice of a pick list: a key and the text shown for it. ItemValue.None stands for no
 * choice. Choices are equal when their keys are; the text is what displays (toString).
 */
public class ItemValue {
    /** No choice. */
    public static final ItemValue None = new ItemValue("", "");

    public final String key;
    public final String text;

    public ItemValue(String key, String text) {
        this.key = key == null ? "" : key;
        this.text = text == null ? "" : text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemValue && ((ItemValue) other).key.equals(this.key);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return this.text;
    }
}
