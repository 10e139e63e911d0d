package app.widgets;

import app.text.UiUtil;

/**
 * Makes the request key for a code the pad adds with a count: the code in its short form, then
 * the count ("" for an empty code or a count below 1).
 */
public final class PadKeyBuilder {

    public String build(String code, int number) {
        if (code == null || code.trim().isEmpty() || number < 1) {
            return "";
        }
        String shortCode = UiUtil.formatCode(code.trim(), 2);
        if (shortCode == null || shortCode.isEmpty()) {
            return "";
        }
        return shortCode + "#" + number;
    }
}
