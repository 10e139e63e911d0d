package app.adapter;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import app.webview.WebViewProviderFactory;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * Adapts the WebView APK's boundary factory (kind 8, the only kind made) to the app's
 * WebViewProviderFactory: each provider handler it returns is wrapped in a proxy of the provider
 * boundary interface, and its supported features are passed on.
 */
public final class MultiAdapter implements WebViewProviderFactory {
    public final int kind;
    public final WebViewProviderFactoryBoundaryInterface boundary;

    public MultiAdapter(int kind, WebViewProviderFactoryBoundaryInterface boundary) {
        this.kind = kind;
        this.boundary = boundary;
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webview) {
        InvocationHandler handler = boundary.createWebView(webview);
        return (WebViewProviderBoundaryInterface) Proxy.newProxyInstance(
                WebViewProviderBoundaryInterface.class.getClassLoader(),
                new Class<?>[] {WebViewProviderBoundaryInterface.class}, handler);
    }

    @Override
    public String[] getFeatures() {
        return boundary.getSupportedFeatures();
    }
}
