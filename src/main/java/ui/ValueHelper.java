package ui;

import app.text.FormatType;
import app.text.ValueFormatter;

/** Value formatting for the profile screens: dates and times as the format type says. */
public final class ValueHelper {

    private ValueHelper() {
    }

    public static String formatDate(FormatType type, Object value) {
        return ValueFormatter.formatDate(type, value);
    }
}
