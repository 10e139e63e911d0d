/*
 * Implements an action mode whose menu, title, subtitle and custom view are backed by the owning
 * WindowActionBar's context view. The constructor builds a MenuBuilder and registers this object
 * as its callback, so item clicks and menu changes come back here and go on to the
 * ActionModeCallback. finish and invalidate first check that the owner still holds this instance
 * as its current action mode. finish also clears the callback, so menu events that arrive
 * afterwards are ignored.
 */
package app.actionbar;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import app.animation.ActionMode;
import app.animation.ActionModeCallback;
import app.animation.ActionModeMenuInflater;
import widget.ContextMenuPresenter;

import java.lang.ref.WeakReference;

import menu.MenuBuilder;
import menu.MenuCallback;

public final class ActionBarActionMode
extends ActionMode
implements MenuCallback {

    public final Context context;
    public ActionModeCallback callback;
    public final MenuBuilder menu;

    public final WindowActionBar owner;
    /**
     * Holds the custom view weakly; getCustomView returns null if no view was set or it has been
     * collected.
     */
    public WeakReference customViewRef;

    public ActionBarActionMode(WindowActionBar wRef, Context context, ActionModeCallback callback) {
        super(0);
        owner = wRef;
        this.context = context;
        this.callback = callback;
        MenuBuilder menu = new MenuBuilder(context);
        menu.defaultShowAsAction = 1;
        this.menu = menu;
        // Registering this as the menu callback routes item clicks to onMenuItemSelected and menu
        // changes to onMenuChanged.
        menu.callback = this;
    }

    @Override
    public final void finish() {
        WindowActionBar wab = owner;
        // A mode that is no longer the owner's current one returns here, and so does one already
        // finished, since actionMode is nulled at the end, so a second finish call does nothing.
        if (wab.actionMode != this) {
            return;
        }
        // When destruction is deferred, the owner keeps this mode and its callback to finish later.
        if (!wab.deferDestroyActionMode) {
            callback.onDestroyActionMode(this);
        } else {
            wab.deferredDestroyActionMode = this;
            wab.deferredModeDestroyCallback = callback;
        }
        // With the callback null, onMenuChanged and onMenuItemSelected do nothing for the rest of
        // this object's life.
        callback = null;
        wab.animateToMode(false);
        ActionBarContextView actionBarContextView = wab.contextView;
        if (actionBarContextView.l_3 == null) {
            actionBarContextView.h();
        }
        wab.overlayLayout.setHideOnContentScrollEnabled(wab.hideOnContentScroll);
        wab.actionMode = null;
    }

    @Override
    public final void onMenuChanged(MenuBuilder menuBuilder) {
        if (this.callback == null) {
            return;
        }
        invalidate();
        ContextMenuPresenter presenter = owner.contextView.e_3;
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public final boolean isUiFocusable() {
        return owner.contextView.t;
    }

    @Override
    public final void setTitleOptional(boolean bl) {
        titleOptionalHint = bl;
        owner.contextView.setTitleOptional(bl);
    }

    @Override
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        return weakReference != null ? (View)weakReference.get() : null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        ActionModeCallback actionModeCallback = this.callback;
        if (actionModeCallback != null) {
            return actionModeCallback.onActionItemClicked(this, menuItem);
        }
        return false;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return new ActionModeMenuInflater(this.context);
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.owner.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.owner.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        if (this.owner.actionMode != this) {
            return;
        }
        MenuBuilder menuBuilder = this.menu;
        // Item-change dispatch is paused while the callback prepares the menu and resumed in
        // finally, so it restarts even if onPrepareActionMode throws.
        menuBuilder.stopDispatchingItemsChanged();
        try {
            this.callback.onPrepareActionMode(this, menuBuilder);
            return;
        }
        finally {
            menuBuilder.startDispatchingItemsChanged();
        }
    }

    @Override
    public final void setCustomView(View customView) {
        this.owner.contextView.setCustomView(customView);
        this.customViewRef = new WeakReference(customView);
    }

    @Override
    public final void setSubtitle(int n) {
        // The string id is resolved through the owner's context resources, and the result goes to
        // the CharSequence overload.
        this.setSubtitle(this.owner.context.getResources().getString(n));
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.owner.contextView.setSubtitle(charSequence);
    }

    @Override
    public final void setTitle(int n) {
        this.setTitle(this.owner.context.getResources().getString(n));
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.owner.contextView.setTitle(charSequence);
    }
}
