package app.order;

/** What a password or OTP request was about, carried with it as its OrderBase. */
public class FeedRequest extends OrderBase {
    public String account;
    public String clientId;
    public String newValue;

    public FeedRequest() {
        super((String) null);
    }
}
