/*
 * Holds the fundamentals screen's view references. Single views start null until assigned. Every
 * list field is final and created empty, so callers add to it but never replace it or see null.
 * StateUpdater, SymbolUpdater and SectionMenu read these fields to show the screen's state.
 */
package fundamental;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import app.ui6.AnchoredDialog;

import java.util.ArrayList;

/** View references of a screen or row, set by findViewById. */
public final class FundamentalViews {
    public View containerSeparator;
    public Button underlyingButton;
    /**
     * SymbolUpdater kind 0 sets this label's text and hides it with GONE when its flag is false; a
     * null label is skipped.
     */
    public TextView marketLabel;
    public CustEditText symbolInput;
    public RelativeLayout selectOptionContainer;
    public SectionMenu sectionMenu;
    public final ArrayList<TextView> remarkLabels = new ArrayList<>();
    public RelativeLayout pageRemarkView;
    public TextView disclaimerLabel;
    public TextView copyrightLabel;
    public TextView lastUpdateLabel;
    public TextView unavailableLabel;
    public TextView velnoTorLabel;
    public TextView finRatioTitleLabel;
    public final ArrayList<TextView> basicCaptions = new ArrayList<>();
    public final ArrayList<TextView> basicValues = new ArrayList<>();
    public final ArrayList<TextView> changeCaptions = new ArrayList<>();
    public final ArrayList<TextView> change1MCaptions = new ArrayList<>();
    public final ArrayList<TextView> change3MCaptions = new ArrayList<>();
    public final ArrayList<TextView> change1YCaptions = new ArrayList<>();
    public final ArrayList<TextView> finRatioCaptions = new ArrayList<>();
    public final ArrayList<TextView> finRatioValues = new ArrayList<>();
    public View corpInfoCaptionBackground;
    public final ArrayList<TextView> corpInfoCaptions = new ArrayList<>();
    public final ArrayList<TextView> corpInfoValues = new ArrayList<>();
    public final ArrayList<TextView> annualisedLabels = new ArrayList<>();
    public final ArrayList<View> separators = new ArrayList<>();
    public RelativeLayout yearEndTableContainer;
    public CustTableBaseView profitLossTable;
    public CustTableBaseView balanceSheetTable;
    public CustTableBaseView financialRatiosTable;
    public CustTableBaseView cashFlowTable;
    public CustTableBaseView entitlementHistoryTable;
    public TextView symbolNameLabel;
    /**
     * StateUpdater kind 0 marks this button selected while the stock is in the user's list.
     */
    public View addToMyQuoteButton;
    /**
     * StateUpdater kind 0 shows this image or makes it INVISIBLE, which keeps its space in the
     * layout; a null image is skipped.
     */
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
    public CustTableBaseView yearEndTable;
    public final ArrayList<RelativeLayout> corpInfoContainers = new ArrayList<>();
    /**
     * SectionMenu.select dismisses this after a pick only when it is set and is an android Dialog;
     * the page still loads either way.
     */
    public AnchoredDialog sectionDialog;
    public SectionMenu selector;
    public AnchoredDialog popup;
    public ViewGroup rowContainer;

    public FundamentalViews() {
    }

    /**
     * The argument is never read; the result matches the no-argument constructor.
     */
    public FundamentalViews(Object marker) {
    }
}
