/*
 * A BaseHandler whose handle override ignores every call.
 */
package app.gl.shader;

import app.handler.BaseHandler;

public final class EmptyHandler extends BaseHandler {
    public EmptyHandler() {}

    /**
     * Empty listener
     */
    @Override
    public final void handle() {
    }
}
