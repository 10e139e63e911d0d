// Stand-in for the shrinker-named WebMessageListenerAdapter boundary of the AndroidX WebKit library:
// the InvocationHandler the WebView APK calls for each posted web message.
package b8;

import android.net.Uri;
import android.webkit.WebView;

import app.actionbar.i0_2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** Turns the WebView APK's onPostMessage calls into calls of the wrapped listener. */
public final class a_2 implements InvocationHandler {
    private final i0_2 listener;

    public a_2(i0_2 listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if ("onPostMessage".equals(method.getName()) && args != null && args.length >= 4) {
            String message = args[1] == null ? null : String.valueOf(args[1]);
            listener.b((WebView) args[0], message, (Uri) args[2], Boolean.TRUE.equals(args[3]));
        }
        return null;
    }
}
