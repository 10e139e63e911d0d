package ticket;

import android.view.View;
import android.widget.Button;

import android.support.v4.media.session.h_2;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

/**
 * Runnable that styles the equity ticket's good-till-date button: it takes the normal and pressed
 * images given (on or off, after the all-dates switch) and is disabled when there is no date.
 */
public final class ViewVisibilityRunnable implements Runnable {
    public final UCTicketEquityInputView view;
    public final boolean empty;
    public final int normalRes;
    public final int pressedRes;

    public ViewVisibilityRunnable(UCTicketEquityInputView view, boolean empty, int normalRes, int pressedRes) {
        this.view = view;
        this.empty = empty;
        this.normalRes = normalRes;
        this.pressedRes = pressedRes;
    }

    @Override
    public final void run() {
        Object button = view.views.gtdButton;
        if (button instanceof Button) {
            h_2.setBackgroundImages((Button) button, normalRes, pressedRes);
        }
        if (button instanceof View) {
            ((View) button).setEnabled(!empty);
        }
    }
}
