package app.account;

import app.data2.ColorTheme;
import app.lang.Language;

/**
 * One login: what the user entered (id, password, switches), what the login returned (user id,
 * session id, token, routes) and the saved preferences of that login (UserPref).
 */
public class LoginInfo {
    public final String loginId;
    public String password;
    public String passcode;
    public String message;
    public String remark;
    public boolean saveLogin;
    public boolean saveLoginId;
    public boolean savePassword;
    public boolean autoLogin;
    public boolean biometricLogin;
    // Device login (HK)
    public String authCode;
    public String deviceId;
    public String deviceName;
    public String deviceType;
    public String brokerId;
    /** The server should remember this device (no OTP next time). */
    public boolean registerDevice;
    // Login result
    public String id;
    public String userId;
    public String sessionId;
    public String token;
    public String route;
    public String altRoute;
    public String backupRoute;
    /** The name of the server the login went to (shown in problem reports). */
    public String serverName;
    /** The user's type letter from the login reply ("Z": the OTP comes from the OTP app). */
    public String userType;
    // Saved preferences
    public String futuresToken;
    public String futuresTokenDeviceId;
    public int futuresTokenCreateTime;
    public String stockOptsToken;
    public String stockOptsTokenDeviceId;
    public int stockOptsTokenCreateTime;
    public boolean rememberLoginId;
    public boolean rememberPassword;
    public ColorTheme theme;
    public Language language;
    public boolean showDataUsage;
    public boolean showAgreement;
    public int delayUsed = Integer.MIN_VALUE;
    public String orderType;

    public LoginInfo(String loginId) {
        this.loginId = loginId;
        this.userId = loginId;
    }
}
