/*
 * Holds two static int tables that map enum ordinals to small case numbers; both are filled once
 * when the class loads. Entries left unset stay 0, which a switch reading the table sees as no
 * matching case.
 */
package app.quote.view;

import android.graphics.Paint;

import app.data2.QuoteField;

/**
 * Switch lookup tables for Paint.Align and DataField ordinals.
 */
public final class PaintAlignOrderMap {
    /**
     * Only RIGHT and CENTER get numbers, 1 and 2; LEFT and any other alignment read 0.
     */
    public static final int[] $SwitchMap$android$graphics$Paint$Align = new int[Paint.Align.values().length];
    public static final int[] $SwitchMap$app$data2$DataField;

    static {
        // Each store sits in its own try so that a missing enum constant, which throws
        // NoSuchFieldError, skips only that entry.
        try {
            $SwitchMap$android$graphics$Paint$Align[Paint.Align.RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$android$graphics$Paint$Align[Paint.Align.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Sized by QuoteField's constant count, so every fixed index below must be less than that
        // count or class initialisation fails.
        $SwitchMap$app$data2$DataField = new int[QuoteField.values().length];
        try {
            // The indices are fixed positions, not looked-up ordinals, so they stay correct only
            // while QuoteField keeps its current constant order.
            $SwitchMap$app$data2$DataField[202] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[217] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[224] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[394] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[130] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[131] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
