package app.request;

import app.order.OrderBase;
import app.res.AppContext;

/**
 * A trade side request from a transfer panel (e.g. QueryOTP before a stock transfer): its kind,
 * whether it needs the OTP step, and what it is about; it travels with the request as its
 * OrderBase.
 */
public class TradeRequest extends OrderBase {
    public final AppContext context;
    public final RequestType type;
    public final boolean needOtp;
    public String sessionKey;
    public String clientId;
    public String stockCode;
    /** The account a transfer goes to. */
    public String payee;

    public TradeRequest(AppContext context, RequestType type, boolean needOtp) {
        super((String) null);
        this.context = context;
        this.type = type;
        this.needOtp = needOtp;
        this.priceType = type;
    }
}
