package app.ui4;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.stocksearch2.StockSearchFragment;

/**
 * Touch listener of the overlay over the stock search bar (kind 1): a tap lifts the overlay and
 * starts typing in the search field, with the keyboard shown.
 */
public final class OverlayTouchListener implements View.OnTouchListener {
    public final int kind;
    public final StockSearchFragment fragment;

    public OverlayTouchListener(int kind, StockSearchFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View overlay, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        overlay.setVisibility(View.GONE);
        View edit = fragment.views.searchEdit;
        if (edit != null) {
            edit.requestFocus();
            InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return true;
    }
}
