package app.text;

import app.order.OrderRequest;

import fix.message.FixMessage;
import fix.message.Formatter;

/** Builds the VelneBex ticket's and the password screens' trade requests. */
public final class MessageFactory {
    private MessageFactory() {
    }

    /** The account's position in the producer's symbol. */
    public static FixMessage createMessage(OrderRequest o) {
        if (o == null || o.account == null)
            return null;
        return TradeMessages.build("Portfolio", Formatter.CLIENT_ID, o.account, Formatter.STOCK_CODE, o.symbol);
    }

    /** The instrument query of a symbol. */
    public static FixMessage createFieldMessage(String code, Object exchange, Object market) {
        return RequestBuilder.buildQuoteRequest(code, exchange, market);
    }

    /** A NewOrder of the request. */
    public static FixMessage createOrderMessage(OrderRequest o, String pin) {
        return MessageBuilder.buildOrderMessage(o, pin);
    }

    /** Asks for an OTP for the client. */
    public static FixMessage buildOtpRequestMessage(String clientId, int action, int method) {
        return FixMessages.buildOtpRequest(clientId, action, method);
    }

    /** Verifies an OTP. */
    public static FixMessage buildOtpMessage(String otp, int mode) {
        return FixMessages.buildOtpVerify(otp, mode);
    }

    /** Changes the login password. */
    public static FixMessage buildChangePasswordMessage(String oldPassword, String newPassword) {
        return RequestFactory.createChangePasswordRequest(oldPassword, newPassword);
    }
}
