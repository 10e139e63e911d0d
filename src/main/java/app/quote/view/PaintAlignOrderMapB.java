/*
 * Uses the same two-table layout as PaintAlignOrderMap, with an identical alignment table but
 * eleven fixed QuoteField positions numbered 1 to 11. The static initializer builds both tables
 * once, and any position not listed reads 0.
 */
package app.quote.view;

import android.graphics.Paint;

import app.data2.QuoteField;

/**
 * Switch lookup tables for Paint.Align and DataField ordinals.
 */
public final class PaintAlignOrderMapB {
    /**
     * RIGHT maps to 1 and CENTER to 2; all other alignments stay 0.
     */
    public static final int[] $SwitchMap$android$graphics$Paint$Align = new int[Paint.Align.values().length];
    public static final int[] $SwitchMap$app$data2$DataField;

    static {
        try {
            $SwitchMap$android$graphics$Paint$Align[Paint.Align.RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$android$graphics$Paint$Align[Paint.Align.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The length equals QuoteField's constant count, so all eleven fixed indices must be below
        // it.
        $SwitchMap$app$data2$DataField = new int[QuoteField.values().length];
        try {
            // Numbers follow the order of listing, not index order: index 195 gets 1 while the
            // smaller index 129 comes last with 11.
            $SwitchMap$app$data2$DataField[195] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[236] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[237] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[241] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[223] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[251] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[245] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[363] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[362] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // Index 202 also appears in PaintAlignOrderMap, where it maps to 1 rather than 10, so
            // each table must be read by its own switch.
            $SwitchMap$app$data2$DataField[202] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$data2$DataField[129] = 11;
        } catch (NoSuchFieldError e) {}
    }
}
