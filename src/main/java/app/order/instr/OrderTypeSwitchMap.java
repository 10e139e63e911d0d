/*
 * Builds two tables indexed by enum ordinal that map FieldGroup and QuoteField constants to small
 * case numbers. Only the QuoteField table is filled: 27 fixed ordinal slots get the numbers 1 to
 * 27, while every other slot and the whole FieldGroup table stay 0. Each slot is set in its own
 * try block, so a missing enum constant costs only that slot.
 */
package app.order.instr;

import app.data2.FieldGroup;
import app.data2.QuoteField;

public final class OrderTypeSwitchMap
{
    /**
     * Sized from FieldGroup.values() when the class loads; no slot is assigned below.
     */
    public static final int[] $SwitchMap$app$data2$FieldGroup = new int[FieldGroup.values().length];
    /**
     * Indexed by QuoteField ordinal, so the fixed indices below depend on QuoteField's declaration
     * order; reordering the enum changes which constant each slot belongs to.
     */
    public static final int[] $SwitchMap$app$data2$QuoteField = new int[QuoteField.values().length];

    /**
     * The highest index written is 830, so QuoteField must have at least 831 constants, or this
     * initializer throws ArrayIndexOutOfBoundsException, which the NoSuchFieldError handlers do
     * not catch.
     */
    static
    {
        // Reading QuoteField.None is the step that can raise NoSuchFieldError; if it does, this
        // slot keeps 0 and loading continues with the next line.
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[184] = 1; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[370] = 2; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[188] = 3; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[205] = 4; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[158] = 5; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[159] = 6; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[485] = 7; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[498] = 8; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[520] = 9; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[521] = 10; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[186] = 11; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[527] = 12; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[420] = 13; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[233] = 14; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[494] = 15; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[495] = 16; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[514] = 17; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[496] = 18; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[510] = 19; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[497] = 20; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[523] = 21; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[830] = 22; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[490] = 23; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[491] = 24; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[504] = 25; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[187] = 26; } catch (NoSuchFieldError e) {}
        try { QuoteField field = QuoteField.None; $SwitchMap$app$data2$QuoteField[506] = 27; } catch (NoSuchFieldError e) {}
    }
}
