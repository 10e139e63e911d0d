package app.quote;

import android.view.View;
import android.widget.TextView;

import app.res.StringIds;
import app.text.UiUtil;

/**
 * Runnable posted on the UI thread when the detail screen binds a quote: shows the AFE fund-flow
 * caption and value only for quotes that carry it (supported), the caption naming how often the
 * value is refreshed (intervalSeconds).
 */
public final class Formatter implements Runnable {
    public final QuoteDetailFragment screen;
    public final boolean supported;
    public final int intervalSeconds;

    public Formatter(QuoteDetailFragment screen, boolean supported, int intervalSeconds) {
        this.screen = screen;
        this.supported = supported;
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public final void run() {
        int visibility = supported ? View.VISIBLE : View.GONE;
        TextView caption = screen.views.capFundFlowLabel;
        if (caption != null) {
            caption.setVisibility(visibility);
            if (supported) {
                caption.setText(UiUtil.getString(StringIds.LBL_AFE_FF) + " (" + intervalSeconds + "s)");
            }
        }
        TextView value = screen.views.fundFlowLabel;
        if (value != null) {
            value.setVisibility(visibility);
        }
    }
}
