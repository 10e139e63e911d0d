package ui;

import android.view.View;

import app.dralatra.DralaTraView;

/**
 * Click listener of the quote view's warrant-link tab (kind 16): switches the view to the layout
 * with the warrant-link column (layout mode 6), as the other tabs switch to theirs.
 */
public final class UiClickHandler implements View.OnClickListener {
    public final int kind;
    public final DralaTraView view;

    public UiClickHandler(int kind, DralaTraView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.layoutMode = 6;
        view.updateLayoutMode();
    }
}
