/*
 * Binds one ticket charges row, showing a label, a formatted amount and a fixed unit for price,
 * estimated consideration or estimated charges. The constructor looks up the row's views once.
 * onState recolors them, and bindChargeValues stores the order and field, sets visibility, writes
 * the texts and posts a refresh task. Every view access is null-checked because a layout may lack
 * any of them.
 */
package app.velnebex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.res.ColorIds;
import app.res.ViewIds;
import app.res.ViewRefreshTask;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.event.Order;
import app.ui.base.ListCellHolder;
import app.ui.click.ViewRefs;

import app.res.StringIds;

public class TicketChargesViewHolder extends ListCellHolder {
    public static final int NO_VALUE = 0;
    public final ViewRefs refs;
    public boolean hidden;
    public Order ticket;
    public QuoteField ticketType;

    /**
     * findViewById returns null for an id the layout lacks, which is why every later use of refs
     * checks for null.
     */
    public TicketChargesViewHolder(View cellView) {
        super(cellView);
        this.refs = new ViewRefs(null);
        this.hidden = false;
        this.ticket = null;
        this.ticketType = QuoteField.None;

        refs.titleText = (TextView) cellView.findViewById(ViewIds.lbl_Title);
        refs.valueText = (TextView) cellView.findViewById(ViewIds.lbl_Value);
        refs.subText = (TextView) cellView.findViewById(ViewIds.lbl_Unit);
        refs.rootView = cellView.findViewById(ViewIds.viewSepH1);
        refs.bgView = cellView.findViewById(ViewIds.viewSepH2);
        refs.divider = (ImageView) cellView.findViewById(ViewIds.imgView_imgSep);
    }

    @Override
    public void onAction(Language language) {
    }

    /**
     * The theme argument is not read; all colors come from UiUtil.getColor with fixed color ids.
     */
    @Override
    public void onState(ColorTheme theme) {
        if (cellView != null) {
            cellView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }

        int textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        if (refs.titleText != null) {
            refs.titleText.setTextColor(textColor);
        }
        if (refs.valueText != null) {
            refs.valueText.setTextColor(textColor);
        }
        if (refs.subText != null) {
            refs.subText.setTextColor(textColor);
        }
        if (refs.rootView != null) {
            refs.rootView.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        }
        if (refs.bgView != null) {
            refs.bgView.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        }
        if (refs.divider != null) {
            refs.divider.setBackgroundColor(UiUtil.getColor(ColorIds.IMG_BG_SEP_HEAD));
        }
    }

    /**
     * The stored ticket is always cleared first, so a null source leaves ticket null and skips the
     * text binding. ticketType keeps its previous value in that case.
     */
    public void bindChargeValues(QuoteField field, Order source) {
        if (ticket != null) {
            ticket = null;
        }

        if (source instanceof Order && source != null) {
            ticket = source;
            ticketType = field;
        }

        autoFit = false;
        // INVISIBLE, so hidden rows keep their layout space.
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;

        if (refs.titleText != null) {
            refs.titleText.setVisibility(visibility);
        }
        if (refs.valueText != null) {
            refs.valueText.setVisibility(visibility);
        }
        if (refs.subText != null) {
            refs.subText.setVisibility(visibility);
        }
        if (refs.bgView != null) {
            refs.bgView.setVisibility(visibility);
        }

        // Texts are written only for a present ticket and a field other than None, so otherwise
        // the previous texts remain.
        if (ticket != null && ticketType != QuoteField.None) {
            String label = null;
            String value = null;

            // Any field other than these three leaves label and value null, and they are passed on
            // as null.
            switch (ticketType) {
                case TICKET_PRICE:
                    // A price row has an empty label, leaving only the value and unit.
                    label = "";
                    value = ValueFormatter.format(FormatType.TicketCharges, ticket.price);
                    break;
                case Consideration:
                    label = UiUtil.getString(StringIds.LBL_EST_CONSIDERATION);
                    value = ValueFormatter.format(FormatType.TicketCharges, ticket.estConsideration);
                    break;
                case Charges:
                    label = UiUtil.getString(StringIds.LBL_EST_CHARGES);
                    value = ValueFormatter.format(FormatType.TicketCharges, ticket.estCharges);
                    break;
            }

            showPlainText(refs.titleText, label);
            showPlainText(refs.valueText, value);
            // The unit text is always the literal "HKD", whatever the ticket.
            showPlainText(refs.subText, "HKD");
        }

        // A refresh task for this holder is posted after binding, whether or not texts were
        // written.
        UiUtil.post(new ViewRefreshTask(17, this));
    }
}
