package ui.clientinfo;

import android.view.View;

import app.order.OrderBase;
import app.text.FixMessageFactory;
import fix.message.FixMessage;

/**
 * Click listener of the client info page. Kind 0 (query button) asks the trade server again for
 * the current client's data; the overlay shows until the reply arrives (onEventDone).
 */
public final class CaldaLioDetailFragment implements View.OnClickListener {
    public final ClientInfoFragment owner;
    public final int kind;

    public CaldaLioDetailFragment(ClientInfoFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            return;
        }
        ClientInfoFragment f = this.owner;
        String key = f.connectionState.currentClientId;
        if (android.support.v4.media.f_2.isNullOrEmpty(key)) {
            return;
        }
        f.pendingKey = key;
        FixMessage msg = FixMessageFactory.createMessage(key);
        if (msg != null) {
            f.setOverlayVisible(true);
            f.dispatchFeedRequest(msg, new OrderBase(key));
        }
    }
}
