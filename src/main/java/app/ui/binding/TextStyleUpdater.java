/*
 * Applies text, background drawable and text color to a status view's right-hand label when run,
 * so the update can be posted to the UI thread as a Runnable.
 */
package app.ui.binding;

import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import app.text.UiUtil;

public final class TextStyleUpdater implements Runnable {
    public final int textColor;
    public final String text;
    public final UCStatusView view;
    public final int backgroundRes;

    public TextStyleUpdater(UCStatusView view, String text, int backgroundRes, int textColor) {
        this.view = view;
        this.text = text;
        this.backgroundRes = backgroundRes;
        this.textColor = textColor;
    }

    @Override
    public void run() {
        NumPadLayoutHolder holder = view.viewHolder;
        if (holder.rightView != null) {
            // applyText sets the text first, then the background and color are applied; with no
            // right view, nothing changes.
            view.applyText((TextView) holder.rightView, text);
            ((TextView) holder.rightView).setBackgroundResource(UiUtil.getDrawableRes(backgroundRes));
            ((TextView) holder.rightView).setTextColor(textColor);
        }
    }
}
