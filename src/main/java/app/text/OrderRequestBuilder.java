package app.text;

import fix.message.FixMessage;

/** Builds the equity amend dialog's request. */
public final class OrderRequestBuilder {
    private OrderRequestBuilder() {
    }

    /** An AmendOrder of price and quantity (see FixMessages.buildAmendOrder). */
    public static FixMessage buildAmend(String orderNo, String clientId, double price, long quantity,
                                        boolean cancel, String broker, String otp) {
        return FixMessages.buildAmendOrder(orderNo, clientId, price, quantity, !cancel, broker, otp);
    }
}
