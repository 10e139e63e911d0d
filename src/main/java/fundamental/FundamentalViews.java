package fundamental;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class FundamentalViews {
    public View containerSeparator;
    public Button underlyingButton;
    public TextView marketLabel;
    public View symbolInput;
    public RelativeLayout selectOptionContainer;
    public SectionMenu sectionMenu;
    public View remarkLabels;
    public RelativeLayout pageRemarkView;
    public TextView disclaimerLabel;
    public TextView copyrightLabel;
    public TextView lastUpdateLabel;
    public TextView unavailableLabel;
    public TextView velnoTorLabel;
    public TextView finRatioTitleLabel;
    public View basicCaptions;
    public View basicValues;
    public View changeCaptions;
    public View change1MCaptions;
    public View change3MCaptions;
    public View change1YCaptions;
    public View finRatioCaptions;
    public View finRatioValues;
    public View corpInfoCaptionBackground;
    public View corpInfoCaptions;
    public View corpInfoValues;
    public View annualisedLabels;
    public View separators;
    public RelativeLayout yearEndTableContainer;
    public View profitLossTable;
    public View balanceSheetTable;
    public View financialRatiosTable;
    public View cashFlowTable;
    public View entitlementHistoryTable;
    public TextView symbolNameLabel;
    public View addToMyQuoteButton;
    public ImageView myQuoteImage;
    public TextView selectOptionLabel;
    public View companySummaryView;
    public View profitLossView;
    public View balanceSheetView;
    public View financialRatiosView;
    public View cashFlowView;
    public View entitlementsView;
    public View listingStatView;
    public LinearLayout listFooterView;
    public View yearEndTable;
    public View corpInfoContainers;
    public View sectionDialog;
    public View selector;
    public View popup;
    public ViewGroup rowContainer;

    public FundamentalViews() {
    }

    public FundamentalViews(Object marker) {
    }
}
