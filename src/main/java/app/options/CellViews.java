/*
 * Holds the background view and four text labels of one box cell; all three constructors leave
 * every field null, so the owner assigns them after inflation, as DerivativesBoxCell does.
 */
package app.options;

import android.view.View;
import android.widget.TextView;

import app.config.CellConfig;

public final class CellViews
{
    public View background;
    public TextView nameLabel;
    public TextView priceLabel;
    public TextView netChgLabel;
    public TextView pctChgLabel;

    public CellViews(final int mode) {
    }

    public CellViews(final CellConfig config) {
    }

    public CellViews(final Object source) {
    }
}
