package app.order;

import android.support.v4.media.g_2;

import app.values.ValueMap;

/**
 * 原始交易委託資料
 */
public final class OrderDraft extends OrderBase {

	// 建立 ValueMap 物件，結果不保留
	{
		new ValueMap();
	}

	/**
	 * 預設為 Short.MIN_VALUE。
	 */
	public short level = Short.MIN_VALUE;

	/**
	 * NaN marks an unset price; test with Double.isNaN, since NaN never equals itself.
	 */
	public double openPrice = Double.NaN, highPrice = Double.NaN, lowPrice = Double.NaN, closePrice = Double.NaN;

	public double lastPrice = Double.NaN;

	/**
	 * 預設為 Long.MIN_VALUE。
	 */
	public long timestamp = Long.MIN_VALUE;

	/**
	 * 預設為 true。
	 */
	public boolean enabled = true;
	/** The draft may be sent as an order (the equity ticket greys its order buttons otherwise). */
	public boolean orderEnabled = true;
	/**
	 * The ticket's order type code ("04"...) and quantity in shares or contracts (Long.MIN_VALUE:
	 * none given, which the ticket starts as one contract or zero shares). They hide the
	 * record's screen mode (OrderRecord.orderType, set when the draft is dispatched) and its int
	 * count; code that holds the draft as an OrderBase sees those.
	 */
	public String orderType = "";
	public long quantity = Long.MIN_VALUE;

	public String remark = null;

	/** The order sequence number of the request, used as the order key when a reply has none. */
	public String osn = null;
	/** Set when the draft was filled from a quote; the ticket opens with its values. */
	public boolean prefilled = false;
	/** The ticket opens on the smart (conditional) order tab rather than a plain order. */
	public boolean smartOrder = false;

	public OrderDraft() {
		// null selects OrderBase(String), the only one-argument constructor of OrderBase.
		super(null);
		g_2.newEmptyDate();
	}

	public OrderDraft(String inOrderNo) {
		super(inOrderNo);
		g_2.newEmptyDate();
	}
}
