package app.quote.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class QuoteMeterViews {
    public TextView titleLabel;
    public TextView valueLabel;
    public RelativeLayout headerView;
    public TextView headerCap;
    public TextView headerVal;
    public RelativeLayout freeView;
    public TextView freeCap;
    public TextView freeVal;
    public TextView freeOpenBracket;
    public TextView freeSub;
    public TextView freeSubVal;
    public TextView freeCloseBracket;
    public TextView freeNote;
    public RelativeLayout chargeView;
    public TextView chargeCap;
    public TextView chargeVal;
    public TextView chargeOpenBracket;
    public TextView chargeSub;
    public TextView chargeSubVal;
    public TextView chargeCloseBracket;
    public View sep1;
    public View sep2;
    public View sep3;
    public View accumulatedUsageLabel;
    public View freeLeftLabel;
    public View maxQuoteLabel;
    public View chargeUsageLabel;
    public View chargeMaxQuoteLabel;
    public View firstValue;
    public View firstSideValue;
    public View firstDetail1;
    public View firstDetail2;
    public View firstDetail3;
    public View firstDetail4;
    public View firstAltValue;
    public View secondRow;
    public View background3;
    public View secondValue;
    public View secondSideValue;
    public View secondDetail1;
    public View secondDetail2;
    public View secondDetail3;
    public View secondDetail4;
    public View background1;
    public View background2;
    public View upLabel;
    public View downLabel;

    public QuoteMeterViews() {
    }

    public QuoteMeterViews(Object marker) {
    }
}
