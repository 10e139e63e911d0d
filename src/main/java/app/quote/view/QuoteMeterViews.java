/*
 * Groups the quote meter screen's widgets into header, free-quota and charged-quota blocks. Each
 * block is a layout holding a caption, a value and a bracketed sub-value. Separators, usage labels
 * and two detail rows follow. Every field is a plain reference that stays null until looked up, so
 * readers must cope with a layout that lacks a widget.
 */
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
    /**
     * The open bracket, sub caption, sub value and close bracket form one parenthesised run after
     * freeVal.
     */
    public TextView freeOpenBracket;
    public TextView freeSub;
    public TextView freeSubVal;
    public TextView freeCloseBracket;
    public TextView freeNote;
    public RelativeLayout chargeView;
    public TextView chargeCap;
    public TextView chargeVal;
    /**
     * This mirrors the free block's bracketed run, placed after chargeVal.
     */
    public TextView chargeOpenBracket;
    public TextView chargeSub;
    public TextView chargeSubVal;
    public TextView chargeCloseBracket;
    public View sep1;
    public View sep2;
    public View sep3;
    public TextView accumulatedUsageLabel;
    public TextView freeLeftLabel;
    public TextView maxQuoteLabel;
    public TextView chargeUsageLabel;
    public TextView chargeMaxQuoteLabel;
    public TextView firstValue;
    public TextView firstSideValue;
    public TextView firstDetail1;
    public TextView firstDetail2;
    public TextView firstDetail3;
    public TextView firstDetail4;
    public TextView firstAltValue;
    /**
     * The second row is kept as a whole view, apart from its value and detail fields, so it can be
     * shown or hidden at once.
     */
    public View secondRow;
    public View background3;
    public TextView secondValue;
    public TextView secondSideValue;
    public TextView secondDetail1;
    public TextView secondDetail2;
    public TextView secondDetail3;
    public TextView secondDetail4;
    public View background1;
    public View background2;
    public TextView upLabel;
    public TextView downLabel;

    public QuoteMeterViews() {
    }

    /**
     * The marker is ignored and every field stays null.
     */
    public QuoteMeterViews(Object marker) {
    }
}
