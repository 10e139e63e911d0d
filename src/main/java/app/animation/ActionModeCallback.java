package app.animation;

import android.view.MenuItem;

import menu.MenuBuilder;

/** The screen behind an action mode: it fills the mode's menu, answers its items and is told when the mode ends. */
public interface ActionModeCallback {
    boolean onPrepareActionMode(ActionMode mode, MenuBuilder menu);

    boolean onActionItemClicked(ActionMode mode, MenuItem item);

    void onDestroyActionMode(ActionMode mode);
}
