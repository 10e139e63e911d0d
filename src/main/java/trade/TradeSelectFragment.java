package trade;

import android.view.View;

import app.data2.ScreenId;
import app.login.WorkspaceFragment;

/**
 * Trade menu screen: each button carries the ScreenId of its ticket as its tag, and a tap opens
 * that ticket.
 */
public class TradeSelectFragment extends WorkspaceFragment {

    /** Opens the ticket whose ScreenId the tapped button carries; other taps do nothing. */
    public static void onSelectClick(TradeSelectFragment fragment, View view) {
        if (view == null || !(view.getTag() instanceof ScreenId)) {
            return;
        }
        fragment.navigateTo((ScreenId) view.getTag(), null);
    }
}
