/*
 * When run, adds a header, six text views and a footer to an order queue view in a fixed order,
 * skipping any that are null.
 */
package app.quote.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

public final class OrderQueueAdder implements Runnable {

	public final UCOrderQueueView queue;
	public final View header;
	public final TextView tradeTimeView;
	public final TextView volumeView;
	public final TextView priceView;
	public final TextView flagView;
	public final TextView flagColorView;
	public final TextView netChgView;
	public final View footer;

	/**
	 * Constructor
	 */
	public OrderQueueAdder(UCOrderQueueView queue, CustLinearLayout header, TextView tradeTimeView, TextView volumeView, TextView priceView, TextView flagView, TextView flagColorView, TextView netChgView, View footer) {
		this.queue = queue;
		this.header = header;
		this.tradeTimeView = tradeTimeView;
		this.volumeView = volumeView;
		this.priceView = priceView;
		this.flagView = flagView;
		this.flagColorView = flagColorView;
		this.netChgView = netChgView;
		this.footer = footer;
	}

	@Override
	public void run() {
		// Children are appended as header, trade time, volume, price, flag, flag colour, net
		// change, footer, and the queue's child order follows this sequence. Each view must not
		// already have a parent, or addView throws.
		ViewGroup wrapper = queue;
		View obj = header;
		if (obj != null) wrapper.addView(obj);
		TextView obj2 = tradeTimeView;
		if (obj2 != null) wrapper.addView(obj2);
		obj2 = volumeView;
		if (obj2 != null) wrapper.addView(obj2);
		obj2 = priceView;
		if (obj2 != null) wrapper.addView(obj2);
		obj2 = flagView;
		if (obj2 != null) wrapper.addView(obj2);
		obj2 = flagColorView;
		if (obj2 != null) wrapper.addView(obj2);
		obj2 = netChgView;
		if (obj2 != null) wrapper.addView(obj2);
		obj = footer;
		if (obj != null) wrapper.addView(obj);
	}
}
