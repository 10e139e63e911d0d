package app.text;

/**
 * The app's UI helpers under the name the A+H screen uses: running on the UI thread, dp sizes and
 * quote code formatting, all done by UiUtil.
 */
public final class AppCoreBase {
    private AppCoreBase() {
    }

    /** Runs a task on the UI thread (at once when already there). */
    public static void runOnUi(Runnable task) {
        UiUtil.runOnUi(task);
    }

    /** dp to pixels for the app's display. */
    public static int dpToPx(int dp) {
        return UiUtil.dpToPx(dp);
    }

    /** A quote code in the form the given mode asks for (see UiUtil.formatCode). */
    public static String formatCode(String symbol, Object source, int mode) {
        return UiUtil.formatCode(symbol, source, mode);
    }
}
