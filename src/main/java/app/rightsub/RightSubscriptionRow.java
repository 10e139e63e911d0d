package app.rightsub;

import android.app.Activity;
import android.view.ViewGroup;

import app.table.BaseRowView;

/**
 * Row of the rights-subscription list: the entitlement it shows (boundModel); its detail button
 * is passed to the list adapter only while an entitlement is bound.
 */
public final class RightSubscriptionRow extends BaseRowView {
    public Object boundModel = null;

    public RightSubscriptionRow(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }
}
