package app.text;

import fix.message.FixMessage;

/** Builds the quote actions' cancel request. */
public final class FixRequestFactory {
    private FixRequestFactory() {
    }

    /** A CancelOrder (or, with amend, an AmendOrder with no new values) of an order. */
    public static FixMessage buildRequest(String clientId, String symbol, String orderNo, boolean amend,
                                          String broker, String otp) {
        FixMessage msg = FixMessages.buildAmendOrder(orderNo, clientId, Double.NaN, Long.MIN_VALUE, amend, broker, otp);
        if (msg != null && symbol != null) {
            fix.message.FieldMap row = msg.getFieldMap(fix.message.FieldGroup.DEFAULT);
            row.setString(fix.message.Formatter.STOCK_CODE, symbol);
        }
        return msg;
    }
}
