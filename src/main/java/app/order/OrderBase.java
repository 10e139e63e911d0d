package app.order;

import android.support.v4.media.f_2;

import app.data2.DataSource;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.request.RequestType;

import fix.message.ItemType;

/**
 * 原始訂單資料
 */
public class OrderBase extends OrderRecord {

	public ItemType side = ItemType.None;
	public RequestType priceType = RequestType.None;
	public String accountNo = null;
	public String symbol = null;
	public String market = null;
	public String remarks = null;
	public DataSource exchange2 = DataSource.None;

	public String statusText = null;
	public int mode = 0;

	/**
	 * status is assigned after the super call; exchange and orderType come from OrderRecord's
	 * two-argument constructor.
	 */
	public OrderBase(int inStatus, ScreenType inExchange1, ViewMode inOrderType) {
		super(inExchange1, inOrderType);
		status = inStatus;
	}

	public OrderBase(String inOrderNo) {
		super();
		// text becomes "" when f_2.q(inOrderNo) is true, else the given number; exchange and
		// orderType stay None.
		text = f_2.q(inOrderNo) ? "" : inOrderNo;
	}

    /** Market code of the order's exchange (MarketCode.value), set by the tickets. */
    public short marketCode;
}
