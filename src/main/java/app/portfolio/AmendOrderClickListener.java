/*
 * Click handler that opens the amend-order screen for one order, asking the portfolio derivatives
 * screen to navigate and choosing the stock-options or derivatives amend screen by its
 * isStockOptions flag.
 */
package app.portfolio;

import android.view.View;

import app.data2.ScreenId;
import app.order.OrderRecord;

public final class AmendOrderClickListener implements View.OnClickListener
{
	public final PortfolioDerivativesFragment screen;
	public final OrderRecord order;

	public AmendOrderClickListener(PortfolioDerivativesFragment controller, OrderRecord order)
	{
		screen = controller;
		this.order = order;
	}

	@Override
	public void onClick(View v)
	{
		screen.navigateTo(
			screen.isStockOptions() ? ScreenId.StockOptionsAmendOrder : ScreenId.DerivativesAmendOrder,
			order);
	}
}
