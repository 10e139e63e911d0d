package app.push;

import java.util.Date;

/**
 * An event delivered to screens (onEventDone, onEventReceived): a network reply or push turned
 * into a result. The int kinds (type, status, kind, category, eventType, pushType, d) are 1-based
 * enum values, read with IntEnums.ordinal. ResultEvent, OrderEvent and the other events extend it.
 */
public class PushMessage {
    // Kinds
    public int d;
    public int type;
    public int status;
    public int kind;
    public int category;
    public int eventType;
    public int pushType;
    // What it is about
    public String symbol;
    public String symbolCode;
    public String code;
    public String itemKey;
    public String requestKey;
    public String message;
    // Outcome
    public boolean success;
    public boolean retry;
    public boolean pending;
    public boolean silent;
    public boolean handled;
    public boolean completed;
    public boolean cancelled;
    public boolean forced;
    public boolean found;
    public boolean replace;
    public boolean refresh;
    public boolean fullRefresh;
    public boolean hasData;
    public boolean hasQuote;
    public boolean hasMessage;
    public boolean hasServerTime;
    // Times
    public Date time;
    public Date date;
    public Date timestamp;
    public Date serverTime;

    public PushMessage() {
    }

    public PushMessage(int type, boolean success) {
        this.type = type;
        this.success = success;
    }
}
