package app.animation;

import android.content.Context;
import android.view.MenuInflater;

/** The menu inflater an action mode hands out: the platform inflater over the mode's context. */
public class ActionModeMenuInflater extends MenuInflater {

    public final Context context;

    public ActionModeMenuInflater(Context context) {
        super(context);
        this.context = context;
    }
}
