package app.panels;

import app.data2.ColorTheme;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.lang.Language;

/**
 * A panel screen's callbacks from its host: flags, visibility, reset, session and configuration
 * changes, and the display settings. Callbacks no one needs do nothing.
 */
public interface PanelCallbacks {

    default void onFlagChanged(Boolean flag) {
    }

    default void onVisibilityFlag(Boolean visible) {
    }

    default void onPanelReset() {
    }

    default void onSessionReady() {
    }

    default void onConfigChanged(ScreenType parent, ViewMode placeholder, String extra) {
    }

    default void onThemeChanged(ColorTheme colorTheme) {
    }

    default void onLanguageChanged(Language language) {
    }
}
