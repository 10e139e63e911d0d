/*
 * Lists futures items in the left column of a single-selection layout, with the right column
 * always empty, and hands a choice back to the DropdownPage in screen. A tap sets selected through
 * selectLeft; onSelectedView then makes it the page's item, requests its symbol when needed, and
 * closes the popup dialog held in the page's slots.
 */
package app.quote.view3;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.media.f_2;
import android.view.View;

import app.model2.FuturesInfo;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;
import app.ui6.AnchoredDialog;

import java.util.ArrayList;

public final class SelectorView extends SelectLayout {
	public final ArrayList<FuturesInfo> items = new ArrayList<FuturesInfo>();
	
	public SelectorView(final Activity a) {
		super(a);
		setMode(SelectMode.Single);
	}
	
	@Override
	public int getLeftSize() {
		return items.size();
	}
	
	@Override
	public String getLeftText(int row) {
		if(row < 0 || row >= items.size())
			return "";
		final FuturesInfo item = items.get(row);
		// Names are read in the app's current language.
		return item.names.get(app.settings2.AppConfig.getInstance().language);
	}
	
	@Override
	public boolean isLeftSelected(int row) {
		if(row < 0 || row >= items.size())
			return false;
		final FuturesInfo item = items.get(row);
		// Matches by identity, so an equal but distinct FuturesInfo is not shown as selected.
		return selected == item;
	}
	
	@Override
	public boolean isRightSelected(int row) {
		return false;
	}
	
	@Override
	public int getRightSize() {
		return 0;
	}
	
	@Override
	public void selectLeft(int row) {
		if(row < 0 || row >= items.size())
			return;
		selected = items.get(row);
	}
	
	@Override
	public void selectRight(int row) {
		// nothing to do
	}
	
	@Override
	public String getRightText(int row) {
		return "";
	}
	
	@Override
	public float getLeftWidthRatio() {
		return 0.4f;
	}
	
	public void setItems(final ArrayList<FuturesInfo> items) {
		this.items.clear();
		// A null list empties the selector; the elements are copied, so later changes to the
		// caller's list are not seen.
		this.items.addAll(items != null ? items : new ArrayList<FuturesInfo>());
		reload();
	}
	
	public void setSelectedItem(final FuturesInfo fi) {
		selected = fi;
		reload();
	}
	
	public DropdownPage screen = null;
	public FuturesInfo selected = null;
	
	@Override
	public void onSelectedView(final View v) {
		if(screen == null)
			return;
		// A choice is applied only if the page still lists that item.
		if(selected != null && screen.futuresItems.contains(selected)) {
			screen.selectedItem = selected;
			
			final String symbol = selected.symbol;
			
			// A request goes out only for a non-empty symbol that is neither shown nor already
			// pending, so repeated taps do not repeat it; the old quote is cleared first.
			if(!f_2.isNullOrEmpty(symbol) && !symbol.equals(screen.currentSymbol) && !symbol.equals(screen.requestedSymbol)) {
				screen.requestedSymbol = symbol;
				screen.clearQuote(true);
				screen.requestSymbol(symbol, 2);
			}
			
			screen.updateSelection();
		}
		
		final PopupSlots slots = screen.popupSlots;
		// The dialog closes even when no valid item was chosen.
		final Dialog dialog = (AnchoredDialog)slots.dialogOwner;
		if(dialog != null && dialog.isShowing())
			((AnchoredDialog)slots.dialogOwner).dismiss();
	}
	
	@Override
	public void refresh() {
	}
}
