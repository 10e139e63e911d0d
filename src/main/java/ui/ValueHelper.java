package ui;

import app.data2.ColorAware;
import app.data2.ColorTheme;
import app.lang.Language;
import app.res.StringIds;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

/**
 * Value formatting for the profile screens: dates and times as the format type says, the titles
 * of the settings rows, and the names of the language and theme choices.
 */
public final class ValueHelper {

    private ValueHelper() {
    }

    public static String formatDate(FormatType type, Object value) {
        return ValueFormatter.formatDate(type, value);
    }

    /** The title of a settings row: its string in the current language, else the row's own title. */
    public static String getRowTitle(ColorAware row) {
        if (row == null) {
            return "";
        }
        int id;
        switch (row) {
            case Language: id = StringIds.LBL_LANGUAGE; break;
            case Theme: id = StringIds.LBL_THEME; break;
            case OrderType: id = StringIds.LBL_ORDER_TYPE; break;
            case Biometric: id = StringIds.LBL_BIOMETRIC; break;
            case QuoteMeter: id = StringIds.LBL_QUOTE_METER; break;
            case SystemInfo: id = StringIds.LBL_SYSTEM_INFO; break;
            case Disclaimer: id = StringIds.LBL_DISCLAIMER; break;
            case UpDown: id = StringIds.LBL_UP_DOWN_COLOUR; break;
            case ConfirmOrder: id = StringIds.LBL_CONFIRM_ORDER; break;
            case Diagnostic: id = StringIds.LBL_DIAGNOSTIC; break;
            case Report: id = StringIds.BTN_REPORT; break;
            default: id = 0; break;
        }
        String text = id != 0 ? UiUtil.getString(id) : null;
        return text != null && text.length() > 0 ? text : row.title;
    }

    /** The name of a language as the language list shows it. */
    public static String getLanguageName(Language language) {
        return ValueFormatter.languageName(language);
    }

    /** The name of a colour theme (black or white). */
    public static String getThemeName(ColorTheme theme) {
        if (theme == ColorTheme.White) {
            return UiUtil.getString(StringIds.LBL_THEME_WHITE);
        }
        if (theme == ColorTheme.Black) {
            return UiUtil.getString(StringIds.LBL_THEME_BLACK);
        }
        return "";
    }
}
