/*
 * Fills two int tables at class load, each sized by an enum's value count: in modeMap slot 0 holds
 * 1 and slot 1 holds 2, in quoteFieldMap slots 4, 5 and 67 hold 1, 2 and 3, and every other slot
 * stays 0.
 */
package app.albetia;

import androidx.fragment.app.IntEnums;

import app.data2.QuoteField;

// Lookup tables that map enum ordinals to switch case indexes.
public final class ModeSwitchMaps {

    public static final int[] modeMap = new int[IntEnums.values(2).length];
    public static final int[] quoteFieldMap;

    static {
        // Each write has its own try, so a NoSuchFieldError skips only that entry; an out-of-range
        // index is not caught, so QuoteField needs at least 68 values.
        try {
            modeMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modeMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        quoteFieldMap = new int[QuoteField.values().length];
        try {
            quoteFieldMap[4] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            QuoteField none = QuoteField.None;
            quoteFieldMap[5] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            QuoteField none = QuoteField.None;
            quoteFieldMap[67] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }

}
