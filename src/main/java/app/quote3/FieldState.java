/*
 * Per-row state for one quote field: a value, a primary and a secondary QuoteField, an order, a
 * dirty flag, an underlying switch and a list of extra types. addType and addExtraType both add to
 * that list while locked on it. They skip None and any type already present, so each type appears
 * at most once.
 */
package app.quote3;

import java.util.ArrayList;

import app.data2.QuoteField;

public final class FieldState
{
    public Object value = null;
    
    public QuoteField primaryType    = QuoteField.None;

    public QuoteField secondaryType = QuoteField.None;

    public int order = 0;
    
    public final ArrayList<QuoteField> types = new ArrayList<>();

    public boolean dirty = false;

    /** The row shows the underlying's quote instead of the instrument's. */
    public boolean useUnderlying = false;
    
    public final void addType(QuoteField type)
    {
        if(type == QuoteField.None)
        {
            return;
        }

        synchronized(types)
        {
            if(!types.contains(type))
            {
                types.add(type);
            }
        }
    }

    /** addType under the name the pair views use: one more field shown in the row. */
    public final void addExtraType(QuoteField type)
    {
        addType(type);
    }

    public FieldState(Object data, QuoteField primaryType)
    {
        this.value = data;
        this.primaryType = primaryType;
        this.secondaryType = QuoteField.None;
        this.order = 0;
    }

    /**
     * Only an Integer value can carry a secondary type; the other constructor sets secondaryType
     * to None.
     */
    public FieldState(Integer data, QuoteField primaryType, QuoteField secondaryType)
    {
        this.value = data;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.order = 0;
    }

}
