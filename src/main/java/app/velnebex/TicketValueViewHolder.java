/*
 * Binds one label and value row of an order ticket. bindTicketValues stores the order and then
 * takes one of two paths. With mergeFromItems and an item at this row's index, it shows that
 * item's name and amount. Otherwise it chooses a label string and a formatted ticket value by
 * quote field. isContract switches some labels and formats between contract and non-contract
 * wording, and onState only recolors the two texts.
 */
package app.velnebex;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import app.model.OrderItem;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.event.Order;
import app.ui.base.ListCellHolder;
import app.ui6.DataSource;

public final class TicketValueViewHolder extends ListCellHolder {
    public final BrokerViews views;
    public Order ticket;
    public boolean isContract;

    /**
     * Only the title and value views are looked up; either may be null if the layout lacks its id.
     */
    public TicketValueViewHolder(View cellView) {
        super(cellView);
        this.views = new BrokerViews(0);
        this.ticket = null;
        this.isContract = false;

        views.titleText = (TextView) cellView.findViewById(ViewIds.lbl_Title);
        views.valueText = (TextView) cellView.findViewById(ViewIds.lbl_Value);
    }

    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
    }

    @Override
    public void onAction(Language language) {
    }

    /**
     * The theme argument is unused; both texts get the fixed value color from UiUtil.
     */
    @Override
    public void onState(ColorTheme theme) {
        int textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        if (views.valueText != null) {
            views.valueText.setTextColor(textColor);
        }
        if (views.titleText != null) {
            views.titleText.setTextColor(textColor);
        }
    }

    /**
     * The previous ticket is dropped first, so a null source leaves ticket null and returns before
     * any text changes.
     */
    public void bindTicketValues(QuoteField field, Order source, boolean mergeFromItems) {
        if (ticket != null) {
            ticket = null;
        }

        if (source instanceof Order && source != null) {
            ticket = source;
        } else {
            return;
        }

        // cellState supplies the language used for item names and for non-contract order type
        // text.
        AppConfig config = cellState;
        String titleValue = null;
        String value = "";

        // With mergeFromItems the row shows the ticket item at this row's index
        if (mergeFromItems && ticket.items != null && rowIndex < ticket.items.size()) {
            OrderItem item = (OrderItem) ticket.items.get(rowIndex);
            if (item != null) {
                titleValue = item.nameInfo.getName(config.language);
            }
            // If the item's localized name is null or empty, its labelKey string is used instead.
            // A null item leaves the label null.
            String label = item != null && android.support.v4.media.f_2.isNullOrEmpty(titleValue) ? UiUtil.getString(item.labelKey) : titleValue;
            // A null item shows the empty default value; otherwise the item amount is boxed to a
            // Double and formatted as a ticket charge.
            String formattedValue = item != null
                    ? ValueFormatter.format(FormatType.TicketCharges, Double.valueOf(item.amount))
                    : value;
            showPlainText(views.titleText, label);
            showPlainText(views.valueText, formattedValue);
            // The merged path returns here, so the field argument is ignored for rows that have an
            // item. For example, rowIndex 2 with a two-item list skips this path and uses the
            // field switch instead.
            return;
        }

        if (ticket == null || field == QuoteField.None) {
            return;
        }

        switch (field) {
            case StopLoss:
                titleValue = UiUtil.getString(StringIds.LBL_STOP_LOSS);
                value = ValueFormatter.format(FormatType.Price, ticket.stopLoss);
                break;
            case TriggerPrice:
                titleValue = UiUtil.getString(StringIds.LBL_TRIGGER_PRICE);
                value = ValueFormatter.format(FormatType.Price, ticket.triggerPrice);
                break;
            case LowerLimit:
                titleValue = UiUtil.getString(StringIds.LBL_LOWER_LIMIT);
                value = ValueFormatter.format(FormatType.Price, ticket.lowerLimit);
                break;
            case InitialLowerLimit:
                titleValue = UiUtil.getString(StringIds.LBL_INITIAL_LOWER_LIMIT);
                value = ValueFormatter.format(FormatType.Price, ticket.initialLowerLimit);
                break;
            case StopGain:
                titleValue = UiUtil.getString(StringIds.LBL_STOP_GAIN);
                value = ValueFormatter.format(FormatType.Price, ticket.price);
                break;
            case Price:
                // The currency is appended in parentheses, for example "<price label> (USD)" for a
                // USD ticket.
                titleValue = String.format(Locale.US, "%s (%s)", UiUtil.getString(StringIds.LBL_PRICE), ticket.currency);
                // Non-limit order types show the market price label instead of a number.
                if (UiUtil.isLimitPrice(ticket.orderType)) {
                    value = ValueFormatter.format(FormatType.Price, ticket.price);
                } else {
                    value = UiUtil.getString(StringIds.LBL_MARKET_PRICE);
                }
                break;
            case Qty:
                titleValue = UiUtil.getString(isContract ? StringIds.LBL_NUM_OF_CONTRACT : StringIds.LBL_QTY);
                value = ValueFormatter.format(FormatType.FormatQty, ticket.quantity);
                break;
            case Amount:
                titleValue = UiUtil.getString(StringIds.LBL_AMOUNT);
                value = ValueFormatter.format(FormatType.TicketAmount, ticket.amount);
                break;
            case OrderType: {
                titleValue = UiUtil.getString(StringIds.LBL_ORDER_TYPE);
                String orderType = ticket.orderType;
                // Contract tickets format the order type with ValueFormatter, while others ask
                // cellStyle in the config language. An empty result either way falls back to the
                // LBL_OT_LO string.
                value = isContract
                        ? ValueFormatter.formatOrderType(orderType)
                        : cellStyle.getOrderTypeText(config.language, orderType);
                if (android.support.v4.media.f_2.isNullOrEmpty(value)) {
                    value = UiUtil.getString(StringIds.LBL_OT_LO);
                }
                break;
            }
            case Validity:
            case TICKET_EXPIRY: {
                titleValue = UiUtil.getString(StringIds.LBL_VALIDITY);
                // When g_2.isNullOrEmpty holds for the validity date, the Today label replaces the date.
                String expiry = android.support.v4.media.g_2.isNullOrEmpty(ticket.validityDate)
                        ? UiUtil.getString(StringIds.LBL_TODAY)
                        : ValueFormatter.formatDate(FormatType.Date, ticket.validityDate);
                // value is still "" at this point, so the suffix is "(T+1)" for a T+1 contract and
                // empty otherwise. The two parts join with no space, as in "<today label>(T+1)".
                String t1Suffix = isContract && ticket.tPlusOne ? "(T+1)" : value;
                value = String.format(Locale.US, "%s%s", expiry, t1Suffix);
                break;
            }
            default:
                // Unlisted fields end with both title and value null, and both are passed on as
                // null.
                value = null;
                break;
        }

        showPlainText(views.titleText, titleValue);
        showPlainText(views.valueText, value);
    }
}
