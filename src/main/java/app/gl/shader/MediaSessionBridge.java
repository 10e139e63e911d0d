/*
 * Final subclass of RootViewsCallback that adds no members of its own.
 */
package app.gl.shader;

public final class MediaSessionBridge extends android.support.v4.media.session.RootViewsCallback {
}
