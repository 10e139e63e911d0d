package fundamental;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ColorIds;
import app.text.UiUtil;

/**
 * Small UI update posted from a screen, chosen by kind. Kind 0 shows (or hides) the market name
 * label of a FundamentalFragment; kind 2 draws a check-box image of an OtpFragment as checked or
 * unchecked. Any other kind sets the text of a TextView target.
 */
public final class SymbolUpdater implements Runnable {

    public final Object target;
    public final Object value;
    public final boolean flag;
    public final int kind;

    public SymbolUpdater(Object target, Object value, boolean flag, int kind) {
        this.target = target;
        this.value = value;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final FundamentalFragment fragment = (FundamentalFragment) target;
                final TextView label = fragment.views.marketLabel;
                if (label != null) {
                    label.setText(flag ? (String) value : "");
                    label.setVisibility(flag ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 2: {
                final ImageView image = (ImageView) value;
                if (image != null) {
                    // The activated state carries the checked flag, so a click can read it back.
                    image.setActivated(flag);
                    image.setImageResource(UiUtil.resolveDrawable(flag ? ColorIds.DRAW_BTN_CHECKED : ColorIds.DRAW_BTN_UNCHECKED));
                }
                break;
            }
            default: {
                final TextView view = (TextView) target;
                if (view != null) view.setText(value == null ? "" : value.toString());
                break;
            }
        }
    }
}
