package app.forgotpassword;

/**
 * Reports a token outcome to an OtpFragment; result is a boxed Boolean and can be null.
 */
public interface ResultCallback {
    void onResult(OtpFragment tokenView, String token, Boolean result);
}
