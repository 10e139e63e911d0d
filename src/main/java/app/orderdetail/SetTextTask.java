/*
 * Runnable that writes the status text into the detail view's status label and colours it from the
 * order status and the quote's buy/sell type. Nothing happens when that label is missing.
 */
package app.orderdetail;

import android.widget.TextView;

import app.text.PriceColorizer;

import app.model.OrderData;

import app.data2.OrderStatus;

public final class SetTextTask implements Runnable {
	public final OrderDetailFragment controller;
	public final String text;
	public final OrderStatus order;
	public final OrderData quote;
	
	public SetTextTask(OrderDetailFragment controller, String text, OrderStatus order, OrderData quote) {
		this.controller = controller;
		this.text = text;
		this.order = order;
		this.quote = quote;
	}

	@Override
	public void run() {
		OrderDetailViews views = controller.views;
		TextView statusView = (TextView) views.statusValue;
		if (statusView != null) {
			statusView.setText(text);
			PriceColorizer.colorizeOrderStatus(order, statusView, quote.bsType, false);
		}
	}
}
