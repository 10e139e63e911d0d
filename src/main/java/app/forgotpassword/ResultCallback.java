package app.forgotpassword;

/**
 * Reports a token outcome to an OtpFragment; result is a boxed Boolean and can be null. Callers
 * call onResult; the login screens name their handler onFlowStatusChanged (the workspace ones) or
 * onOtpResult (the base login screen), so the call passes on along those names.
 */
public interface ResultCallback {
    default void onResult(OtpFragment tokenView, String token, Boolean result) {
        onFlowStatusChanged(tokenView, token, result);
    }

    default void onFlowStatusChanged(OtpFragment tokenView, String token, Boolean result) {
        onOtpResult(tokenView, token, result);
    }

    default void onOtpResult(OtpFragment tokenView, String token, Boolean result) {
    }
}
