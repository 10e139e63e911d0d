/*
 * Shows index price, change, premium or discount, turnover and quota balance figures in one of
 * several layouts picked by the displayType attribute. The constructor inflates the chosen layout
 * and collects its labels and arrow into an IndexPriceViews holder. Each setter formats its number
 * with ValueFormatter and hands the result to a TextUpdateTask or TextUpdater. runOnMainThread
 * runs that task at once on the main thread or posts it from any other thread, so the setters may
 * be called from data threads.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.UiUtil;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.text.TextStyle;

import app.quote.view.TextUpdateTask;
import app.quote.view.TextUpdater;
import quoteview.IndexPriceViews;

import java.util.Locale;

import app.res.ColorIds;
import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StringIds;
import res.StyleableIds;

public class UCIndexPriceChgView extends RelativeLayout {

    /**
     * Holder for the labels and arrow found in the inflated layout; a label that the chosen layout
     * lacks is left null.
     */
    public final IndexPriceViews views;
    public int layoutId = 0;

    /**
     * String ID of the caption shown for the used balance
     */
    public int usedLabelKey;

    public Context context;

    public UCIndexPriceChgView(Context context, AttributeSet set) {
        super(context, set);

        views = new IndexPriceViews();
        layoutId = 0;
        // Starts as the used caption; setUsed switches it to the excess caption for negative
        // values.
        usedLabelKey = StringIds.LBL_INFOBAR_USED;

        this.context = context;
        int displayType = 0;

        if (set != null) {
            TypedArray a = context.obtainStyledAttributes(set,
                    StyleableIds.UCIndexPriceChgView);

            // pick the layout for the display type set in the attributes
            displayType = a.getInt(StyleableIds.UCIndexPriceChgView_displayType, 0);
            layoutId = layoutForDisplayType(displayType);

            a.recycle();
        } else {
            // Both branches go through layoutForDisplayType. With no attributes the type stays 0,
            // which gives the default uc_index_price_chg_view layout.
            layoutId = layoutForDisplayType(displayType);
        }

        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is attached to this view, so the findViewById calls below search its inflated
        // children.
        inflater
                .inflate(layoutId, this, true);

        views.lblName = (TextView)findViewById(ViewIds.lblVal_Name);
        views.lblNominal = (TextView)findViewById(ViewIds.lblVal_Nominal);

        views.lblNetChg = (TextView)findViewById(ViewIds.lblVal_NetChg);
        views.lblPctChg = (TextView)findViewById(ViewIds.lblVal_PctChg);
        views.lblPD = (TextView)findViewById(ViewIds.lblVal_PD);
        views.lblTurnover = (TextView)findViewById(ViewIds.lblVal_Turnover);
        views.lblWTover = (TextView)findViewById(ViewIds.lblVal_WTover);
        views.imgArrow = (ImageView)findViewById(ViewIds.img_Arrow);

        TextView caption_Remain = (TextView)findViewById(ViewIds.lblCap_Remain);
        views.lblCapUsed = (TextView)findViewById(ViewIds.lblCap_Used);
        TextView caption_Open_Bracket = (TextView)findViewById(ViewIds.lblCap_Open_Bracket);
        TextView caption_Close_Bracket = (TextView)findViewById(ViewIds.lblCap_Close_Bracket);
        views.lblRemain = (TextView)findViewById(ViewIds.lblVal_Remain);
        views.lblUsed = (TextView)findViewById(ViewIds.lblVal_Used);
        views.lblPctRemain = (TextView)findViewById(ViewIds.lblVal_PctRemain);
    }

    public void setIndexName(String ric) {
        String strRic = ValueFormatter.formatText(FormatType.FormatIndexRic, ric);
        int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        // The color is resolved on the calling thread; only the text update is moved to the main
        // thread.
        runOnMainThread(new TextUpdateTask(views.lblName, strRic, color));
    }

    public void setTurnover(double dData) {
        String dblStr = ValueFormatter.format(FormatType.Turnover, dData);
        int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        runOnMainThread(new TextUpdateTask(views.lblTurnover, dblStr, color));
    }

    public void setWTurnover(double dData) {
        String dblStr = ValueFormatter.format(FormatType.Turnover, dData);
        int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        runOnMainThread(new TextUpdateTask(views.lblWTover, dblStr, color));
    }

    public void setPD(double dData) {
        String strPD = "";
        // convert this to a string if not NaN
        if (!Double.isNaN(dData) &&
                (dData != 0.0f)) {
            String fmtText = UiUtil.getString(dData > 0.0f ?
                    StringIds.LBL_INFOBAR_PREMIUM : StringIds.LBL_INFOBAR_DISCOUNT);
            double dabsPD = dData > 0.0f ? dData : -1 * dData;
            String pdStr = ValueFormatter.format(FormatType.FormatFuturesPremium,
                    Double.valueOf(dabsPD));

            strPD = String.format(Locale.US, "%s: %s", fmtText, pdStr);
        }
        // The signed value, not the magnitude shown in the text, is passed with the up/down style.
        animateText(views.lblPD, strPD, TextStyle.StyleUpDown, dData);
    }

    public void setUsed(double dData) {
        // check for negative value of used, then show excess
        if ((!Double.isNaN(dData)) &&
                (dData < 0.0f)) {
            usedLabelKey = StringIds.LBL_INFOBAR_EXCESS;
        } else {
            usedLabelKey = StringIds.LBL_INFOBAR_USED;
        }

        Double dabsUsed = Math.abs(dData);
        String usedStr = ValueFormatter.format(FormatType.FormatDQBal, dabsUsed);

        // The caption is updated on every call, before the value, so it follows the sign just
        // tested.
        runOnMainThread(new TextUpdateTask(views.lblCapUsed, UiUtil
                .getString(usedLabelKey), Integer.MIN_VALUE));

        animateText(views.lblUsed, usedStr, TextStyle.StyleAnimate, dabsUsed);
    }

    public void setPctRemain(int dData) {
        String pctRemainStr = ValueFormatter
                .format(FormatType.PctRemain, dData);

        // The int is boxed to pass as the Number the updater takes.
        animateText(views.lblPctRemain, pctRemainStr, TextStyle.StyleAnimate, dData);
    }

    public void setRemain(double dData) {
        String remainStr = ValueFormatter.format(FormatType.FormatDQBal, dData);

        animateText(views.lblRemain, remainStr, TextStyle.StyleAnimate, dData);
    }

    /**
     * Maps the displayType attribute to a layout; 0 and any value outside 1 to 8 fall back to the
     * default layout.
     */
    public static int layoutForDisplayType(int index) {
        int layoutRet = LayoutIds.uc_index_price_chg_view;

        switch (index) {
            case 5:
                layoutRet = LayoutIds.uc_index_price_chg_mini_view;
                break;
            case 4:
                layoutRet = LayoutIds.uc_ic_price_chg_view;
                break;
            case 3:
                layoutRet = LayoutIds.uc_infobar_share_a_view;
                break;
            case 2:
                layoutRet = LayoutIds.uc_index_turnover_view;
                break;
            case 1:
                layoutRet = LayoutIds.uc_index_price_chg_pd_view;
                break;
            case 6:
                layoutRet = LayoutIds.uc_index_price_chg_pd_mini_view;
                break;
                
            case 7:
                layoutRet = LayoutIds.uc_index_turnover_mini_view;
                break;
            case 8:
                layoutRet = LayoutIds.uc_infobar_share_a_mini_view;
                break;
            default:
                break;
        }
        return layoutRet;
    }

    /**
     * Runs the action on the main thread, posting it when called from
     * another thread
     */
    public final void runOnMainThread(final Runnable runnable) {
        // With no context the action is dropped. Off the main thread it is posted to this view's
        // queue and runs later, so updates from one background thread keep their order.
        if (context != null) {
            if (Thread.currentThread() == context.getMainLooper().getThread()) {
                runnable.run();
            } else {
                post(runnable);
            }
        }
    }

    /**
     * Animate current value change on text views
     */
    public final void animateText(TextView textView,
            String newText, TextStyle textStyle, Number val) {
        // TextUpdater gets the number along with the text and style, and goes through the same
        // main-thread rule as the plain setters.
        runOnMainThread(new TextUpdater(textView, newText, val, textStyle));
    }
}
