package app.common;

import android.view.View;

import app.portfolio2.PortfolioRow;

/**
 * Runnable that shows or hides a portfolio row's market label (kind 1): visibility is a View
 * constant, INVISIBLE when the symbol has no market name.
 */
public final class RowVisibilityTask implements Runnable {
    public final PortfolioRow row;
    public final int visibility;
    public final int kind;

    public RowVisibilityTask(PortfolioRow row, int visibility, int kind) {
        this.row = row;
        this.visibility = visibility;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View label;
        if (row.cells.stockNameView != null) {
            // The market label is the name view's third view.
            label = row.cells.stockNameView.nameInfo.thirdView;
        } else {
            label = row.cells.marketView;
        }
        if (label != null) {
            label.setVisibility(visibility);
        }
    }
}
