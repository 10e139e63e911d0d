package app.tlog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * UI step of a TLogFragment run on its activity, chosen by kind: 0 (leaving the screen) takes the
 * focus and the soft keyboard off the symbol input; 1 (a trade-log table was bound) shows the
 * table container and lays the table out again.
 */
public final class TLogUiTask implements Runnable {

    public final TLogFragment fragment;
    public final int kind;

    public TLogUiTask(TLogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final View input = fragment.viewHolder.symbolInput;
                if (input != null) {
                    input.clearFocus();
                    final InputMethodManager imm = (InputMethodManager) input.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }
                }
                break;
            }
            default: {
                final View container = fragment.viewHolder.tableContainer;
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
                final View table = fragment.tLogTableViewHolder;
                if (table != null) {
                    table.requestLayout();
                    table.invalidate();
                }
                break;
            }
        }
    }
}
