package app.record;

import app.order.OrderBase;

/** What a login password screen request was about, carried with it as its OrderBase. */
public class RequestMeta extends OrderBase {
    public String key;
    public String account;
    public String newPassword;

    public RequestMeta() {
        super((String) null);
    }
}
