/*
 * Keeps a tradebook entry only when it is an ItemKey whose trade is found in the view's store and
 * whose account number passes UiUtil.matches against the view's account filter; anything else is
 * rejected.
 */
package app.portfolio;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;

import app.text.ItemPredicate;
import app.text.UiUtil;
import app.trade.ItemKey;
import trading.TableSpec;

public final class TradebookFilter implements ItemPredicate
{
	public final TradebookView tradebookView;

	public TradebookFilter(TradebookView view)
	{
		tradebookView = view;
	}

	@Override
	public boolean accept(Object data)
	{
		boolean match = false;
		if (data instanceof ItemKey) {
			ItemKey key = (ItemKey)data;
			TableSpec trade = tradebookView.tradeStore.getTrade(key.orderId, key.tradeId, key.legId, false);
			if (trade != null)
				match = UiUtil.matches(trade.accountNo, tradebookView.accountFilter);
		}
		return match;
	}
}
