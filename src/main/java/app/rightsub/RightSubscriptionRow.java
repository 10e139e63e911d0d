package app.rightsub;

import android.app.Activity;
import android.view.ViewGroup;

import app.table.BaseRowView;
import app.ui6.DataListener;

/**
 * Row of the rights-subscription list: the entitlement it shows (boundModel); its detail button
 * is passed to the list adapter only while an entitlement is bound. It listens to the entitlement's
 * changes.
 */
public final class RightSubscriptionRow extends BaseRowView implements DataListener {
    public Object boundModel = null;

    public RightSubscriptionRow(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }
}
