/*
 * Shows a quota meter made of a header row, a free-quota row and a charge row, and keeps their
 * text, colours and visibility in step with a MessageQueue. Changes arrive through onDataChanged
 * and go to updateField, which formats one count into its label and, for most fields, then calls
 * updateFree and updateCharge to work out which row and note are visible. Every widget change is
 * wrapped in a task and sent through runOnUi, so callers on any thread reach the views only on the
 * main thread. updateField formats from the queue it is given, but updateFree, updateCharge and
 * the colour step for one field read the quoteMeter field, so that field must be set before rows
 * or colours change.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.actionbar.UiUpdateTask;
import app.data2.QuoteField;
import app.quote.MessageQueue;
import app.quote.view.QuoteMeterAltVisibilityTask;
import app.quote.view.QuoteMeterColorTask;
import app.quote.view.QuoteMeterViews;
import app.quote.view.QuoteMeterVisibilityTask;
import app.quote.view.TextSetTask;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui4.ViewActionRunnable;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.widget.ChartSettingViewHolder;

import java.util.ArrayList;

public class UCQuoteMeterView extends RelativeLayout implements DataListener {

    /**
     * Holds each widget under several names, so every task reaches the same TextView through
     * whichever name it reads.
     */
    public final QuoteMeterViews views = new QuoteMeterViews();
    /**
     * The fields refreshAll pushes through updateField, in this order; the constructor fills it.
     */
    public final ArrayList<QuoteField> fieldList = new ArrayList<>();

    public Context context;
    /**
     * Read by updateFree, updateCharge and the colour step in updateField; while it is null those
     * steps do nothing.
     */
    public MessageQueue quoteMeter;

    /**
     * When false, showFree in updateFree is always false and Integer.MIN_VALUE is passed instead
     * of the note's string id.
     */
    public boolean freeEnabled = true;
    /**
     * Chooses between the highlighted and the steel text colours in setTextColorFor;
     * setHighlighted keeps it in step with the colours it sends.
     */
    public boolean highlighted = false;

    public UCQuoteMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating with attach set to true puts the layout's views inside this view, so the
        // findViewById calls below search its own children.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.uc_quote_meter_view, this, true);

        // Each view also goes by the name its update tasks read (first/second row, labels, backgrounds).
        views.headerView = (RelativeLayout) findViewById(ViewIds.viewHeader);
        views.headerCap = views.upLabel = views.accumulatedUsageLabel = (TextView) findViewById(ViewIds.lblCap_Header);
        views.headerVal = views.downLabel = (TextView) findViewById(ViewIds.lblVal_Header);

        views.freeView = (RelativeLayout) findViewById(ViewIds.viewFree);
        views.freeCap = views.firstValue = views.freeLeftLabel = (TextView) findViewById(ViewIds.lblCap_Free);
        views.freeVal = views.firstSideValue = (TextView) findViewById(ViewIds.lblVal_Free);
        views.freeOpenBracket = views.firstDetail1 = (TextView) findViewById(ViewIds.lblCap_FreeOpenBracket);
        views.freeSub = views.firstDetail2 = views.maxQuoteLabel = (TextView) findViewById(ViewIds.lblCap_FreeSub);
        views.freeSubVal = views.firstDetail3 = (TextView) findViewById(ViewIds.lblVal_FreeSub);
        views.freeCloseBracket = views.firstDetail4 = (TextView) findViewById(ViewIds.lblCap_FreeCloseBracket);
        views.freeNote = views.firstAltValue = (TextView) findViewById(ViewIds.lblCap_FreeNote);

        views.secondRow = views.chargeView = (RelativeLayout) findViewById(ViewIds.viewCharge);
        views.chargeCap = views.secondValue = views.chargeUsageLabel = (TextView) findViewById(ViewIds.lblCap_Charge);
        views.chargeVal = views.secondSideValue = (TextView) findViewById(ViewIds.lblVal_Charge);
        views.chargeOpenBracket = views.secondDetail1 = (TextView) findViewById(ViewIds.lblCap_ChargeOpenBracket);
        views.chargeSub = views.secondDetail2 = views.chargeMaxQuoteLabel = (TextView) findViewById(ViewIds.lblCap_ChargeSub);
        views.chargeSubVal = views.secondDetail3 = (TextView) findViewById(ViewIds.lblVal_ChargeSub);
        views.chargeCloseBracket = views.secondDetail4 = (TextView) findViewById(ViewIds.lblCap_ChargeCloseBracket);
        TextView chargeNote = (TextView) findViewById(ViewIds.lblCap_ChargeNote);

        views.sep1 = views.background1 = findViewById(ViewIds.view_Sep1);
        views.sep2 = views.background2 = findViewById(ViewIds.view_Sep2);
        views.sep3 = views.background3 = findViewById(ViewIds.view_Sep3);

        // Clearing first keeps the list at exactly these seven fields.
        fieldList.clear();
        fieldList.add(QuoteField.FreeRemind1);
        fieldList.add(QuoteField.FreeRemind2);
        fieldList.add(QuoteField.Accumulate);
        fieldList.add(QuoteField.FreeTotal);
        fieldList.add(QuoteField.FreeLeft);
        fieldList.add(QuoteField.ChargeTotal);
        fieldList.add(QuoteField.ChargeUsed);
    }

    /**
     * Sends every field in fieldList through updateField; with no quoteMeter a freshly built
     * MessageQueue is used so the labels still get formatted values, though updateFree and
     * updateCharge then return early.
     */
    public final void refreshAll() {
        MessageQueue quote = quoteMeter;
        if (quote == null) {
            quote = new MessageQueue();
        }

        for (QuoteField field : fieldList) {
            updateField(field, quote);
        }
    }

    public final void updateField(QuoteField field, MessageQueue quote) {
        QuoteMeterViews views = this.views;
        // Stops on a missing queue or the None field; a field that matches no case below falls to
        // default and changes nothing.
        if (views == null || quote == null || field == QuoteField.None) {
            return;
        }

        // Fields are matched by ordinal; several cases also call updateFree and updateCharge
        // because the shown counts decide which row is visible.
        switch (field.ordinal()) {
            case 455:
                // header value
                setTextAsync(views.headerVal, ValueFormatter.format(FormatType.QuoteCount, quote.quoteCount));
                break;

            case 456:
            case 457:
                updateFree();
                break;

            case 461:
                // free sub value
                setTextAsync(views.freeSubVal, ValueFormatter.format(FormatType.QuoteCount, quote.freeSubCount));
                break;

            case 463:
                // free value
                setTextAsync(views.freeVal, ValueFormatter.format(FormatType.QuoteCount, quote.freeCount));
                updateFree();
                updateCharge();
                break;

            case 464:
                // charge sub value
                setTextAsync(views.chargeSubVal, ValueFormatter.format(FormatType.QuoteCount, quote.chargeSubCount));
                updateFree();
                updateCharge();
                break;

            case 465: {
                // charge value
                setTextAsync(views.chargeVal, ValueFormatter.format(FormatType.QuoteCount, quote.chargeCount));

                MessageQueue q = quoteMeter;
                if (q != null) {
                    // True once any charge count is used; it gives the header value the remind
                    // colour.
                    boolean ignoreRemind = q.chargeCount > 0;

                    // The remind background comes from q.isRemind(), otherwise the clear colour;
                    // the holder task receives it with the number 3 and this view.
                    int bgColor = q.isRemind() ? ColorIds.BGCOLOR_VIEW_REMIND : ColorIds.BGCOLOR_CLEAR;

                    if (views != null) {
                        setTextColorFor(views.headerVal, /*isCap=*/false, /*isRemind=*/ignoreRemind);
                    }

                    runOnUi(new ChartSettingViewHolder(bgColor, 3, this));
                }
                updateFree();
                updateCharge();
                break;
            }

            case 467:
            case 468:
                updateFree();
                updateCharge();
                break;

            default:
                break;
        }
    }

    /**
     * Blanks the label for any negative value, Integer.MIN_VALUE included: -1 gives "", while 42
     * gives UiUtil.toText(42). A null TextView is skipped.
     */
    public static void setTextValue(UCQuoteMeterView view, TextView textView, int value) {
        String text;

        if (value == Integer.MIN_VALUE || value < 0) {
            text = "";
        } else {
            text = UiUtil.toText(value);
        }

        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Only a colour id of 0 or more is applied; a negative id such as Integer.MIN_VALUE leaves the
     * text colour as it was.
     */
    public static void setTextColorValue(UCQuoteMeterView view, TextView textView, int color) {
        if (textView != null && color != Integer.MIN_VALUE && color > -1) {
            textView.setTextColor(UiUtil.getColor(color));
        }
    }

    /**
     * Queues the change as an update task of type 3, so callers need not be on the main thread.
     */
    public final void setTextAsync(TextView textView, String newText) {
        runOnUi(new UiUpdateTask(this, textView, newText, /*updateType=*/3));
    }

    /**
     * Decides whether the free row's note shows and recolours the free value and note; nothing
     * happens while quoteMeter is null.
     */
    public final void updateFree() {
        MessageQueue quote = quoteMeter;

        if (quote != null) {
            // Example: freeEnabled true, chargeSubCount 3, chargeCount 0 and freeCount 0 give
            // showFree true; any non-zero chargeCount or freeCount makes it false.
            boolean showFree = freeEnabled && (quote.chargeSubCount > 0 || quote.freeActive) && quote.chargeCount == 0
                    && quote.freeCount == 0;

            boolean diff = quote.unlimited;
            boolean ignoreRemind = quote.isRemind();

            int text1 = StringIds.LBL_FREE_LEFT;
            int text2 = StringIds.LBL_MAX_QUOTE;
            int text3 = showFree ? StringIds.MSG_CHARGE_NEXT_QUOTE : Integer.MIN_VALUE;

            if (views != null) {
                setTextColorFor(views.freeVal, /*isCap=*/ false, /*isRemind=*/ignoreRemind);
                // The note always takes the remind colour, whatever the highlight.
                setTextColorFor(views.freeNote, /*isCap=*/ true, /*isRemind=*/true);
            }

            runOnUi(new QuoteMeterVisibilityTask(this, showFree, text1, diff, text2, text3));
        }
    }

    /**
     * Decides whether the charge row is hidden and colours the charge value with the remind colour
     * once charges are used; quoteMeter must be set.
     */
    public final void updateCharge() {
        MessageQueue q = quoteMeter;
        if (q == null) {
            return;
        }

        boolean isHidden = true;
        // An unlimited quote always keeps isHidden true. Otherwise, chargeSubCount 2 with
        // chargeCount 1 makes blocked true and the second test true, so the row shows;
        // chargeSubCount 2 with chargeCount 0, freeCount 0 and freeActive false makes blocked
        // false, so the row stays hidden.
        if (!q.unlimited) {
            boolean blocked = (q.chargeSubCount <= 0 && !q.freeActive) || (q.chargeCount != 0) || (q.freeCount != 0);
            isHidden = !(blocked && (q.freeActive || q.chargeSubCount != 0));
        }

        boolean ignoreRemind = q.freeActive;
        boolean setRed = q.chargeCount > 0;

        int text1 = StringIds.LBL_CHARGE_USAGE;
        int text2 = StringIds.LBL_MAX_QUOTE;

        if (views != null) {
            setTextColorFor(views.chargeVal, /*isCap=*/false, /*isRemind=*/setRed);
        }

        runOnUi(new QuoteMeterAltVisibilityTask(this, isHidden, text1, ignoreRemind, text2));
    }

    /**
     * Runs the task at once when already on the main looper's thread, otherwise posts it to that
     * looper; with no context the task is dropped.
     */
    public final void runOnUi(Runnable runnable) {
        if (context != null) {
            if (Thread.currentThread() == context.getMainLooper().getThread()) {
                runnable.run();
            } else {
                new Handler(context.getMainLooper()).post(runnable);
            }
        }
    }

    /**
     * Posts a view action with code 16 for this view; does nothing while views is null.
     */
    public final void requestRedraw() {
        if (views == null) {
            return;
        }

        runOnUi(new ViewActionRunnable(16, this));
    }

    /**
     * Remind wins over everything else; otherwise cap and value labels differ only while
     * highlighted, and both use steel when not.
     */
    public final void setTextColorFor(TextView textView, boolean isCap, boolean isRemind) {
        int colorId;

        if (isRemind) {
            colorId = ColorIds.FGCOLOR_REMIND;
        } else if (isCap) {
            colorId = highlighted ? ColorIds.FGCOLOR_TEXT_CAP : ColorIds.FGCOLOR_TEXT_STEEL;
        } else {
            colorId = highlighted ? ColorIds.FGCOLOR_TEXT_VAL : ColorIds.FGCOLOR_TEXT_STEEL;
        }

        runOnUi(new TextSetTask(this, textView, colorId));
    }

    /**
     * Stores the flag first so later setTextColorFor calls pick the same cap and value colours
     * this method sends, together with a resolved separator colour, in one colour task.
     */
    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        int zcolor = highlighted ? ColorIds.FGCOLOR_TEXT_CAP : ColorIds.FGCOLOR_TEXT_STEEL;
        int yColor = highlighted ? ColorIds.FGCOLOR_TEXT_VAL : ColorIds.FGCOLOR_TEXT_STEEL;
        int xColor = UiUtil.getColor(highlighted ? ColorIds.BDCOLOR_SETTING_SEPERATOR : ColorIds.FGCOLOR_TEXT_DEF_GRAY);
        runOnUi(new QuoteMeterColorTask(this, xColor, zcolor, yColor));
    }

    /**
     * Only MessageQueue sources are handled; changes from any other source are ignored.
     */
    @Override
    public final void onDataChanged(DataSource source, QuoteField quoteField) {
        if (source instanceof MessageQueue) {
            updateField(quoteField, (MessageQueue) source);
        }
    }
}
