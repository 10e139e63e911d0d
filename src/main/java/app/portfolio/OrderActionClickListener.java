/*
 * Click handler whose integer mode picks the order screen to open: mode 0 cancels through the
 * portfolio derivatives screen, mode 1 amends through the derivatives ticket screen, and any other
 * value opens equity order detail.
 */
package app.portfolio;

import android.view.View;

import app.data2.ScreenId;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;
import app.portfolio3.PortfolioEquityFragment;
import app.ticket.panel.DerivativesTicketFragment;

public final class OrderActionClickListener implements View.OnClickListener
{
	public final int action;
	public final WorkspaceFragment target;
	public final OrderRecord order;

	public OrderActionClickListener(WorkspaceFragment controller, OrderRecord order, int mode)
	{
		action = mode;
		target = controller;
		this.order = order;
	}

	@Override
	public void onClick(View v)
	{
		// Each branch casts target to a different fragment type, so the controller passed in must
		// match the mode or the cast throws ClassCastException.
		switch (action) {
		case 0:
			PortfolioDerivativesFragment f2 = (PortfolioDerivativesFragment)target;
			f2.navigateTo(
				f2.isStockOptions() ? ScreenId.StockOptionsCancelOrder : ScreenId.DerivativesCancelOrder,
				order);
			break;
		case 1:
			DerivativesTicketFragment f1 = (DerivativesTicketFragment)target;
			f1.navigateTo(
				f1.isStockOptions() ? ScreenId.StockOptionsAmendOrder : ScreenId.DerivativesAmendOrder,
				order);
			break;
		default:
			PortfolioEquityFragment f3 = (PortfolioEquityFragment)target;
			f3.navigateTo(ScreenId.EquityOrderDetail, order);
		}
	}
}
