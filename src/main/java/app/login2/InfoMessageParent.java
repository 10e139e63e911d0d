package app.login2;

/** A screen that opens the OTP dialog and takes the entered code back (onResult). */
public interface InfoMessageParent extends StringResultListener {
}
