package resources;

import android.content.Context;
import android.content.res.ColorStateList;

/** Loads resources with the calling context's theme applied. */
public final class ResourceLoader {

    private ResourceLoader() {
    }

    /** The color state list of resource id, or null when the resource cannot be read. */
    public static ColorStateList getColorStateList(Context context, int id) {
        if (context == null) {
            return null;
        }
        try {
            return context.getResources().getColorStateList(id, context.getTheme());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
