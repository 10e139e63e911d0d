/*
 * Runs one of two actions on a QuoteFragment, picked by kind: 0 calls openVelneBex, and any other
 * value dismisses the toolbar's dialog.
 */
package app.quote3;

import android.app.Dialog;
import android.widget.Button;

public final class DialogDismissTask implements Runnable {
    public final int kind;
    public final QuoteFragment owner;

    public DialogDismissTask(QuoteFragment quoteFragment, int i) {
        this.kind = i;
        this.owner = quoteFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        QuoteFragment quoteFragment = this.owner;
        switch (i) {
            case 0:
                Button actionButton = quoteFragment.widgets.actionButton;
                quoteFragment.openVelneBex();
                return;
            default:
                ToolbarViews toolbarViews = quoteFragment.widgets;
                Dialog dialog = toolbarViews.dataHolder;
                // A null or already closed dialog is left alone, so repeated runs do nothing.
                if (dialog != null && dialog.isShowing()) {
                    toolbarViews.dataHolder.dismiss();
                    return;
                }
                return;
        }
    }
}
