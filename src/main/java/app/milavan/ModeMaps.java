package app.milavan;

import androidx.fragment.app.IntEnums;

public final class ModeMaps
{
    /**
     * Sized by IntEnums.values(3). Entries 2 and 1 map to 1 and 2; all others stay 0.
     */
    public static final int[] modeMap = new int[IntEnums.values(3).length];

    static
    {
        try
        {
            modeMap[2] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            modeMap[1] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }
    }
}
