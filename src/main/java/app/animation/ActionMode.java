package app.animation;

import android.view.MenuInflater;
import android.view.View;

import menu.MenuBuilder;

/**
 * A contextual mode of the action bar (selection, editing): it replaces the bar with its own
 * title, subtitle, custom view and menu until finish() ends it. The tag is free for the caller.
 */
public abstract class ActionMode {
    public boolean titleOptionalHint;
    /** The mode's kind: 0 a mode on the window's own action bar, 1 a floating (toolbar) mode. */
    public final int type;

    public ActionMode() {
        this(0);
    }

    public ActionMode(int type) {
        this.type = type;
    }

    public abstract void setTitle(CharSequence title);

    public abstract void setTitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitle(int resId);

    public abstract void setCustomView(View view);

    public abstract void invalidate();

    public abstract void finish();

    public abstract MenuBuilder getMenu();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract View getCustomView();

    public abstract MenuInflater getMenuInflater();

    /** Whether the mode's bar takes focus; true unless a mode says otherwise. */
    public boolean isUiFocusable() {
        return true;
    }

    /** A hint that the title may be left out when space is short. */
    public void setTitleOptional(boolean optional) {
        this.titleOptionalHint = optional;
    }
}
