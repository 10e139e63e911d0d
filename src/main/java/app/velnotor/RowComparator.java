/*
 * Sort comparator for Quote2 rows driven by a column, a direction and a mode; every mode reaches
 * compareRows, which orders name-like columns by rank or code and treats other columns as equal.
 */
package app.velnotor;

import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.login.WorkspaceFragment;
import app.quote.Quote2;

import java.util.Comparator;

public final class RowComparator implements Comparator
{
	public final WorkspaceFragment owner;
	public final int kind;
	public final QuoteField column;
	public final FieldUpdate sortOrder;

	public int compareRows(Quote2 t1, Quote2 t2)
	{
		int c = 0;
		// c compares t2 to t1, so Descending (cmp 1) puts the larger value first: ranks t1 3 and
		// t2 5 give c 1, placing t2 ahead; any other order flips the sign to ascending.
		int cmp = sortOrder != FieldUpdate.Descending ? -1 : 1;
		switch (kind) {
		case 0:
			switch (column) {
			case Symbol:
			case LongName:
			case LotSize:
			case StockCode:
				c = Integer.compare(t2.rank, t1.rank);
				break;
			default:
			}
			break;
		default:
			// Outside mode 0 the static sAutoRefresh flag picks rank ordering for four columns, or
			// else a code comparison for Symbol and LongName only.
			if (WorkspaceFragment.sAutoRefresh)
				switch (column) {
				case Symbol:
				case LongName:
				case LotSize:
				case StockCode:
					c = Integer.compare(t2.rank, t1.rank);
					break;
				default:
					c = 0;
					break;
				}
			else
				switch (column) {
				case Symbol:
				case LongName:
					c = t2.code.compareTo(t1.code);
					break;
				default:
					c = 0;
					break;
				}
			break;
		}
		return cmp * c;
	}

	public RowComparator(WorkspaceFragment controller, QuoteField key, FieldUpdate order, int mode)
	{
		kind = mode;
		owner = controller;
		column = key;
		sortOrder = order;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		switch (kind) {
		case 0:
		default:
			return compareRows((Quote2)o1, (Quote2)o2);
		case 1:
			return compareRows((Quote2)o1, (Quote2)o2);
		}
	}
}
