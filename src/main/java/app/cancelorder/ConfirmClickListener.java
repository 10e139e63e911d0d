package app.cancelorder;

import android.view.View;

/**
 * Click listener of the amend ticket's confirm button (kind 0): the amended fields are checked
 * and, when they are valid, the confirmation is asked for (AmendOrderClickListener kind 0).
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final AmendOrderFragment ticket;
    public final int kind;

    public ConfirmClickListener(AmendOrderFragment ticket, int kind) {
        this.ticket = ticket;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            new AmendOrderClickListener(this.ticket, 0).onClick(view);
        }
    }
}
