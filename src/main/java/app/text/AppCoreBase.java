package app.text;

/**
 * The app's UI helpers under the name some screens use: running on the UI thread, labels, dp
 * sizes, times and quote code formatting, mostly done by UiUtil.
 */
public final class AppCoreBase {
    private AppCoreBase() {
    }

    /** Runs a task on the UI thread (at once when already there). */
    public static void runOnUi(Runnable task) {
        UiUtil.runOnUi(task);
    }

    /** Posts a task to the UI thread. */
    public static void postToUi(Runnable task) {
        UiUtil.post(task);
    }

    /** A label (string id) in the current language. */
    public static String getLabel(int key) {
        return UiUtil.getLabel(key);
    }

    /**
     * A time of day: style 1 hours and minutes, 2 (and any other) hours, minutes and seconds.
     * A missing time gives "".
     */
    public static String formatTime(java.util.Date time, int style) {
        if (time == null || time.getTime() <= 0L) {
            return "";
        }
        String pattern = style == 1 ? "HH:mm" : "HH:mm:ss";
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(time);
    }

    /** True for text worth showing: not null, not empty, not only dashes or blanks. */
    public static boolean isDisplayable(String text) {
        return text != null && !text.replace("-", "").trim().isEmpty();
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
