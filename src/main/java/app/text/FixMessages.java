/*
 * Builds the amend screen's trade requests: order status, amend or cancel, OTP verify and request,
 * and a symbol's open orders. Each method returns null when a required value is missing, and
 * otherwise passes a request name and field/value pairs to TradeMessages.build. Only the
 * amend/cancel and OTP request builders then set the message header.
 */
package app.text;

import fix.message.FixMessage;
import fix.message.Formatter;
import fix.message.ItemType;

/** Builds the amend screen's trade requests. */
public final class FixMessages {
    private FixMessages() {
    }

    /** One order's status. */
    public static FixMessage buildOrderStatus(String clientId, Object connectionId, String code, Object source,
                                              String orderNo) {
        // Only clientId and orderNo are checked; code and connectionId go on as given, even when
        // null.
        if (clientId == null || orderNo == null)
            return null;
        return TradeMessages.build("OrderStatusQuery", Formatter.CLIENT_ID, clientId, Formatter.STOCK_CODE, code,
                Formatter.ORDER_ID, orderNo, Formatter.CHANNEL_ID, connectionId);
    }

    /** An AmendOrder (isAmend) or a CancelOrder of an order. */
    public static FixMessage buildAmendOrder(String orderNo, String clientId, double price, long quantity,
                                             boolean isAmend, String broker, String otp) {
        if (orderNo == null || clientId == null)
            return null;
        // A cancel sends null for price and quantity instead of the given values, so only an amend
        // carries them; broker goes in the TEXT field.
        FixMessage msg = TradeMessages.build(isAmend ? "AmendOrder" : "CancelOrder",
                Formatter.CLIENT_ID, clientId, Formatter.ORDER_ID, orderNo,
                Formatter.PRICE, isAmend ? price : null, Formatter.ORDER_QTY, isAmend ? quantity : null,
                Formatter.TEXT, broker, Formatter.ONE_TIME_PASSWORD, otp);
        // The header follows the same isAmend choice as the request name, so the two always agree.
        msg.header = isAmend ? ItemType.AmendOrder : ItemType.CancelOrder;
        return msg;
    }

    /** Verifies an OTP code. */
    public static FixMessage buildOtpVerify(String otp, int mode) {
        // Unlike the order checks above, an empty string is rejected as well as null.
        if (otp == null || otp.isEmpty())
            return null;
        return TradeMessages.build("VerifyTradePIN", Formatter.ONE_TIME_PASSWORD, otp, Formatter.RECORD_ACTION, mode);
    }

    /** Asks for an OTP to be sent to the client. */
    public static FixMessage buildOtpRequest(String clientId, int action, int method) {
        if (clientId == null || clientId.isEmpty())
            return null;
        // The delivery method is sent in the TEXT field.
        FixMessage msg = TradeMessages.build("QueryOTP", Formatter.CLIENT_ID, clientId, Formatter.RECORD_ACTION, action,
                Formatter.TEXT, method);
        msg.header = ItemType.QueryOTP;
        return msg;
    }

    /** The open orders in one symbol. */
    public static FixMessage buildOrderBookQuery(String code, Object source, Object connectionId) {
        // Only a null code is rejected here; an empty one is still sent.
        if (code == null)
            return null;
        return TradeMessages.build("OrderList", Formatter.STOCK_CODE, code, Formatter.CHANNEL_ID, connectionId);
    }
}
