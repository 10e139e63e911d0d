package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data2.ColorTheme;
import app.lang.Language;
import app.res.ColorIds;
import app.res.StringIds;
import app.settings2.AppConfig;

/** The app's theme and language settings decide what UiUtil resolves keys to. */
@RunWith(RobolectricTestRunner.class)
public class ThemeLanguageTest {

    @Test
    public void switchingThemeChangesColours() {
        AppConfig cfg = AppConfig.getInstance();
        cfg.setTheme(ColorTheme.Black);
        int black = UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION);
        cfg.setTheme(ColorTheme.White);
        assertNotEquals(black, UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        cfg.setTheme(ColorTheme.Black);
        assertEquals(black, UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
    }

    @Test
    public void switchingLanguageChangesText() {
        AppConfig cfg = AppConfig.getInstance();
        cfg.setLanguage(Language.English);
        String english = UiUtil.getString(StringIds.BTN_BACK);
        cfg.setLanguage(Language.TraditionalChinese);
        String traditional = UiUtil.getString(StringIds.BTN_BACK);
        cfg.setLanguage(Language.SimplifiedChinese);
        String simplified = UiUtil.getString(StringIds.BTN_BACK);
        assertEquals("Back", english);
        assertNotEquals(english, traditional);
        assertNotEquals(english, simplified);
        // No language falls back to English.
        cfg.setLanguage(Language.None);
        assertEquals(english, UiUtil.getString(StringIds.BTN_BACK));
    }
}
