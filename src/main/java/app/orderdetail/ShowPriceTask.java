package app.orderdetail;

import app.text.TextStyle;
import app.text.ValueFormatter;

import app.model.OrderData;

/**
 * Posted to run later; fills the buy/sell label for the order and the stored
 * price.
 */
public final class ShowPriceTask implements Runnable {
	public final OrderDetailFragment controller;
	public final OrderData order;
	public final double price;
	
	public ShowPriceTask(OrderDetailFragment controller, OrderData order, double price) {
		this.controller = controller;
		this.order = order;
		this.price = price;
	}

	@Override
	public void run() {
		OrderDetailViews views = controller.views;
		// The views may not exist yet or any more, so a null buy/sell label skips the update.
		if (views.bsTypeValue != null) {
			String sOrdPrice = ValueFormatter.formatBuySell(order.bsType, true);
			controller.setTextLaterStyled((android.widget.TextView) views.bsTypeValue, sOrdPrice, TextStyle.BuySellCap, price);
		}
	}
}
