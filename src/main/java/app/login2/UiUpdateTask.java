/*
 * Carries up to three payload objects and applies one of four view updates chosen by mode, so the
 * work runs wherever the task is posted. Mode 0 fills a LoginFragment2's credential fields. Mode 1
 * sets and colors a ticket view's price from a holding. Mode 2 styles a text view from a
 * BaseQuoteView. Any other mode refills a SelectableListAdapter. The casts in run assume each mode
 * was built with matching payload types.
 */
package app.login2;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.account.Holding;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.text.UiUtil;
import app.trade.order.SelectableListAdapter;
import app.ui.binding.BindingRefs;
import app.ui.tasks.BaseQuoteView;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import java.io.Serializable;
import java.util.ArrayList;

public final class UiUpdateTask implements Runnable
{
	public final int mode;
	public final Object target;
	public final Serializable text;
	public final Object other;

	public UiUpdateTask(int mode, Serializable text, Object target, Object other)
	{
		this.mode = mode;
		this.target = target;
		this.text = text;
		this.other = other;
	}

	/**
	 * Always builds mode 2. The text comes last here, unlike in the four-argument constructor.
	 */
	public UiUpdateTask(BaseQuoteView target, TextView other, String text)
	{
		this.mode = 2;
		this.target = target;
		this.other = other;
		this.text = text;
	}

	@Override
	public final void run()
	{
		switch (mode) {
		case 0:
			LoginFragment2 fragment = (LoginFragment2) this.target;
			String username = (String) this.text;
			String password = (String) this.other;
			LoginViews views = fragment.views;
			TextView loginIdField = views.loginIdField;
			if (loginIdField != null) {
				// A null value is written as empty text, so a missing value clears the field.
				if (username == null) {
					username = "";
				}
				loginIdField.setText(username);
			}
			TextView passwordField = views.passwordField;
			if (passwordField != null) {
				if (password == null) {
					password = "";
				}
				passwordField.setText(password);
			}
			break;
		case 1:
			UCTicketDerivativesSimpleInputView view = (UCTicketDerivativesSimpleInputView) this.target;
			String value = (String) this.text;
			Holding holding = (Holding) this.other;
			BindingRefs refs = view.binding;
			TextView priceText = refs.priceText;
			if (priceText != null) {
				priceText.setText(value);
				// The color comes from holding.lastPrice rather than from the text just set.
				PriceColorizer.colorizeView(refs.priceText, TextStyle.StyleUpDown, holding.lastPrice, false);
			}
			break;
		case 2:
			BaseQuoteView quoteView = (BaseQuoteView) this.target;
			TextView textView = (TextView) this.other;
			textView.setText((String) this.text);
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textView.setTextColor(UiUtil.getColor(quoteView.textColorId));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, quoteView.textSizePx);
			textView.setIncludeFontPadding(false);
			break;
		default:
			SelectableListAdapter adapter = (SelectableListAdapter) this.target;
			ArrayList items = (ArrayList) this.text;
			ArrayList filterItems = (ArrayList) this.other;
			ArrayList itemList = adapter.items;
			// Both lists are cleared before copying, so null or empty input leaves the adapter
			// empty; refreshList runs either way.
			itemList.clear();
			ArrayList filterList = adapter.filterList;
			filterList.clear();
			if (items != null && items.size() > 0) {
				itemList.addAll(items);
			}
			if (filterItems != null && filterItems.size() > 0) {
				filterList.addAll(filterItems);
			}
			adapter.refreshList();
			break;
		}
	}
}
