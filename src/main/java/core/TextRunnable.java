package core;

import app.quote.list.TicketFragment;

/** Runnable that shows the second price in the equity ticket's second price field (kind 10). */
public final class TextRunnable implements Runnable {
    public final TicketFragment fragment;
    public final String text;
    public final int kind;

    public TextRunnable(TicketFragment fragment, String text, int kind) {
        this.fragment = fragment;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.views.txtPrice2 != null) {
            fragment.views.txtPrice2.setText(text == null ? "" : text);
        }
    }
}
