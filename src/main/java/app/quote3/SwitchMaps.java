/*
 * Lookup tables, each an int array sized by the length of an enum's values(), that map an ordinal
 * index to a case number starting at 1. Entries that are never set stay 0. All tables are filled
 * once in the static initializer, when the class is first loaded. The indices are fixed literals,
 * so each table follows its enum's declaration order, and reordering an enum changes which
 * constant each index stands for.
 */
package app.quote3;

import android.support.v4.media.session.a_2;

import app.data2.EventType;
import app.data2.FieldId;
import app.data2.StatusType;
import app.data2.OrderStatus;

public final class SwitchMaps {
    /**
     * This array is created in its field initializer, before the static block writes into it.
     */
    public static final int[] $SwitchMap$app$data2$EventType = new int[EventType.values().length];
    public static final int[] $SwitchMap$app$data2$StatusType;
    public static final int[] mediaSessionMap;
    public static final int[] $SwitchMap$app$data2$FieldId;

    static {
        try {
            // Example: index 2 reads 1 and index 9 reads 3, while an index with no entry, such as
            // 0, reads 0.
            $SwitchMap$app$data2$EventType[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$EventType[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$EventType[9] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$EventType[7] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$EventType[8] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$EventType[4] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$EventType[5] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$EventType[6] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$EventType[12] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$EventType[13] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$EventType[14] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$EventType[10] = 12;
        } catch (NoSuchFieldError e) {
        }
        int[] statusMap = new int[StatusType.values().length];
        try {
            statusMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$data2$StatusType = new int[OrderStatus.values().length];
        try {
            $SwitchMap$app$data2$StatusType[38] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$StatusType[8] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$data2$StatusType[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        // This table follows the same scheme, sized by a_2._values().
        mediaSessionMap = new int[a_2._values().length];
        try {
            mediaSessionMap[16] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mediaSessionMap[44] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$data2$FieldId = new int[FieldId.values().length];
        try {
            $SwitchMap$app$data2$FieldId[14] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            FieldId none = FieldId.None;
            $SwitchMap$app$data2$FieldId[336] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            FieldId none = FieldId.None;
            $SwitchMap$app$data2$FieldId[25] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            FieldId none = FieldId.None;
            $SwitchMap$app$data2$FieldId[9] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
