package app.listener;

import app.data2.ColorTheme;
import app.lang.Language;

/**
 * A screen that follows the app's display settings: the language and the colour theme in use.
 */
public interface SettingsListener {

    default void onLanguageChanged(Language language) {
    }

    default void onThemeChanged(ColorTheme theme) {
    }
}
