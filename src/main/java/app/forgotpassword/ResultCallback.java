package app.forgotpassword;

/**
 * Reports a token outcome to an OtpFragment; result is a boxed Boolean and can be null. Callers
 * call onResult; the login screens name their handler onOtpResult, so the call passes on to it.
 */
public interface ResultCallback {
    default void onResult(OtpFragment tokenView, String token, Boolean result) {
        onOtpResult(tokenView, token, result);
    }

    default void onOtpResult(OtpFragment tokenView, String token, Boolean result) {
    }
}
