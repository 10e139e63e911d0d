package app.quote2;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * UI-thread layout or style step with two int values; kind picks the target and what the values
 * are (see each case).
 */
public final class ViewStateTask implements Runnable {
    public final Object target;
    public final int first;
    public final int second;
    public final int kind;

    public ViewStateTask(Object target, int first, int second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Watchlist row: name and symbol end left of the row's button (id in second),
                // with first pixels of room.
                QuoteRowHolder row = (QuoteRowHolder) this.target;
                for (View v : new View[] {row.views.nameText, row.views.symbolText}) {
                    if (v != null && v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
                        lp.removeRule(RelativeLayout.LEFT_OF);
                        if (this.second != 0) {
                            lp.addRule(RelativeLayout.LEFT_OF, this.second);
                        }
                        lp.rightMargin = this.first;
                        v.setLayoutParams(lp);
                    }
                }
                return;
            }
            case 1: {
                // Order detail: the two tab buttons get first/second pixels of side padding.
                app.orderdetail.OrderDetailFragment f = (app.orderdetail.OrderDetailFragment) this.target;
                for (View v : new View[] {f.views.execButton, f.views.instrButton}) {
                    if (v != null) {
                        v.setPadding(this.first, v.getPaddingTop(), this.second, v.getPaddingBottom());
                    }
                }
                return;
            }
            case 2: {
                // Equity ticket input: the field being edited gets a first-pixel border of
                // colour second; the others lose theirs.
                com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView in =
                        (com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView) this.target;
                View[] fields = {in.views.price1Value, in.views.price2Value, in.views.price3Value, in.views.qtyValue};
                for (int i = 0; i < fields.length; i++) {
                    View v = fields[i];
                    if (v == null) {
                        continue;
                    }
                    if (i == in.selectedMode) {
                        GradientDrawable border = new GradientDrawable();
                        border.setStroke(this.first, this.second);
                        v.setBackground(border);
                    } else {
                        v.setBackground(null);
                    }
                }
                return;
            }
            case 3: {
                // Amend page: the OTP page opens over it.
                app.trade.amend.AmendOrderFragment f = (app.trade.amend.AmendOrderFragment) this.target;
                if (f.otpFragment != null) {
                    f.showOverlay(f.otpFragment);
                }
                return;
            }
            case 4: {
                // Ticket confirmation: the confirm button's drawable (first) and caption (second).
                app.quote.list.TicketConfirmFragment f = (app.quote.list.TicketConfirmFragment) this.target;
                Object button = f.confirmButtonHolder.a;
                if (button instanceof Button) {
                    ((Button) button).setBackgroundResource(this.first);
                    ((Button) button).setText(this.second);
                }
                return;
            }
            default:
                return;
        }
    }
}
