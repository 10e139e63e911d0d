// Stand-in for androidx.appcompat.widget.ActionMenuView (AndroidX AppCompat library), built on
// android.widget.ActionMenuView; field u = the presenter that shows its overflow menu (the app's
// MenuHost, which the shrinker moved into the app's packages).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.ui4.MenuHost;

/** A menu bar; u shows its overflow menu. */
public class ActionMenuView extends android.widget.ActionMenuView {
    public MenuHost u;

    public ActionMenuView(Context context) {
        super(context);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
