/*
 * Click listener with three behaviours chosen by action. Action 0 opens the payload URL string
 * with a VIEW intent from the host activity. Action 1 opens the equity cancel order screen from a
 * portfolio fragment. Any other action opens the equity order detail screen from a VelneBex
 * fragment. Both screen actions pass the payload as an OrderRecord.
 */
package app.res;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.data2.ScreenId;
import app.order.OrderRecord;
import app.login.WorkspaceFragment;
import app.portfolio3.PortfolioEquityFragment;
import app.velnebex.VelneBexFragment;

public final class OrderClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object payload;

    public OrderClickListener(Object target, Object payload, int action) {
        this.target = target;
        this.payload = payload;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                String url = (String) payload;
                Uri uri = Uri.parse(url);
                if (uri == null) return;

                // The string is Intent.ACTION_VIEW. If no installed app handles the URI,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(uri);
                HostActivity parent = (HostActivity) target;
                parent.startActivity(intent);
                break;
            }
            case 1: {
                // The target type depends on the action: a PortfolioEquityFragment here and a
                // VelneBexFragment in the default branch.
                WorkspaceFragment fragment = (PortfolioEquityFragment) target;
                fragment.openScreen(ScreenId.EquityCancelOrder, (OrderRecord) payload);
                break;
            }
            default: {
                WorkspaceFragment fragment = (VelneBexFragment) target;
                fragment.openScreen(ScreenId.EquityOrderDetail, (OrderRecord) payload);
                break;
            }
        }
    }
}
