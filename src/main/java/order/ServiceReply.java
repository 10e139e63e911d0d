package order;

/** A server service's reply to a screen's request: whether it succeeded, its code and message. */
public class ServiceReply {
    public final boolean success;
    public final String code;
    public final String message;

    public ServiceReply(boolean success, String code, String message) {
        this.success = success;
        this.code = code == null ? "" : code;
        this.message = message == null ? "" : message;
    }
}
