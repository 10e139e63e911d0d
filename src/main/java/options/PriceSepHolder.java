/*
 * Holds a price separator row: onState paints its horizontal and two vertical divider views in the
 * default separator colour, and onAction writes price, formatted as FuturesNominal, to the price
 * label.
 */
package options;

import android.view.View;
import android.widget.TextView;

import app.ui.base.ListCellHolder;

import app.ui.binding.ItemHolder;

import app.res.ColorIds;
import app.res.ViewIds;

import app.data2.ColorTheme;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.lang.Language;

public final class PriceSepHolder extends ListCellHolder {
	public final ItemHolder views = new ItemHolder(0);
	/**
	 * Read only by onAction; left unset it is 0.0, which the label then shows in FuturesNominal
	 * format.
	 */
	public double price;

	public PriceSepHolder(View itemView) {
		super(itemView);

		// extra and priceLabel name the same label, and onAction writes through extra.
		views.extra = views.priceLabel = (TextView) itemView.findViewById(ViewIds.lbl_Price);
		views.data = itemView.findViewById(ViewIds.viewSepH1);
		views.firstView = itemView.findViewById(ViewIds.viewSepV1);
		views.secondView = itemView.findViewById(ViewIds.viewSepV2);
	}

	@Override
	public void onState(ColorTheme sender) {
		int color = UiUtil.color(ColorIds.BDCOLOR_SEP_DEF);

		if (views.firstView != null) {
			views.firstView.setBackgroundColor(color);
		}

		if (views.secondView != null) {
			views.secondView.setBackgroundColor(color);
		}

		if (views.data != null) {
			((View) views.data).setBackgroundColor(color);
		}
	}

	@Override
	public void onAction(Language sender) {
		String txt = ValueFormatter.format(FormatType.FuturesNominal, price);

		showPlainText((TextView) views.extra, txt);
	}
}
