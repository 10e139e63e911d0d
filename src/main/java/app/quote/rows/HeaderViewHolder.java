package app.quote.rows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.base.ListCellHolder;
import app.ui6.DataSource;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;

/**
 * Header row for the quote list. It displays the column labels
 * ("Name", "Price", and a configurable "Other" column).
 */
public final class HeaderViewHolder extends ListCellHolder {

    // field selection
    public QuoteField priceField = QuoteField.None;
    /**
     * Both fields start as None. Changing them does not redraw anything until updateLabels runs.
     */
    public QuoteField otherField = QuoteField.None;

    /** Cached views for easy access. */
    public final HeaderViews views = new HeaderViews(0);

    /**
     * Constructor that initializes all view references.
     *
     * @param itemView root of this view hierarchy
     */
    public HeaderViewHolder(View itemView) {
        // Any of these lookups may return null when the layout lacks the id, so onState checks
        // each one.
        super(itemView);

        views.nameView = (TextView) itemView.findViewById(ViewIds.txt_Name);
        // The price and other views are stored as View and must be cast back to TextView to set
        // text or colour.
        views.priceView = (TextView) itemView.findViewById(ViewIds.txt_Price);
        views.otherView = (TextView) itemView.findViewById(ViewIds.txt_Other);
        views.separatorView = itemView.findViewById(ViewIds.viewSep);
        views.imageView = (ImageView) itemView.findViewById(ViewIds.imgView_imgSep);
    }

    /**
     * Updates labels
     */
    public final void updateLabels() {
        showPlainText(views.nameView, labelFor(QuoteField.LongName));
        showPlainText((TextView) views.priceView, labelFor(priceField));
        showPlainText((TextView) views.otherView, labelFor(otherField));
    }

    // cases are QuoteField ordinals
    public final String labelFor(QuoteField field) {
        // Ordinals not listed return an empty string without a resource lookup.
        int r;
        switch (field.ordinal()) {
            case 377:
                r = StringIds.LBL_AFE_FF;
                break;
            case 227:
                r = StringIds.LBL_PCTCHG;
                break;
            case 226:
                r = StringIds.LBL_NETCHG;
                break;
            case 251:
                r = StringIds.LBL_TOVER;
                break;
            case 188:
                r = StringIds.LBL_NAME;
                break;
            case 186:
                r = StringIds.LBL_PRICE;
                break;
            case 195:
                r = StringIds.LBL_TRADE_DATE;
                break;
            default:
                return "";
        }
        return UiUtil.getString(r);
    }

    /**
     * Forwards field changes to the base holder.
     *
     * @param observed data source
     * @param field    changed field
     */
    @Override
    public final void onQuoteChanged(DataSource observed, QuoteField field) {
        // Delegates unchanged, since a header has no quote data of its own.
        super.onQuoteChanged(observed, field);
    }

    /**
     * Updates on language change.
     *
     * @param language new language id
     */
    @Override
    public final void onAction(Language language) {
        // Labels are redrawn only here, so a change of priceField or otherField shows up on the
        // next language change or explicit updateLabels call.
        updateLabels();
    }

    /**
     * Applies colours based on pending (top-level) vs child mode.
     *
     * @param theme active theme
     */
    @Override
    public final void onState(ColorTheme theme) {
        if (null != cellView) {
            // Pending (top-level) headers use the top header background, and others use the
            // application background.
            cellView.setBackgroundColor(UiUtil.getColor(pendingFlag ? ColorIds.BGCOLOR_HEADER_TOP : ColorIds.BGCOLOR_APPLICATION));
        }
        if (null != views.separatorView) {
            views.separatorView.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        }
        if (null != views.imageView) {
            ((ImageView) views.imageView).setImageResource(UiUtil.getImageResource(ColorIds.IMG_BG_SEP_HEAD));
        }

        // The colour is fetched once and shared by all three labels.
        int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        if (null != views.nameView) {
            views.nameView.setTextColor(color);
        }
        if (null != views.priceView) {
            ((TextView) views.priceView).setTextColor(color);
        }
        if (null != views.otherView) {
            ((TextView) views.otherView).setTextColor(color);
        }
    }

}
