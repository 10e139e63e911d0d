package app.common;

import android.content.DialogInterface;

import app.trade.amend.AmendOrderFragment;

/**
 * The OK action of a confirm dialog, chosen by kind: 23 sends the amend that the amend screen
 * (target) holds.
 */
public final class ConfirmCallback implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ConfirmCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 23:
                ((AmendOrderFragment) this.target).submitAmend();
                break;
            default:
                break;
        }
    }
}
