/*
 * Holds plain public references to thirty-three views of one screen or row, in three groups of
 * eleven: caption text views, background image views and value text views, each group covering the
 * same figures from stock market value to maintenance margin. Nothing here sets them; every field
 * stays null until a caller assigns it.
 */
package app.ui.click;

import android.widget.ImageView;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class MilaVanViews {
    public TextView lblCapStockMktVal;
    public TextView lblCapMaxBP;
    public TextView lblCapCash;
    public TextView lblCapAvailCash;
    public TextView lblCapMaxWithdrawableAmt;
    public TextView lblCapAccruedInterest;
    public TextView lblCapCashOnHold;
    public TextView lblCapInitialMargin;
    public TextView lblCapPurchasePower;
    public TextView lblCapBalance;
    public TextView lblCapMaintenanceMargin;
    public ImageView imgBGMktVal;
    public ImageView imgBGBP;
    public ImageView imgBGAvailCash;
    public ImageView imgBGCash;
    public ImageView imgBGAmt;
    public ImageView imgBGInterest;
    public ImageView imgBGCashHold;
    public ImageView imgBGIntMargin;
    public ImageView imgBGPP;
    public ImageView imgBGBalance;
    public ImageView imgBGMainMargin;
    public TextView lblValStockMktVal;
    public TextView lblValMaxBP;
    public TextView lblValAvailCash;
    public TextView lblValCash;
    public TextView lblValMaxWithdrawableAmt;
    public TextView lblValAccruedInterest;
    public TextView lblValCashOnHold;
    public TextView lblValInitialMargin;
    public TextView lblValPurchasePower;
    public TextView lblValBalance;
    public TextView lblValMaintenanceMargin;

    public MilaVanViews() {
    }

    /**
     * The marker argument is never read, so this builds the same all-null holder as the
     * no-argument constructor.
     */
    public MilaVanViews(Object marker) {
    }
}
