package app.order;

import java.util.Date;

import android.support.v4.media.f_2;
import android.support.v4.media.g_2;

import app.data2.ScreenType;
import app.data2.ViewMode;

/**
 * 儲存最基本的委託單資料基本型別。
 */
public class OrderRecord {

	/**
	 * Raw list of String values. The list object is never reassigned; setItems replaces its
	 * contents while holding a lock on the list itself.
	 */
	public final java.util.ArrayList items = new java.util.ArrayList();

	public String code = null;

	/** The quote symbol a screen opened with this record shows (options rows set it). */
	public String symbol = null;

	public String text = null;

	public ScreenType exchange = ScreenType.None;

	public ViewMode orderType = ViewMode.None;

	/**
	 * 預設為 1。
	 */
	public int quantity = 1;

	public int status = 0;

	public int errorCode = 0;

	public int retryCount = 0;

	/**
	 * Set once per instance from g_2.newEmptyDate() when the object is built.
	 */
	public Date createTime = g_2.newEmptyDate();

	public int sequence = 0;

	/**
	 * 可存放任何輔助資料。
	 */
	public Object tag = null;
	/** The order number (and the order id) the record is about, for confirm and amend replies. */
	public String orderNo = null;
	public String orderId = null;
	/** A caller's own name for the request (news story requests carry their request key). */
	public String externalId = null;
	/** What the request is for, set by its sender (9: a news story). */
	public int state = 0;

	public OrderRecord() {
		super();
	}

	public OrderRecord(ScreenType inExchange1, ViewMode inOrderType) {
		super();
		exchange = inExchange1;
		orderType = inOrderType;
	}

	public OrderRecord(ScreenType inExchange1) {
		super();
		exchange = inExchange1;
	}

	/**
	 * orderType 固定為 Phone；若 inItem1 非空白則設定為唯一的 items 資料。
	 */
	public OrderRecord(ScreenType inExchange1, String inItem1) {
		super();
		ViewMode DEFAULT_ORDERTYPE = ViewMode.Phone;
		exchange = inExchange1;
		orderType = DEFAULT_ORDERTYPE;

		if (!f_2.isNullOrEmpty(inItem1)) {
			setSingleItem(inItem1);
		}
	}

	/**
	 * 清除原有 items 內容，設定為指定的單一資料字串。
	 * 若傳入空白則不做任何處理。
	 */
	public final void setSingleItem(String inValue) {
		// Existing items are kept, not cleared, when f_2.isNullOrEmpty(inValue) is true.
		if (f_2.isNullOrEmpty(inValue)) return;

		java.util.ArrayList list = new java.util.ArrayList();
		list.add(inValue);
		setItems(list);
	}

	/**
	 * 清除原有 items 內容，設定為指定的多項資料。
	 */
	public final void setItems(java.util.ArrayList inItems) {
		synchronized (items) {

			if (items.size() > 0) {
				items.clear();
			}

			if ((inItems != null)
					&& (inItems.size() > 0)) {
				// Copies the element references, so later changes to the caller's list do not
				// reach items. Null or empty input leaves items empty.
				items.addAll(inItems);
			}
		}
	}

	/** The stock code the record is about (null when unset). */
	public String getCode() {
		return code;
	}

	/**
	 * 取得 items (若有) 中的第一項值。
	 */
	public final String firstItem() {
		String sValue = null;


		java.util.ArrayList array = items;

		if (array.size() > 0) {
			sValue = (String) array.get(0);
		}

		// Never returns null: an empty list or a null first element both give "".
		return (sValue == null) ? "" : sValue;
	}


	/**
	 * 傳回 items 項目中的唯一字串成員；若不是恰好一個項目則傳回空字串。
	 */
	public final String singleItem() {
		String sValue = null;

		java.util.ArrayList array = items;

		if (array.size() == 1) {
			sValue = (String) array.get(0);
		}

		return (sValue == null) ? "" : sValue;
	}


	/**
	 * exchange 及 orderType 相同則視為相等。
	 */
	@Override
	public final boolean equals(Object inRecord) {
		if ((inRecord != null)
				&& (inRecord instanceof OrderRecord)) {

			OrderRecord order2 = (OrderRecord) inRecord;
			// Only exchange and orderType are compared; items, text and status are ignored. The
			// argument's exchange must be non-null, or this throws.
			if (order2.exchange.equals(exchange)
					&& order2.orderType.equals(orderType)) {

				return true;
			}
		}

		return false;
	}

	@Override
	public final int hashCode() {
		int h = (exchange == null) ? 0 : exchange.hashCode();
		return 31 * h + ((orderType == null) ? 0 : orderType.hashCode());
	}

}
