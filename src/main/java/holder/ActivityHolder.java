package holder;

import android.app.Activity;

/** The TC shell activity while it exists (set in its onCreate, cleared in onDestroy). */
public final class ActivityHolder {
    public static ActivityHolder current = null;

    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
