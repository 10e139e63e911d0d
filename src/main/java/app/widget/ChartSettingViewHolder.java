package app.widget;

import android.view.View;

import app.text.UiUtil;

/**
 * Deferred colour change of a view, chosen by kind: 3 paints the view's background with the
 * colour of a theme attribute (a quote meter turning to its remind colour and back).
 */
public final class ChartSettingViewHolder implements Runnable {

    public final int colorAttr;
    public final int kind;
    public final View target;

    public ChartSettingViewHolder(int colorAttr, int kind, View target) {
        this.colorAttr = colorAttr;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                if (target != null) {
                    target.setBackgroundColor(UiUtil.getColor(colorAttr));
                }
                break;
            default:
                break;
        }
    }
}
