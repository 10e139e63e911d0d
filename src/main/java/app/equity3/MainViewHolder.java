/*
 * Holds the main screen's views, which MainFragment fills in onCreateView and LayoutUpdater reads
 * to re-anchor the logo.
 */
package app.equity3;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class MainViewHolder {

    public RelativeLayout searchBarOverlay;
    public CustImageButton accountButton;
    public TextView searchLabel;

    /**
     * Typed as View although bound to a Button.
     */
    public View shareButton;

    /**
     * Typed as View; MainFragment casts it to CompositeCtrl at each use.
     */
    public View compositeCtrl;
    /** The same composite under the name the share action reads. */
    public View contentHolder;

    public View infoProviderLabel;


    public View refreshLayout;

    public ImageView appLogoView;
    public ImageView titleImage;

    /**
     * Mode 1 sets each field to null, which matches their defaults; any other mode returns at
     * once, leaving them null as well.
     */
    public MainViewHolder(int mode) {
        if (mode != 1) {
            return;
        }
        compositeCtrl = null;
        shareButton = null;
        searchBarOverlay = null;
        accountButton = null;
        infoProviderLabel = null;
        appLogoView = null;
        titleImage = null;
        refreshLayout = null;
        searchLabel = null;
    }

}
