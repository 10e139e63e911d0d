package app.handler;

/** An action run on request (handle); subclasses say what it does. */
public abstract class BaseHandler {

    public abstract void handle();
}
