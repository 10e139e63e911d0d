package app.text;

/**
 * Trade-session switches shared by the order screens: whether orders carry the one-time password,
 * and whether the server should keep the OTP for the rest of the session.
 */
public final class SessionHolder {
    /** The OTP options of the current trade session. */
    public static final class State {
        /** Ask the server to keep the OTP valid for later orders. */
        public boolean keepOtp;
    }

    /** Orders send the one-time password when set. */
    public static boolean otpEnabled = false;
    public static final State session = new State();

    private SessionHolder() {}
}
