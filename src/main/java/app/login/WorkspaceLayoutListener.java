package app.login;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows a screen's root view through layout passes: when its size changes the screen's
 * titleWidth/titleHeight are updated and its title is measured again.
 */
public final class WorkspaceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WorkspaceFragment fragment;
    public final View view;

    public WorkspaceLayoutListener(WorkspaceFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // The window keeps this listener after the screen dropped its view: a dropped view tells no size.
        if (!this.view.isAttachedToWindow()) return;
        int w = this.view.getWidth();
        int h = this.view.getHeight();
        if (w != this.fragment.titleWidth || h != this.fragment.titleHeight) {
            this.fragment.titleWidth = w;
            this.fragment.titleHeight = h;
            this.fragment.updateTitle();
            this.fragment.onLayoutDone();
            this.fragment.onSizeChanged(w, h);
        }
    }
}
