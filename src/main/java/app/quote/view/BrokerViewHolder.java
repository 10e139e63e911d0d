/*
 * Holds the two labels of a broker queue cell and turns a raw spread number into a BrokerRowUpdate
 * that runs on the UI thread. The constructor looks the labels up once. updateSpread formats the
 * number, optionally looks up the broker's name, picks a style and text size, and hands everything
 * to the task so that all view changes happen on the UI thread. The theme and language callbacks
 * do nothing.
 */
package app.quote.view;

import android.view.View;
import android.widget.TextView;

import app.broker.IBrokerInfo;
import app.data2.ColorTheme;
import app.velnebex.BrokerViews;
import app.lang.Language;
import app.res.ViewIds;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.CellHolder;

public final class BrokerViewHolder extends CellHolder {
    /**
     * Reference to broker view.
     */
    public final BrokerViews views;

    /**
     * Base size from which the label text size is derived.
     */
    public final int rowHeight;

    /**
     * Flag to show broker name.
     */
    public boolean showName;

    public BrokerViewHolder(View cellView) {
        super(cellView);

        // Either label stays null if the layout lacks that id, which the update task checks before
        // touching it.
        views = new BrokerViews(null);
        rowHeight = 18;
        showName = false;
        views.codeLabel = (TextView) cellView.findViewById(ViewIds.lblCode);
        views.nameLabel = (TextView) cellView.findViewById(ViewIds.lblName);
    }

    @Override
    public final void onState(ColorTheme colorTheme) {
    }

    @Override
    public final void onAction(Language language) {
    }

    public final void updateSpread(int spread, boolean isBid, boolean highlighted) {
        // The sign encodes the row kind: a negative value is a hidden spread entry showing a
        // count, a positive value is a broker id, and zero fills neither text.
        final boolean hidden = spread < 0;
        // The colour value carries only the side, +1 for bid and -1 for ask, never the spread
        // itself.
        final double value = isBid ? 1 : -1;
        String broker = null;
        String name = null;
        if (hidden) {
            // Example: spread -3 on the bid side formats the count 3 with FormatBidQSpread.
            int count = Math.abs(spread);
            FormatType type = isBid ? FormatType.FormatBidQSpread : FormatType.FormatAskQSpread;
            broker = ValueFormatter.format(type, count);
        }
        else if (spread > 0) {
            broker = ValueFormatter.format(FormatType.FormatBrokerID, spread);
            if (showName) {
                // The name is looked up only for a positive id with showName on; an unknown broker
                // leaves the name empty.
                IBrokerInfo info = dataCenter.getBrokerInfo(spread);
                if (info != null)
                    name = info.getName(appSettings.language);
            }
        }
        // Both texts fall back to empty when no branch set them, for example for spread 0.
        if (broker == null) {
            broker = "";
        }
        if (name == null) {
            name = "";
        }
        TextStyle priceStyle = hidden ? TextStyle.StyleBidAskLight : TextStyle.StyleBidAsk;
        // Hidden entries use a smaller font: 18 * 0.8 = 14.4, truncated to 14 before pixel
        // conversion, against 18 otherwise.
        double scale = hidden ? 0.8 : 1;
        int textSz = UiUtil.toPixels((int) (rowHeight * scale));
        Runnable task = new BrokerRowUpdate(this, hidden, name, textSz,
                priceStyle, value, broker, highlighted);
        UiUtil.runOnUi(task);
    }
}
