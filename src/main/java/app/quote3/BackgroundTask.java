/*
 * Carries one UI update that sets two int values on a target's views when run, with kind choosing
 * the path. Kind 0 treats target as a QuoteFragment and applies the values to its toolbar progress
 * bar as progress and visibility. Any other kind treats target as a GridCellHolder and uses the
 * values as a background resource and a background color. A target of the wrong type for its kind
 * throws ClassCastException.
 */
package app.quote3;

import app.grid.GridCellHolder;
import app.login.WorkspaceFragment;
import app.portfolio3.GridViews;

public final class BackgroundTask implements Runnable {
    public final int kind;
    /**
     * A progress value for kind 0, but a background drawable resource id for any other kind.
     */
    public final int progress;
    public final WorkspaceFragment target;
    /**
     * A visibility constant for kind 0, but a color int for any other kind.
     */
    public final int visibility;

    public BackgroundTask(WorkspaceFragment workspaceFragment, int i, int i2, int i3) {
        this.kind = i3;
        this.target = workspaceFragment;
        this.progress = i;
        this.visibility = i2;
    }

    private void runProgress() {
        ToolbarViews toolbarViews = ((QuoteFragment) this.target).widgets;
        if (toolbarViews.progressBar != null) {
            toolbarViews.progressBar.setProgress(this.progress);
            toolbarViews.progressBar.setVisibility(this.visibility);
        }
    }

    /**
     * Gives all three grid views the same drawable, then colors one of them picked by layout type;
     * that color replaces the drawable just set on that view.
     */
    private void runTable() {
        GridCellHolder gridCellHolder = (GridCellHolder) this.target;
        GridViews gridViews = gridCellHolder.views;
        if (gridViews.firstButton != null) {
            gridViews.firstButton.setBackgroundResource(this.progress);
        }
        if (gridViews.secondButton != null) {
            gridViews.secondButton.setBackgroundResource(this.progress);
        }
        if (gridViews.container != null) {
            gridViews.container.setBackgroundResource(this.progress);
        }
        // Ordinal 0 colors firstButton, 1 and 2 color the container, and 3 colors secondButton;
        // any other ordinal keeps only the drawables.
        switch (gridCellHolder.layoutType.ordinal()) {
            case 0:
                if (gridViews.firstButton != null) {
                    gridViews.firstButton.setBackgroundColor(this.visibility);
                    return;
                }
                return;
            case 1:
            case 2:
                if (gridViews.container != null) {
                    gridViews.container.setBackgroundColor(this.visibility);
                    return;
                }
                return;
            case 3:
                if (gridViews.secondButton != null) {
                    gridViews.secondButton.setBackgroundColor(this.visibility);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                runProgress();
                return;
            default:
                runTable();
                return;
        }
    }
}
