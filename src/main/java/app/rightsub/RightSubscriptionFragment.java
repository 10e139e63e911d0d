/*
 * Shows one Entitlement in a RightSubscriptionDetailsDataView for the RightSubscriptionDetails
 * screen. F1 inflates the layout, then P1 finds the details view and stores it in viewHolder6.
 * onDataChanged keeps the Entitlement and its code and pushes the item to that view. Back
 * navigation clears the view's data, disabling pushes the stored item again, and theme and
 * language changes are forwarded to the view. Every view access checks viewHolder6 for null, since
 * callbacks can arrive before P1 has run.
 */
package app.rightsub;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.workspace.trade.rightsubscription.RightSubscriptionDetailsDataView;

import app.data2.ColorTheme;
import app.data2.ScreenType;
import app.entitlement.Entitlement;
import app.holder.ViewRef;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.res.LayoutIds;
import app.res.ViewIds;

public class RightSubscriptionFragment extends WorkspaceFragment {
    /**
     * Holds the details view found in P1 and stays null until then.
     */
    public final ViewRef viewHolder6 = new ViewRef(0);
    /**
     * Last Entitlement received by onDataChanged, or null.
     */
    public Entitlement subscriptionItem = null;

    public RightSubscriptionFragment() {
        this.mainType = ScreenType.RightSubscriptionDetails;
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);
    }

    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
    }

    @Override
    public final void onLanguageChanged(ColorTheme theme) {
        super.onLanguageChanged(theme);
        RightSubscriptionDetailsDataView view = (RightSubscriptionDetailsDataView) this.viewHolder6.view;
        if (view != null) {
            view.updateColorTheme(theme);
        }
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the fragment machinery, not the inflater, adds the view to
        // container.
        return inflater.inflate(LayoutIds.rightsubscriptiondetails_view_ctrl, container, false);
    }

    @Override
    public final void G1() {
        // Sets E without calling the superclass; I1 does the same.
        this.E = true;
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void I1() {
        this.E = true;
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void L1() {
        super.L1();
    }

    @Override
    public final void N1() {
        super.N1();
        onDisabled();
    }

    @Override
    public final void O1() {
        super.O1();
        // Passes true to onBack, so this path also clears the view's data context.
        onBack(true);
    }

    @Override
    public final void P1(View view, Bundle savedInstanceState) {
        super.P1(view, savedInstanceState);
        RightSubscriptionDetailsDataView view2 = (RightSubscriptionDetailsDataView) view.findViewById(ViewIds.pairView_RightSubscriptionItem);
        this.viewHolder6.view = view2;
    }

    @Override
    public final void onEnabled() {
    }

    @Override
    public final void onDisabled() {
        this.disabled = true;
        RightSubscriptionDetailsDataView view = (RightSubscriptionDetailsDataView) this.viewHolder6.view;
        if (view != null) {
            view.setDataContext(this.subscriptionItem);
        }
    }

    @Override
    public final void onSettingsChanged(Language language) {
        updateTitle();
        RightSubscriptionDetailsDataView view = (RightSubscriptionDetailsDataView) this.viewHolder6.view;
        if (view != null) {
            view.updateLanguage(language);
        }
    }

    @Override
    public final void onDataChanged(Object data) {
        // pendingValue resets to an empty string only when an item was held before; with no prior
        // item, it keeps whatever value it had.
        if (this.subscriptionItem != null) {
            this.pendingValue = "";
            this.subscriptionItem = null;
        }
        // Any data that is not an Entitlement, including null, leaves subscriptionItem null, so
        // the view below receives null.
        if (data instanceof Entitlement) {
            this.subscriptionItem = (Entitlement) data;
            this.pendingValue = this.subscriptionItem.code;
        }
        RightSubscriptionDetailsDataView view = (RightSubscriptionDetailsDataView) this.viewHolder6.view;
        if (view != null) {
            view.setDataContext(this.subscriptionItem);
        }
    }

    @Override
    public final void onBack(boolean isNvn) {
        super.onBack(isNvn);
        RightSubscriptionDetailsDataView view = (RightSubscriptionDetailsDataView) this.viewHolder6.view;
        if (view != null) {
            view.setDataContext(null);
        }
    }
}
