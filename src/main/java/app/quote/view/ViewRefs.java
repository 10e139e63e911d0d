/*
 * Extends the infobar holder with widgets named after the layout ids (val..., cap... and the
 * containers), so one set of lookups serves every display type. After the lookups, link copies the
 * value widgets into the inherited role fields. Code written against IdxPriceVolViewHolder then
 * reads the same widgets, and a widget a layout lacks stays null under both names. Every caption
 * except capUsed, and both containers, are left uncopied and are reached only through this class.
 */
package app.quote.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Widgets of the index price change bar. Each display type's layout holds only some of them, so
 * any may be null.
 */
public final class ViewRefs extends IdxPriceVolViewHolder {
    public ImageView afeEstArrowImage;
    public RelativeLayout afeEstContainer;
    public ImageView arrowImage;
    public TextView capAfeEst;
    public TextView capAfeEstPctClose;
    public TextView capAfeEstPctOpen;
    public TextView capCloseBracket;
    public TextView capOpenBracket;
    public TextView capPctClose;
    public TextView capPctOpen;
    public TextView capPdClose;
    public TextView capPdOpen;
    public TextView capPtClose;
    public TextView capPtOpen;
    public TextView capRemain;
    public TextView capUsed;
    public TextView capVal;
    public TextView capVol;
    public TextView capVolume;
    public RelativeLayout ptValVolContainer;
    public TextView valAfeEstNetChg;
    public TextView valAfeEstNominal;
    public TextView valAfeEstPctChg;
    public TextView valFVolume;
    public TextView valName;
    public TextView valNetChg;
    public TextView valNominal;
    public TextView valPctChg;
    public TextView valPctRemain;
    public TextView valPd;
    public TextView valPtValue;
    public TextView valPtVolume;
    public TextView valRemain;
    public TextView valTurnover;
    public TextView valUsed;
    public TextView valVolume;
    public TextView valWTover;

    public ViewRefs() {
    }

    /** Points the infobar's names (IdxPriceVolViewHolder) at the widgets just looked up. */
    public void link() {
        symbolView = valName;
        nominalView = valNominal;
        indexChgView = valNetChg;
        pctChgView = valPctChg;
        indexArrow = arrowImage;
        estNominalView = valAfeEstNominal;
        secondIndexChgView = valAfeEstNetChg;
        secondPctChgView = valAfeEstPctChg;
        secondIndexArrow = afeEstArrowImage;
        // valTurnover and valWTover fill the two turnover slots, while valPtValue becomes the
        // other-turnover figure and valPtVolume the alternate volume.
        turnoverView = valTurnover;
        turnoverView2 = valWTover;
        otherTurnoverView = valPtValue;
        volumeView = valVolume;
        volumeAltView = valPtVolume;
        futuresVolumeView = valFVolume;
        futuresPremiumView = valPd;
        // excessLabelView takes the capUsed caption rather than a value, while dqBalView2 takes
        // the valUsed value.
        excessLabelView = capUsed;
        // The daily-quota balance takes valRemain, and valPctRemain becomes the remaining-percent
        // cell.
        dqBalView = valRemain;
        dqBalView2 = valUsed;
        remainPctView = valPctRemain;
    }
}
