package tasks;

import app.alert.AlertHelper;
import app.event.ResultEvent;
import app.quote3.QuoteFragment;
import app.res.StringIds;
import app.text.UiUtil;

/**
 * Runnable that tells the user an order from the quote screen went through (kind 1): a dialog
 * with the result's title and detail, after which the screen's busy overlay is dropped.
 */
public final class ResultTask implements Runnable {
    public final QuoteFragment fragment;
    public final ResultEvent result;
    public final int kind;

    public ResultTask(QuoteFragment fragment, ResultEvent result, int kind) {
        this.fragment = fragment;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Every screen hears every order reply: one to an order this screen did not send (the
        // ticket's) is not its to tell.
        if (fragment.pendingOrder == null) {
            return;
        }
        AlertHelper.showDialog(UiUtil.getString(StringIds.TT_NEW_ORDER), result.title, result.detail, true);
        fragment.setOverlayVisible(false);
    }
}
