package app.text;

import app.request.RequestMessage;
import app.request.RequestType;
import app.request.builder.BuyingPowerRequest;

import fix.message.FixMessage;
import fix.message.Formatter;
import fix.message.ItemType;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the login password screen's trade requests and the derivatives buying power request. */
public final class RequestFactory {
    private RequestFactory() {
    }

    /** The G2FF BuyingPower request {accNo, productID, price, qty, side, orderType}. */
    public static RequestMessage build(BuyingPowerRequest r) {
        if (r == null || r.accountNo == null)
            return null;
        RequestMessage m = new RequestMessage(RequestType.BuyingPower);
        JSONObject o = new JSONObject();
        try {
            o.put("accNo", r.accountNo);
            o.put("productID", r.stockCode == null ? "" : r.stockCode);
            // JSONObject.put rejects NaN with a JSONException, so a NaN price is sent as 0.0
            // instead.
            o.put("price", Double.isNaN(r.price) ? 0.0 : r.price);
            o.put("qty", r.qty);
            o.put("side", r.isBuy ? "B" : "S");
            o.put("orderType", r.orderType == null ? "" : r.orderType);
        } catch (JSONException e) {
            // On a JSONException the message is still returned, carrying the fields put before the
            // failure.
            e.printStackTrace();
        }
        m.payload = o;
        return m;
    }

    /** Verifies an OTP. */
    public static FixMessage createOtpRequest(String otp, int mode) {
        return FixMessages.buildOtpVerify(otp, mode);
    }

    /** Asks for an OTP for the client. */
    public static FixMessage createKeyRequest(String clientId, int action, int method) {
        return FixMessages.buildOtpRequest(clientId, action, method);
    }

    /** ChangeLoginPW {PASSWORD, NEW_LOGIN_PWD}. */
    public static FixMessage createChangePasswordRequest(String oldPassword, String newPassword) {
        if (oldPassword == null || oldPassword.isEmpty() || newPassword == null || newPassword.isEmpty())
            return null;
        FixMessage msg = TradeMessages.build("ChangeLoginPW", Formatter.PASSWORD, oldPassword,
                Formatter.NEW_LOGIN_PWD, newPassword);
        // Replaces the ItemType that FixCodec.itemType gave for the name "ChangeLoginPW".
        msg.header = ItemType.ChangeLoginPW;
        return msg;
    }
}
