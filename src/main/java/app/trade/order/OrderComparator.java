/*
 * Orders OrderData rows for a table sorted by one column in one direction, with the comparison
 * flavour chosen by an integer kind. Each flavour first compares a primary key taken from the
 * column, with the operands reversed. That key is the stock code, the instruction time (kind 0
 * only), or the stock number during auto refresh. Ties are broken by order number, and the default
 * kind tries a secondary key before that. The direction flips only a result decided by the primary
 * key.
 */
package app.trade.order;

import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.login.WorkspaceFragment;
import app.model.OrderData;

import java.util.Comparator;

public final class OrderComparator implements Comparator
{
	/**
	 * 0, 1, or any other value for the default flavour.
	 */
	public final int kind;

	public final WorkspaceFragment context;
	public final QuoteField column;
	public final FieldUpdate direction;
	
    @Override
    public final int compare(Object paramObject1, Object paramObject2)
    {
        switch (kind)
        {
        case 0:
    		return compareOrders((OrderData) paramObject1, (OrderData) paramObject2);
        case 1:
    		return compareOrders((OrderData) paramObject1, (OrderData) paramObject2);
        default:
    		return compareOrders((OrderData) paramObject1, (OrderData) paramObject2);
        }
    }
	
	public final int compareOrders(OrderData order1, OrderData order2)
	{
		FieldUpdate descending = FieldUpdate.Descending;
		// Any direction other than Descending, including null, counts as ascending.
		boolean isAscending = (direction != descending);
		int filterResult = 0;
		
		switch (kind)
		{
		case 0:
		{
			int orderResult = 0;
			Boolean isOrderField = Boolean.TRUE;
			switch (column.ordinal())
			{
			case 188:
			case 489:
			case 520:
				// Operands are reversed, so the raw result is descending. For orders A and B,
				// "B".compareTo("A") is positive, and ascending flips it negative, so A comes
				// first.
				orderResult = order2.stockCode.compareTo(order1.stockCode);
				break;
			case 496:
				orderResult = order2.lastInstrTime.compareTo(order1.lastInstrTime);
				break;
			}
			if (orderResult == 0) 
			{
				// Kind 0 compares order numbers as longs, so 9 sorts apart from 10 numerically; a
				// non-numeric order number throws NumberFormatException.
				orderResult = Long.valueOf(order2.orderNo).compareTo(Long.valueOf(order1.orderNo));
				isOrderField = Boolean.FALSE;
			}
			return (isOrderField.booleanValue() ? (orderResult * (isAscending ? -1 : 1)) : orderResult);
		}
		case 1:
		{
			int orderResult;
			switch (column.ordinal())
			{
			case 188:
			case 489:
			case 520:
				// During auto refresh the numeric stock number replaces the code as the primary
				// key.
				if (WorkspaceFragment.sAutoRefresh)
				{
					orderResult = Integer.compare(order2.stockNumber, order1.stockNumber);
					break;
				}
				orderResult = order2.stockCode.compareTo(order1.stockCode);
				break;
			default:
				orderResult = 0;
			}
			if (orderResult == 0) 			
			{
				// Compared as strings here, so "10" and "9" order lexically, unlike kind 0's
				// numeric order.
				orderResult = order2.orderNo.compareTo(order1.orderNo);
			}
			else
			{
				filterResult = 1;
			}
			return (filterResult != 0 ? (orderResult * (isAscending ? -1 : 1)) : orderResult);
		}
		default:
		{
			int orderResult;
			switch (column.ordinal())
			{
			case 188:
			case 489:
			case 520:
				if (WorkspaceFragment.sAutoRefresh)
				{
					orderResult = Integer.compare(order2.stockNumber, order1.stockNumber);
					break;
				}
				orderResult = order2.stockCode.compareTo(order1.stockCode);
				break;
			default:
				orderResult = 0;
			}
			// a tie broken by the secondary key is not flipped by the direction
			int secondaryResult;
			if (orderResult == 0)
			{
				orderResult = order2.secondaryKey.compareTo(order1.secondaryKey);
				secondaryResult = 0;
			}
			else
			{
				secondaryResult = 1;
			}
			if (orderResult == 0)
			{
				orderResult = order2.orderNo.compareTo(order1.orderNo);
			}
			else
			{
				filterResult = secondaryResult;
			}
			return (filterResult != 0 ? (orderResult * (isAscending ? -1 : 1)) : orderResult);
		}
		}
	}
	
	public OrderComparator(WorkspaceFragment context, QuoteField column, FieldUpdate direction, int kind)
	{
		this.kind=kind;
		this.context= context;
		this.column = column;
		this.direction = direction;
	}
}
