/*
 * Runnable that applies a stored text color and StateListDrawable background to one TextView of a
 * NewsListFragment. The owner's setViewTextColor sets the color, and the static
 * WorkspaceFragment.setViewBackground sets the background.
 */
package app.news2;

import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import app.login.WorkspaceFragment;

public final class TextStyleTask implements Runnable {
    public final NewsListFragment owner;
    public final TextView view;
    public final int color;
    public final StateListDrawable drawable;

    /**
     * All values are captured here, so run applies what was passed at construction whenever it
     * executes.
     */
    public TextStyleTask(NewsListFragment owner, TextView view, int color, StateListDrawable drawable) {
        this.owner = owner;
        this.view = view;
        this.color = color;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        int styleIndex = NewsListFragment.styleIndex;
        int color = this.color;
        WorkspaceFragment owner = this.owner;
        owner.setViewTextColor(view, color);
        WorkspaceFragment.setViewBackground(view, drawable);
    }
}
