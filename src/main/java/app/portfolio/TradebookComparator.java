/*
 * Orders tradebook item keys by looking up each key's trade in the tradebook view's store and
 * comparing the trades' input time, then trade id.
 */
package app.portfolio;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;

import app.settings2.AlertStore;
import app.trade.ItemKey;
import trading.TableSpec;

import java.util.Comparator;

public final class TradebookComparator implements Comparator
{
	public final TradebookView tradebookView;

	public TradebookComparator(TradebookView view)
	{
		tradebookView = view;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		ItemKey key1 = (ItemKey)o1;
		ItemKey key2 = (ItemKey)o2;
		AlertStore store = tradebookView.tradeStore;
		// The lookups pass true and their results are dereferenced without a null check, so every
		// key being sorted must resolve to a stored trade.
		TableSpec trade1 = store.getTrade(key1.orderId, key1.tradeId, key1.legId, true);
		TableSpec trade2 = store.getTrade(key2.orderId, key2.tradeId, key2.legId, true);
		// newest first, then by trade id descending
		int result = trade2.inputTime.compareTo(trade1.inputTime);
		return result == 0 ? trade2.tradeId.compareTo(trade1.tradeId) : result;
	}
}
