/*
 * Holds one security's symbol, its per-language display text in a ValueMap, and a set of price and
 * state fields. Identity rests on the symbol alone: equals and hashCode both use it, and clone
 * also clones the display map for the copy.
 */
package app.model2;

import java.util.Locale;

import app.res.LabelKey;
import app.text.UiUtil;
import app.ui6.DataSource;
import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.lang.Language;
import app.values.ValueMap;

public final class Security extends DataSource
{
    /**
     * Set once by a constructor and used as the only key in equals and hashCode.
     */
    public final String symbol;

    public ValueMap display = new ValueMap();
    /**
     * This field and the three short prices below start at their type's minimum value, and nothing
     * in this class assigns them afterwards.
     */
    public long lastUpdate = Long.MIN_VALUE;
    public short openPrice = Short.MIN_VALUE;
    public short closePrice = Short.MIN_VALUE;
    public short settlePrice = Short.MIN_VALUE;
    public String note = null;
    public QuoteField fieldId = QuoteField.None;
    public FieldUpdate marketType = FieldUpdate.None;
    public boolean delayed = false;

    /**
     * An instance built here has an empty symbol, so it equals no other instance, only itself.
     */
    public Security() {
        symbol = "";
    }

    public Security(final String sym) {
        // A symbol for which f_2.isNullOrEmpty holds is stored as the empty string.
        this.symbol = android.support.v4.media.f_2.isNullOrEmpty(sym) ? "" : sym;
    }

    @Override
    public final Object clone() {
        final Security another = (Security)super.clone();
        // super.clone() is followed by a clone of display, so the copy holds the map returned by
        // ValueMap.clone.
        another.display = (ValueMap)this.display.clone();
        return another;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Security) {
            final Security another = (Security)obj;
            // The empty check is made on the other object's symbol, so two distinct instances with
            // empty symbols never compare equal.
            return !android.support.v4.media.f_2.isNullOrEmpty(another.symbol) && another.symbol.equals(this.symbol);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Formatting with "%s" yields the symbol's own text, so this equals the symbol's String
        // hash and agrees with equals.
        return String.format(Locale.US, "%s", this.symbol).hashCode();
    }

    /**
     * Looks up lang in display. With inGeneral true the delay label is appended in parentheses, so
     * stored text "ABC" gives "ABC (" + delay label + ")".
     */
    public final String formatValue(final Language lang, final boolean inGeneral) {
        final StringBuilder buf = new StringBuilder();
        final String value = this.display.get(lang);
        // The result is empty for Language.None, or when f_2.isNullOrEmpty holds for the stored text.
        if (lang != Language.None && !android.support.v4.media.f_2.isNullOrEmpty(value)) {
            buf.append(value);
            if (inGeneral) {
                buf.append(String.format(Locale.US, " (%s)", UiUtil.getString(LabelKey.LBL_DELAY)));
            }
        }
        return buf.toString();
    }
}
