package app.forgotpassword;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.config.ServerConfig;
import app.settings2.AppConfig;

/**
 * Builds the forgot-password request of the forgot-password screen: the server page that resets
 * the login password of a login id after checking the id-card number (ssid), in the app's
 * language unless one is given. Returns null when either value is missing.
 */
public final class ResetRequestBuilder {
    public String build(String loginId, String ssid, String languageCode) {
        if (loginId == null || loginId.isEmpty() || ssid == null || ssid.isEmpty()) {
            return null;
        }
        String lang = languageCode != null ? languageCode : AppConfig.getInstance().languageCode;
        return "http://" + ServerConfig.getInstance().server + "/forgotpassword?loginid=" + encode(loginId)
                + "&ssid=" + encode(ssid) + "&lang=" + encode(lang == null ? "en" : lang);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
