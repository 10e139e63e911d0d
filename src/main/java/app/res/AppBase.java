package app.res;

import android.app.Application;
import android.content.Context;

import app.data.NetworkManager;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

/**
 * Base of the Application as the connection tasks (retry, reconnect, layout load) see it: the
 * session state, the settings, the network manager and the workspace activity.
 */
public abstract class AppBase extends Application {
    /** The application context, for raw resources. */
    public static Context appContext = null;

    public final TradeSessionState session = TradeSessionState.getInstance();
    public final AppConfig config = AppConfig.getInstance();
    public NetworkManager network = null;
    /** The workspace activity while it runs. */
    public RootActivity activity = null;
}
