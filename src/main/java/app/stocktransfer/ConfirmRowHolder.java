/*
 * Holds one label-and-value row of the transfer confirmation table. The constructor inflates the
 * row layout, keeps its title and value TextViews in an ItemHolder and tags the root view with the
 * holder, so a list adapter can recycle it through getTag. applyStyle picks the font size, text
 * style and background for a header (compact) or body row and posts a TextSizeUpdater to the UI
 * thread. bind stores the row's label, field type and ticket and posts the value text. Both skip
 * UI work while visible is false, and only bind sets that flag again.
 */
package app.stocktransfer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cashtransfer.CashTransferTask;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.messages.TicketInfo;
import app.order.ui2.ViewActionRunnable;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.binding.ItemHolder;

public final class ConfirmRowHolder {
    /**
     * firstView is the title TextView, secondView the value TextView, and extra the inflated root
     * ViewGroup.
     */
    public final ItemHolder views;
    public final AppConfig app;
    public Activity activity;
    public boolean compact;
    public ViewGroup parent;
    public TicketInfo ticket;
    public String text;
    public QuoteField valueType;
    /**
     * When false, applyStyle returns early and bind posts no UI task; the adapter's clearView sets
     * it false.
     */
    public boolean visible;
    public Language account;
    /**
     * Theme cached from AppConfig at construction; applyStyle replaces it only if one is already
     * held, so a null stays null.
     */
    public ColorTheme state;

    public final void applyStyle(ColorTheme theme) {
        if (!this.visible) {
            return;
        }
        if (this.state != null) {
            this.state = theme;
        }

        // Compact rows use the value style, the header background color and the extra-large font;
        // other rows use the caption style, color 0 and the medium font.
        boolean compact = this.compact;
        TextStyle style = compact ? TextStyle.StyleVal : TextStyle.StyleDefCap;
        int color = compact ? UiUtil.colorOf(ColorIds.BGCOLOR_HEADER_TOP) : 0;
        Activity activity = this.activity;
        // getDimension returns pixels, which TextSizeUpdater applies as pixel units; without an
        // activity the size falls back to 10 pixels.
        float size = activity != null
                ? activity.getResources().getDimension(compact ? DimenIds.fontsize_x_large : DimenIds.fontsize_medium)
                : 10.0F;
        UiUtil.runOnUi(new TextSizeUpdater(this, size, style, color), activity);
    }

    public final void bind(TicketInfo ticket, String text, QuoteField valueType, boolean visible) {
        this.text = text;
        this.valueType = valueType;
        this.visible = visible;
        Activity activity = this.activity;
        // Posted only when the row is shown; a hidden bind changes the stored fields alone.
        if (visible) {
            UiUtil.runOnUi(new CashTransferTask(1, this), activity);
        }

        // Together with the next check this makes this.ticket equal the argument, so passing null
        // clears the held ticket.
        if (this.ticket != null) {
            this.ticket = null;
        }

        if (ticket != null) {
            this.ticket = ticket;
        }

        String value = "";
        QuoteField valueType1 = this.valueType;
        TicketInfo ticket1 = this.ticket;
        // The value is chosen by valueType's ordinal. None, a null ticket or an ordinal not listed
        // leave the empty string, and quantity is the one field run through the quantity
        // formatter.
        if (valueType1 != QuoteField.None && ticket1 != null) {
            switch (valueType1.ordinal()) {
                case 488:
                    value = ticket1.clientId;
                    break;
                case 775:
                    value = ticket1.payee;
                    break;
                case 527:
                    value = ValueFormatter.format(FormatType.FormatQty, ticket1.quantity);
                    break;
                case 776:
                    value = ticket1.location;
                    break;
                case 184:
                    value = ticket1.symbol;
                    break;
                default:
                    value = "";
                    break;
            }
        }

        // A ticket field that is null gives a null value, and then no value update is posted.
        if (this.visible && value != null) {
            UiUtil.runOnUi(new ViewActionRunnable(this, value, 12), activity);
        }
    }

    public ConfirmRowHolder(Activity activity, ViewGroup parent, boolean compact) {
        this.views = new ItemHolder(this);
        this.app = AppConfig.getInstance();
        this.activity = null;
        this.compact = false;
        this.parent = null;
        this.ticket = null;
        this.text = "";
        this.valueType = QuoteField.None;
        this.visible = true;
        this.account = null;
        this.state = null;
        this.activity = activity;
        this.compact = compact;
        this.parent = parent;
        // Inflated against parent without attaching, so the adapter can return the root itself as
        // the list row; the root is then tagged with this holder so getTag on a recycled view
        // returns it.
        View view = (ViewGroup) activity.getLayoutInflater().inflate(LayoutIds.ticket_confirm_row_ctrl, parent, false);
        this.views.extra = view;
        this.views.firstView = (TextView) view.findViewById(ViewIds.lbl_Title);
        this.views.secondView = (TextView) ((ViewGroup) this.views.extra).findViewById(ViewIds.lbl_Value);
        ((ViewGroup) this.views.extra).setTag(this);

        // Snapshots the current language and theme; the adapter compares account with AppConfig's
        // language on each bind.
        this.account = this.app.language;
        this.state = this.app.colorTheme;
    }
}
