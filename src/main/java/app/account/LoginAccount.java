package app.account;

/** The logged-in trade account as the web pages need it: login id and session key. */
public class LoginAccount {
    public String loginId;
    public String sessionKey;
    public String channel = "";

    public final String getChannel() {
        return channel;
    }

    public LoginAccount() {
    }

    public LoginAccount(String loginId, String sessionKey) {
        this.loginId = loginId;
        this.sessionKey = sessionKey;
    }
}
