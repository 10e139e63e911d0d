package app.order;

/** What a password change request is for: the trading account and the new password. */
public class PasswordChangeInfo {
    public String account = "";
    public String newPassword = "";
}
