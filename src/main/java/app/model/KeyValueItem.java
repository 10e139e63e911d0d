package app.model;

import android.support.v4.media.f_2;

import java.io.Serializable;

/**
 * Key-value data item
 */
public final class KeyValueItem {

    public final String key;
    public String description = null;

    public Serializable payload = null;

    // Constructor.
    public KeyValueItem() {
        // Here description stays null, while the other constructor stores "" when f_2.isNullOrEmpty is true.
        super();

        key = "";
    }

    public KeyValueItem(final String key, final String description) {
        super();

        this.key =
            f_2.isNullOrEmpty(key)
            ? ""
            : key;

        this.description =
            f_2.isNullOrEmpty(description)
            ? ""
            : description;
    }

    // Items are equal when their keys are equal.
    @Override
    public boolean equals(final Object obj) {
        // Only key counts; description and payload are ignored.
        return  obj instanceof KeyValueItem
                &&
                ((KeyValueItem)obj).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
