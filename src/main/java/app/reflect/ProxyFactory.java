package app.reflect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Makes an object of a boundary interface whose calls all go to an InvocationHandler (the way
 * the WebView provider's objects are reached across class loaders).
 */
public final class ProxyFactory {
    private ProxyFactory() {
    }

    /** A proxy of iface answered by handler, or null when there is no handler. */
    public static Object createProxy(Class<?> iface, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return Proxy.newProxyInstance(ProxyFactory.class.getClassLoader(), new Class<?>[] {iface}, handler);
    }
}
