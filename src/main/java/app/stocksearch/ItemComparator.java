/*
 * Orders table rows for a sort. Kind 0 compares AccountKey rows by their symbol read as an
 * integer, and any other kind compares FieldStyle rows by sortKey. Each branch gives descending
 * order for the sort-field ordinals it handles and 0 for every other field, so those rows stay in
 * place under a stable sort.
 */
package app.stocksearch;

import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.login.WorkspaceFragment;
import app.items.FieldStyle;
import app.account.AccountKey;

import java.util.Comparator;

public final class ItemComparator implements Comparator<Object> {
	public final int sortKind;
	public final WorkspaceFragment host;
	public final QuoteField sortField;
	public final FieldUpdate sortOrder;
	
	public ItemComparator(WorkspaceFragment ctrl, QuoteField field, FieldUpdate order, int i) {
		sortKind = i;
		host = ctrl;
		sortField = field;
		sortOrder = order;
	}
	
	@Override
	public int compare(Object arg_0, Object arg_1) {
		final QuoteField field = sortField;
		final int k = sortKind;
		
		FieldUpdate order = FieldUpdate.Descending;
		FieldUpdate order2 = sortOrder;
		
		int i;
		
		// sort fields are matched by their enum ordinal
		switch (k) {
		case 0: {
			final AccountKey obj_1 = (AccountKey) arg_0;
			final AccountKey obj_2 = (AccountKey) arg_1;
			
			switch (field.ordinal()) {
			case 188:
			case 489:
			case 520:
				final String pos_1 = obj_1.symbol;
				final String pos_2 = obj_2.symbol;
				
				// Parsing throws NumberFormatException when a symbol is not a plain integer. The
				// arguments are swapped to get descending order: for "5" and "700", 700 compared
				// to 5 is positive, so "5" comes after "700".
				i = Integer.valueOf(pos_2).compareTo(Integer.valueOf(pos_1));
				break;
			default:
				i = 0;
			}
			break;
		}
		default: {
			final FieldStyle obj_1 = (FieldStyle) arg_0;
			final FieldStyle obj_2 = (FieldStyle) arg_1;
			
			switch (field.ordinal()) {
			case 432:
				i = obj_2.sortKey.compareTo(obj_1.sortKey);
				break;
			default:
				i = 0;
			}
		}
		}
		
		// Any order other than Descending flips the sign, so with Ascending the example above puts
		// "5" before "700".
		if (order2 != order) {
			i *= -1;
		}
		
		return i;
	}
}
