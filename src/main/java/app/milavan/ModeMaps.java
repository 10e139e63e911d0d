package app.milavan;

import androidx.fragment.app.a2_2;

public final class ModeMaps
{
    /**
     * Sized by a2_2.values(3). Entries 2 and 1 map to 1 and 2; all others stay 0.
     */
    public static final int[] modeMap = new int[a2_2.values(3).length];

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
