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

	public QuoteDraft() {
		super(null);
		g_2.c();
	}

	public QuoteDraft(String inOrderNo) {
		super(inOrderNo);
		g_2.c();
	}
}
