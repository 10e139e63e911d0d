/*
 * List header cell that shows three column captions: name, price, and a third caption chosen by
 * sortField. getColumnLabel maps a QuoteField to a localized string from UiUtil, and bindLabels
 * runs again on every language change so the captions follow the current language. onState
 * recolours the three texts, the cell background and the separator for the current theme.
 */
package app.equity2;

import android.view.View;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.equity.HeaderViews;
import app.lang.Language;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;

public final class HeaderViewHolder extends ListCellHolder {
	public final HeaderViews views = new HeaderViews(null);
	
	/**
	 * Field whose caption fills the third column; it starts as None, which gives an empty caption.
	 */
	public QuoteField sortField;
	
	public HeaderViewHolder(View root) {
		super(root);
		this.sortField = QuoteField.None;
		this.views.nameText = (TextView) root.findViewById(ViewIds.txt_Name);
		this.views.priceText = (TextView) root.findViewById(ViewIds.txt_Price);
		this.views.otherText = (TextView) root.findViewById(ViewIds.txt_Other);
		this.views.separator = root.findViewById(ViewIds.viewSep);
	}
	
	public final String getColumnLabel(QuoteField field) {
		// None returns before the switch, so it never reaches the lookup.
		if (field == QuoteField.None)
			return "";
		
		final int idx;
		// switch on the field's enum ordinal
		switch (field.ordinal()) {
			case 186:
				idx = StringIds.LBL_PRICE;
				break;
			case 188:
				idx = StringIds.LBL_NAME;
				break;
			case 226:
				idx = StringIds.LBL_NETCHG;
				break;
			case 227:
				idx = StringIds.LBL_PCTCHG;
				break;
			case 245:
				idx = StringIds.LBL_VOLUME;
				break;
			case 251:
				idx = StringIds.LBL_TOVER;
				break;
			case 266:
				idx = StringIds.LBL_OI;
				break;
			// Any field not listed above has no caption and gets an empty string rather than null.
			default:
				return "";
		}
        
        final String s = UiUtil.getString(idx);
        // A missing string resource also yields empty text, so callers never receive null.
        return s == null ? "" : s;
	}
	
	public final void bindLabels() {
		final HeaderViews views = this.views;
		showPlainText(views.nameText, getColumnLabel(QuoteField.LongName));
		showPlainText(views.priceText, getColumnLabel(QuoteField.Price));
		// Changing sortField has no visible effect until bindLabels or onAction runs again.
		showPlainText(views.otherText, getColumnLabel(sortField));
	}
	
    @Override
	public final void onAction(Language language) {
		bindLabels();
	}
	
    @Override
	public final void onState(ColorTheme state) {
		final int fgColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
		final HeaderViews row = this.views;
		
		if (row.nameText != null) {
			row.nameText.setTextColor(fgColor);
		}

		if (row.priceText != null) {
			row.priceText.setTextColor(fgColor);
		}

		if (row.otherText != null) {
			row.otherText.setTextColor(fgColor);
		}
		
		// pendingFlag from ListCellHolder selects the top-header background; otherwise the
		// application background is used.
		final int bgId = pendingFlag ? ColorIds.BGCOLOR_HEADER_TOP : ColorIds.BGCOLOR_APPLICATION;
		View cellView = this.cellView;
		if (cellView != null)
			cellView.setBackgroundColor(UiUtil.getColor(bgId));
		
		if (row.separator != null)
			row.separator.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
	}
}
