package app.common;

import app.text.UiUtil;

/** Short-hands for the news screen: theme keys, string keys and UI-thread posting via {@link UiUtil}. */
public final class UiHelper {
    private UiHelper() {}

    public static int getColor(int key) {
        return UiUtil.getColor(key);
    }

    public static int getResId(int key) {
        return UiUtil.getDrawableId(key);
    }

    public static String getString(int key) {
        return UiUtil.getString(key);
    }

    public static void runOnUi(Runnable task) {
        UiUtil.runOnUi(task);
    }
}
