package app.actionbar;

import android.view.View;

/**
 * The action bar's click handler under the name some screens use (the portfolio's trade book
 * tab, the watchlist's confirm button, the HK trade login's token button): the click is handled
 * as ClickHandler handles the same kind.
 */
public final class ActionClickHandler implements View.OnClickListener {
    public final ClickHandler handler;

    public ActionClickHandler(int kind, Object target) {
        this.handler = new ClickHandler(kind, target);
    }

    @Override
    public final void onClick(View view) {
        this.handler.onClick(view);
    }
}
