/*
 * Builds the single WebView provider factory when the class loads. It wraps a proxy of the
 * boundary interface, backed by a handler from f_2, in a MultiAdapter. If the needed class is not
 * found it falls back to NoOpFactory. Any other reflection failure is rethrown as a
 * RuntimeException, which makes the class fail to initialize.
 */
package app.webview;

import android.support.v4.media.f_2;

import app.adapter.MultiAdapter;
import app.fallback.NoOpFactory;
import app.reflect.ProxyFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public final class WebViewFactoryHolder {
    public static final WebViewProviderFactory factory;

    static {
        WebViewProviderFactory providerFactory;
        try {
            InvocationHandler handler = f_2.createWebViewProviderFactory();
            providerFactory =
                new MultiAdapter(8,
                    (WebViewProviderFactoryBoundaryInterface) ProxyFactory.createProxy(
                        WebViewProviderFactoryBoundaryInterface.class, handler));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            // no provider factory class present: use a no-op fallback
            providerFactory = new NoOpFactory();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        // The factory is assigned exactly once, on either the proxy path or the fallback path.
        factory = providerFactory;
    }
}
