package app.text;

import app.data2.Market;
import app.settings2.TradeSessionState;
import fix.message.FixMessage;
import fix.message.Formatter;

/** Pieces of the cash transfer requests to the trade server. */
public final class TradeUtil {

    /** The session's channel, whose id goes into requests. */
    public static final class Channel {
        /** The channel id the server gave this session ("" before log-on). */
        public String getId() {
            String id = TradeSessionState.getInstance().channelId;
            return id == null ? "" : id;
        }
    }

    public static final Channel channel = new Channel();

    private TradeUtil() {
    }

    /** The country code of a market: "HK" for Hong Kong, "VN" for the Vietnam markets, "" for none. */
    public static String getCountryCode(Market market) {
        if (market == null) {
            return "";
        }
        switch (market) {
            case HK:
                return "HK";
            case VN:
            case HSC:
                return "VN";
            default:
                return "";
        }
    }

    /**
     * A CashTransfer request of account clientId: transMode 2 is a withdrawal to an outside
     * account ("OCW"), 3 a transfer from one ("OCT"), any other a withdrawal to the linked bank
     * ("W"). null without an account.
     */
    public static FixMessage buildRequest(String clientId, int transMode, int recordAction) {
        if (clientId == null || clientId.isEmpty()) {
            return null;
        }
        String type = transMode == 2 ? "OCW" : transMode == 3 ? "OCT" : "W";
        return TradeMessages.build("CashTransfer", Formatter.CLIENT_ID, clientId, Formatter.TRANS_TYPE, type,
                Formatter.RECORD_ACTION, recordAction, Formatter.CHANNEL_ID, channel.getId());
    }

    /** A CashTransfer request takes its order's bank account, amount and remark. */
    public static void putTransfer(FixMessage msg, app.order.OrderRequest order) {
        fix.message.FieldMap d = msg.getFieldMap(fix.message.FieldGroup.DEFAULT);
        if (d == null || msg.header != fix.message.ItemType.CashTransfer) {
            return;
        }
        d.setString(Formatter.BANK_ID, order.bankId);
        d.setString(Formatter.BANK_ACC_NO, order.bankNo);
        d.setString(Formatter.BANK_NAME, order.bankName);
        d.setAmount(order.amount);
        d.setString(Formatter.TEXT, order.remark);
    }
}
