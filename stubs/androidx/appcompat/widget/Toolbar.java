// Stand-in for androidx.appcompat.widget.Toolbar (AndroidX AppCompat library), built on
// android.widget.Toolbar, with its shrinker members: field b = the menu view, k() =
// showOverflowMenu (posted by the app).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A toolbar whose overflow menu the app opens through k(). */
public class Toolbar extends android.widget.Toolbar {
    /** The toolbar's own menu view, when the app set one. */
    public ActionMenuView b;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** showOverflowMenu: through the menu view's host when there is one, else the platform menu. */
    public boolean k() {
        if (b != null && b.u != null) {
            b.u.showMenu();
            return true;
        }
        return showOverflowMenu();
    }
}
