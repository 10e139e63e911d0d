package app.response;

/** A reply handed to a screen's onResponse. */
public class Response {
    public boolean success;
    public String errorCode;
    public String errorMessage;
}
