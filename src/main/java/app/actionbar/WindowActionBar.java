package app.actionbar;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionBarOverlayLayout;

import app.animation.ActionMode;
import app.animation.ActionModeCallback;

/**
 * The action bar of a window, as far as its action modes go: the mode now shown, the context bar
 * that shows it in place of the bar, and the mode whose end is held back until the bar allows it.
 */
public class WindowActionBar {

    public final Context context;
    public final ActionBarContextView contextView;
    public final ActionBarOverlayLayout overlayLayout;
    /** The bar that the context bar replaces while a mode is shown; may be null. */
    public final View barView;

    public ActionMode actionMode;
    public boolean deferDestroyActionMode;
    public ActionMode deferredDestroyActionMode;
    public ActionModeCallback deferredModeDestroyCallback;
    public boolean hideOnContentScroll;

    public WindowActionBar(Context context, ActionBarOverlayLayout overlayLayout,
            ActionBarContextView contextView, View barView) {
        this.context = context;
        this.overlayLayout = overlayLayout;
        this.contextView = contextView;
        this.barView = barView;
    }

    /** Shows the context bar in place of the bar (toMode) or the bar again. */
    public void animateToMode(boolean toMode) {
        if (toMode) {
            overlayLayout.setHideOnContentScrollEnabled(false);
        }
        contextView.setVisibility(toMode ? View.VISIBLE : View.GONE);
        if (barView != null) {
            barView.setVisibility(toMode ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Ends a mode whose end was held back, once the bar allows it. */
    public void completeDeferredDestroyActionMode() {
        ActionModeCallback callback = deferredModeDestroyCallback;
        if (callback != null) {
            callback.onDestroyActionMode(deferredDestroyActionMode);
            deferredDestroyActionMode = null;
            deferredModeDestroyCallback = null;
        }
    }
}
