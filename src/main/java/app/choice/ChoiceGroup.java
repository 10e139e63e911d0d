package app.choice;

import android.support.v4.media.f_2;

import java.util.ArrayList;

import app.quote.Quote2;

public final class ChoiceGroup {
	public final ArrayList<app.quote.view.IndexPriceChgView> items = new ArrayList<app.quote.view.IndexPriceChgView>();
	public final String name;
	public Quote2 controller = null;

	public ChoiceGroup(String name) {
		// The name is stored as "" whenever f_2.isNullOrEmpty(name) is true.
		this.name = f_2.isNullOrEmpty(name) ? "" : name;
	}
}
