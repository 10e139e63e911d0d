/*
 * Shows one entitlement in a details view. createContentView builds the view and binds it to
 * dataContext, so an entitlement that arrived before the view existed is still shown. Later data,
 * language and theme changes are forwarded to the view once it exists.
 */
package app.rightsub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.workspace.trade.rightsubscription.RightSubscriptionDetailsDataView;

import app.data2.ColorTheme;
import app.data2.ScreenType;
import app.entitlement.Entitlement;
import app.lang.Language;
import app.login.WorkspaceFragment;

/**
 * The details of one rights subscription (an Entitlement), shown in a popover from the rights
 * subscription list: a RightSubscriptionDetailsDataView bound to the entitlement.
 */
public class RightSubscriptionDetailsFragment extends WorkspaceFragment {
    public RightSubscriptionDetailsDataView detailsView = null;
    public Entitlement dataContext = null;

    public RightSubscriptionDetailsFragment() {
        // Sets the screen type before the fragment is shown.
        this.mainType = ScreenType.RightSubscriptionDetails;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        this.detailsView = new RightSubscriptionDetailsDataView(inflater.getContext(), null);
        this.detailsView.setDataContext(this.dataContext);
        return this.detailsView;
    }

    /** The entitlement to show (anything else shows none). */
    @Override
    public void onDataChanged(Object data) {
        // Anything that is not an Entitlement, null included, clears the shown entitlement.
        this.dataContext = data instanceof Entitlement ? (Entitlement) data : null;
        // Before createContentView there is no view, so the entitlement is only stored and gets
        // bound when the view is built.
        if (this.detailsView != null) {
            this.detailsView.setDataContext(this.dataContext);
        }
    }

    @Override
    public void onLanguageChanged(Language language) {
        super.onLanguageChanged(language);
        if (this.detailsView != null) {
            this.detailsView.updateLanguage(language);
        }
    }

    @Override
    public void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        if (this.detailsView != null) {
            this.detailsView.updateColorTheme(theme);
        }
    }
}
