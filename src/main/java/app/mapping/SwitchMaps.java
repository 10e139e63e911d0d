/*
 * Builds lookup tables at class load, each indexed by the ordinal of an enum constant and holding
 * a small case number. Entries that are not set stay 0, so a lookup of 0 means the constant has no
 * case of its own. Each array is sized from the current constant count of its enum. Every index
 * written must therefore be below that count, or the static block throws and the class cannot
 * load. fragmentTransitionMap is allocated but never written, so all its entries are 0.
 */
package app.mapping;

import androidx.fragment.app.IntEnums;

import app.data2.ScreenType;

import app.login.MenuItem2;

import app.request.RequestType;

import fix.message.ItemType;

public final class SwitchMaps {
    /**
     * Sized by IntEnums.values(6); only indices 3 and 1 are set, to 1 and 2.
     */
    public static final int[] biometricResultMap;
    public static final int[] fragmentTransitionMap;
    public static final int[] itemTypeMap;
    public static final int[] mediaSessionStateMap;
    public static final int[] menuItemMap;
    public static final int[] requestTypeMap;
    public static final int[] screenTypeMap;

    static {
        int[] map = new int[RequestType.values().length];
        map[10] = 1;
        map[11] = 2;
        map[12] = 3;
        map[29] = 4;
        map[25] = 5;
        map[43] = 6;

        requestTypeMap = map;
        int[] itemMap = new int[ItemType.values().length];

        itemMap[23] = 1;
        itemMap[2] = 2;
        itemMap[4] = 3;
        itemMap[5] = 4;
        itemMap[6] = 5;
        itemMap[14] = 6;
        itemMap[16] = 7;
        itemMap[50] = 8;
        itemMap[58] = 9;
        itemMap[62] = 10;
        itemMap[48] = 11;

        itemTypeMap = itemMap;
        // Sized by the count that a_2._values() returns, so index 38 below requires at least 39
        // entries.
        int[] stateMap = new int[android.support.v4.media.session.a_2._values().length];

        stateMap[38] = 1;
        stateMap[20] = 2;
        stateMap[14] = 3;
        stateMap[15] = 4;
        stateMap[22] = 5;
        stateMap[21] = 6;
        stateMap[35] = 7;
        stateMap[11] = 8;
        stateMap[9] = 9;
        stateMap[10] = 10;
        stateMap[7] = 11;

        mediaSessionStateMap = stateMap;

        // Left as all zeros: every lookup in this table yields 0.
        fragmentTransitionMap = new int[IntEnums.values(3).length];

        menuItemMap = new int[MenuItem2.values().length];

        // map is reused here as an alias for menuItemMap, so the writes below fill menuItemMap.
        // requestTypeMap keeps its own array from above.
        map = menuItemMap;

        map[6] = 1;
        map[0] = 2;
        map[1] = 3;
        map[8] = 4;
        map[7] = 5;
        map[9] = 6;
        map[5] = 7;

        // Screen types get 61 case numbers. Ordinals not listed, such as 0, 14, 16, 27, 28, 48, 52
        // and 56, stay 0.
        int[] table = new int[ScreenType.values().length];
        table[22] = 1;
        table[23] = 2;
        table[45] = 3;
        table[10] = 4;
        table[19] = 5;
        table[5] = 6;
        table[18] = 7;
        table[2] = 8;
        table[1] = 9;
        table[6] = 10;
        table[4] = 11;
        table[13] = 12;
        table[15] = 13;
        table[7] = 14;
        table[8] = 15;
        table[9] = 16;
        table[11] = 17;
        table[21] = 18;
        table[12] = 19;
        table[20] = 20;
        table[24] = 21;
        table[25] = 22;
        table[26] = 23;
        table[41] = 24;
        table[47] = 25;
        table[30] = 26;
        table[31] = 27;
        table[29] = 28;
        table[42] = 29;
        table[35] = 30;
        table[36] = 31;
        table[32] = 32;
        table[33] = 33;
        table[34] = 34;
        table[38] = 35;
        table[46] = 36;
        table[39] = 37;
        table[43] = 38;
        table[44] = 39;
        table[37] = 40;
        table[40] = 41;
        table[49] = 42;
        table[50] = 43;
        table[51] = 44;
        table[3] = 45;
        table[17] = 46;
        table[58] = 47;
        table[60] = 48;
        table[59] = 49;
        table[53] = 50;
        table[64] = 51;
        table[62] = 52;
        table[54] = 53;
        table[55] = 54;
        table[67] = 55;
        table[65] = 56;
        table[66] = 57;
        table[57] = 58;
        table[61] = 59;
        table[63] = 60;
        table[68] = 61;
        screenTypeMap = table;

        biometricResultMap = new int[IntEnums.values(6).length];
        // table now aliases biometricResultMap, and screenTypeMap keeps the array filled above.
        table = biometricResultMap;
        table[3] = 1;
        table[1] = 2;
    }
}
