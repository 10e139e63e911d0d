package orders;

import android.app.Activity;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.table.BaseListAdapter;

/**
 * Two-sided table adapter: row i pairs the i-th item of leftItems with the i-th of rightItems
 * (the rights list: entitlements and their stocks' quotes). actionbar.UiUpdateTask hands it both
 * lists at once.
 */
public abstract class OrderAdapter extends BaseListAdapter {

    public final ArrayList leftItems = new ArrayList();
    public final ArrayList rightItems = new ArrayList();

    public OrderAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
    }
}
