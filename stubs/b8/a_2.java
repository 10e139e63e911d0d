// Stand-in for the shrinker-named InvocationHandler that the AndroidX WebKit library wraps round a
// WebMessageListenerAdapter for the WebView APK (a private piece with no public name): the APK calls
// it for each posted web message.
package b8;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.internal.WebMessageListenerAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** Turns the WebView APK's onPostMessage calls into calls of the wrapped adapter. */
public final class a_2 implements InvocationHandler {
    private final WebMessageListenerAdapter listener;

    public a_2(WebMessageListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if ("onPostMessage".equals(method.getName()) && args != null && args.length >= 4) {
            String message = args[1] == null ? null : String.valueOf(args[1]);
            listener.onPostMessage((WebView) args[0], message, (Uri) args[2], Boolean.TRUE.equals(args[3]));
        }
        return null;
    }
}
