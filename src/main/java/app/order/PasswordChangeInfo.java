package app.order;

/**
 * What a password change request is for: the trading account and the new password. It goes with
 * the JSON request as its order record, so the reply can be matched to it.
 */
public class PasswordChangeInfo extends OrderBase {
    public String account = "";
    public String newPassword = "";

    public PasswordChangeInfo() {
        super((String) null);
    }
}
