/*
 * Holds four int tables, one per enum type. Each is indexed by a constant's ordinal and holds a
 * case number counting from 1, with 0 for any ordinal left unset. The ConnectionState table is
 * built in its field initializer and the other three in the static block, so all four are filled
 * once, during class initialization. The indices and case numbers are fixed literals, so
 * reordering, adding or removing constants in these enums changes which constant each entry refers
 * to.
 */
package app.res;

import androidx.fragment.app.IntEnums;

import app.data2.ConnectionState;
import app.data2.FieldId;
import network.MessageType;

/**
 * Maps enum ordinals to the case indices used by switch statements.
 */
public final class SwitchMaps {
    /**
     * Sized to the count of ConnectionState constants, so every ordinal has a slot. Ordinals 0, 2
     * and 3 are never set and stay 0, which matches no case number.
     */
    public static final int[] $SwitchMap$data$ConnectionState = new int[ConnectionState.values().length];
    /**
     * Assigned once in the static block. Its entries 1, 2 and 0 map to cases 1, 2 and 3, so the
     * first three ordinals are all used.
     */
    public static final int[] $SwitchMap$intEnum;
    /**
     * Maps 26 MessageType ordinals to cases 1 through 26. The largest index is 43, so MessageType
     * needs at least 44 constants.
     */
    public static final int[] $SwitchMap$network$MessageType;
    /**
     * Maps 22 FieldId ordinals (3, 25 to 39, 46 to 48 and 51 to 53) to cases 1 through 22. The
     * largest index is 53, so FieldId needs at least 54 constants.
     */
    public static final int[] $SwitchMap$data$FieldId;

    static {
        // Each store sits in its own try, so an error on one entry leaves the others set. The
        // handlers catch only NoSuchFieldError; an index at or past the array length would instead
        // throw ArrayIndexOutOfBoundsException and fail class initialization.
        try {
            // Case numbers follow listing order, not ordinal order: ordinal 1 is case 1, ordinal 4
            // case 2, ordinal 6 case 3 and ordinal 5 case 4.
            $SwitchMap$data$ConnectionState[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$ConnectionState[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$ConnectionState[6] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$ConnectionState[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$ConnectionState[8] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$ConnectionState[7] = 6;
        } catch (NoSuchFieldError e) {}
        // Sized from IntEnums.values(3), so the indices 0 to 2 below need that call to return at
        // least three values.
        $SwitchMap$intEnum = new int[IntEnums.values(3).length];
        try {
            $SwitchMap$intEnum[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$intEnum[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$intEnum[0] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$network$MessageType = new int[MessageType.values().length];
        try {
            // Example: a MessageType with ordinal 25 looks up 1, ordinal 3 looks up 8, and ordinal
            // 0, never set, looks up 0.
            $SwitchMap$network$MessageType[25] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[37] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[14] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[38] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[15] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[36] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[13] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[3] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[23] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[1] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[16] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[2] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[19] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[5] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[7] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[9] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[32] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[40] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[39] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[41] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[18] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[21] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[43] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[35] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[31] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$network$MessageType[34] = 26;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$data$FieldId = new int[FieldId.values().length];
        try {
            // Ordinal 3 gives case 1 and ordinal 25 gives case 16; ordinals 0 to 2 and 4 to 24
            // stay 0.
            $SwitchMap$data$FieldId[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[39] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[32] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[36] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[47] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[37] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[38] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[51] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[52] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[53] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[46] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[35] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[33] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[34] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[48] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[25] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[30] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[31] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[29] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[26] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[27] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$data$FieldId[28] = 22;
        } catch (NoSuchFieldError e) {}
    }
}
