package ui.clientinfo;

import android.view.View;

import app.login.WorkspaceFragment;

/**
 * Click listener of a screen's back button (kind = the screen's slot; 0 amend order, 9 order
 * ticket): hides the keyboard and goes back from the screen.
 */
public final class BackClickListener implements View.OnClickListener {
    public final WorkspaceFragment fragment;
    public final int kind;

    public BackClickListener(WorkspaceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.hideKeyboard(view);
        fragment.navigateBack();
    }
}
