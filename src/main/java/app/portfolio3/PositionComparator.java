/*
 * Orders position keys by the code string in each key's second slot, for the column and direction
 * a PositionView sort asks for. Which columns sort by code depends on the account's market. Any
 * other column, and any null key, compares as equal.
 */
package app.portfolio3;

import app.cachekey.OptionalTripleKeyAlt;
import app.data2.FieldUpdate;
import app.data2.Market;
import app.data2.QuoteField;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import app.util.ByteUtils;

import java.util.Comparator;

public final class PositionComparator implements Comparator
{
	public final PositionView view;
	public final QuoteField   column;
	public final FieldUpdate           order;
	
	public PositionComparator(PositionView view, QuoteField column, FieldUpdate order)
	{
		this.view = view;
		this.column = column;
		this.order = order;
	}
	
	@Override
	public final int compare(Object lhs, Object rhs)
	{
		final OptionalTripleKeyAlt key1 = (OptionalTripleKeyAlt) lhs;
		final OptionalTripleKeyAlt key2 = (OptionalTripleKeyAlt) rhs;
		int positive = PositionView.defaultMode;
		
		int comparison = 0;
		if (key1 != null && key2 != null)
		{
			Market market = view.accountCache.market;
			// sortable columns are matched by their ordinals
			int ordinal = column.ordinal();
			String code1 = key1.second;
			String code2 = key2.second;
			if (market == Market.HK)
			{
				if (ordinal == 188 || ordinal == 489 || ordinal == 520)
					comparison = ByteUtils.compareCodes(code2, code1);
			}
			else if (ordinal == 184 || ordinal == 188)
				comparison = code2.compareTo(code1);
		}
		
		// Codes are compared right against left. For non-HK column 184 with code1 'A' and code2
		// 'B', 'B'.compareTo('A') is 1, so Descending (factor 1) puts B first and any other order
		// (factor -1) puts A first.
		return comparison * (order == FieldUpdate.Descending ? 1 : -1);
	}
}
