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
	/** The order's exchange as its source gives it (a DataSource, an Exchange or a screen type). */
	public Object exchange2 = DataSource.None;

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
		// text becomes "" when f_2.isNullOrEmpty(inOrderNo) is true, else the given number; exchange and
		// orderType stay None.
		text = f_2.isNullOrEmpty(inOrderNo) ? "" : inOrderNo;
	}

    /** Market code of the order's exchange (MarketCode.value), set by the tickets. */
    public short marketCode;

    // ---- order fields the tickets carry from a request into its draft (OrderRequest, OrderDraft)
    public Object dataSource;
    public boolean isBuy;
    public double price = Double.NaN;
    public double condPrice = Double.NaN;
    public double condBidPrice = Double.NaN;
    public double mpBidPrice = Double.NaN;
    public double mpAskPrice = Double.NaN;
    public String stockCode;
    public short tradeCode;
    public Object validity;
    public double triggerPrice = Double.NaN;
    public String triggerType;
    public String note;
    public String condition = "";
    public java.util.Date expiry;
    public String reference;
    /** Sub-account number, as the order messages carry it. */
    public String subAccount = null;

    /** Sets the one symbol the request is about. */
    public final void setSymbol(String code) {
        this.symbol = code;
        setSingleItem(code);
    }

    /** Sets the stock code the draft is for: its code and its one symbol. */
    public final void setCode(String code) {
        this.code = code;
        setSymbol(code);
    }

    /** Adds a symbol to the request's list. */
    public final void addSymbol(String code) {
        if (code != null && !this.items.contains(code)) {
            this.items.add(code);
        }
    }

    /** The request's symbols, replacing the list. */
    public void setSymbols(java.util.ArrayList codes) {
        setItems(codes);
    }

    /** The order reference (order number) the request is about. */
    public final void setOrderRef(String ref) {
        this.orderNo = ref;
        this.reference = ref;
    }

    /** The request's id as its result events carry it back (the sender's own key). */
    public Object id = null;
    /** Reference and sub-code the result events echo to the screens. */
    public String refId = null;
    public String subCode = null;
    /** Text the request carries to its result (e.g. the account number of a bank list query). */
    public String message = null;
    /** Extra data the request carries to its result event (its ticket, its draft...). */
    public Object extra = null;
    /** When the request was sent, for the reply latency. */
    public java.util.Date startTime = android.support.v4.media.g_2.now();
}
