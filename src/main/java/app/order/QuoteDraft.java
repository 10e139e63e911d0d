package app.order;

import android.support.v4.media.g_2;

/**
 * quotePrice is a boxed Double, so besides the NaN default it can also hold null.
 */
public final class QuoteDraft extends OrderBase {

	/**
	 * 預設為 Double.NaN
	 */
	public Double quotePrice = Double.NaN;

	/**
	 * 預設為 Long.MIN_VALUE
	 */
	public long quoteTime = Long.MIN_VALUE;

	/**
	 * 預設為 true
	 */
	public boolean quoteActive = true;

	/**
	 * 預設為 "04"
	 */
	public String quoteCode = "04";

	/** The order sells (an offer-queue tap) rather than buys. */
	public boolean isSell = false;

	/** Quantity and order type code ("04"...) as the ticket takes them from a quote tap. */
	public long quantity = 0L;
	public String orderType = "04";

	/** The ticket fills in the rest of the order (price, lot) from the quote of code. */
	public boolean autoFill = false;

	/** The request id the ticket screen is opened with (0: a plain new order). */
	public int key = 0;

	public QuoteDraft() {
		super(null);
		g_2.newEmptyDate();
	}

	public QuoteDraft(String inOrderNo) {
		super(inOrderNo);
		g_2.newEmptyDate();
	}
}
