/*
 * Builds a static int table that maps fixed positions in an array sized to the QuoteField constant
 * count onto case numbers 1 through 14, for use as switch labels. The static block writes fourteen
 * positions once, at class load. Every other slot keeps Java's default 0, so a switch on an
 * unlisted position lands in its default branch.
 */
package app.rightsub;

import app.data2.QuoteField;

public final class ActionKindMapping {
    // Lookup table indexed by OrderActionKind ordinal, used to pick switch branches.
    public static final int[] $SwitchMap$app$data2$OrderActionKind = new int[QuoteField.values().length];

    static {
        // Each assignment sits in its own try, so a NoSuchFieldError from the QuoteField.None
        // reference in one block still lets the other thirteen assignments run.
        try {
            QuoteField kind = QuoteField.None;
            // Positions go up to 862, so QuoteField needs at least 863 constants; with fewer, this
            // line throws ArrayIndexOutOfBoundsException, which the NoSuchFieldError catches do
            // not handle, and class initialization fails.
            $SwitchMap$app$data2$OrderActionKind[520] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[855] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[856] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[757] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[205] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[509] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[860] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[186] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[861] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[862] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[857] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[566] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[858] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField kind = QuoteField.None;
            $SwitchMap$app$data2$OrderActionKind[859] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
