package app.session;

import app.data2.QuoteField;
import app.ui6.DataSource;

/**
 * Session-wide switches the G2FF/G2SOF server sends at login (system flags): whether cash
 * transfers are internal, and whether a soft token (OTP) is still needed.
 */
public class AppSession extends DataSource {
    private static AppSession instance;

    public boolean cashTransferInternal;
    public boolean needSoftToken = true;

    public static synchronized AppSession getInstance() {
        if (instance == null)
            instance = new AppSession();
        return instance;
    }

    /** The server does the OTP step itself: no soft token is needed any more. */
    public final void clearNeedSoftToken() {
        if (needSoftToken) {
            needSoftToken = false;
            notifyChanged(QuoteField.NeedOTPList);
        }
    }
}
