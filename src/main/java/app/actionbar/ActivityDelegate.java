package app.actionbar;

import android.content.Context;

/** The context a receiver binding registers its broadcast receiver with. */
public class ActivityDelegate {
    public final Context context;

    public ActivityDelegate(Context context) {
        this.context = context;
    }
}
