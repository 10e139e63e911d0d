package app.order.ui;

import android.view.View;
import android.widget.ImageButton;

import app.res.ColorIds;
import app.text.UiUtil;

/**
 * Click listener of an order row's check button: the row's order is ticked or unticked and the
 * button shows the new state. widthType is the row layout the button belongs to.
 */
public final class CheckClickListener implements View.OnClickListener {
    public final OrderPanel panel;
    public final int widthType;

    public CheckClickListener(OrderPanel panel, int widthType) {
        this.panel = panel;
        this.widthType = widthType;
    }

    @Override
    public final void onClick(View view) {
        OrderPanel p = this.panel;
        p.checked = !p.checked;
        ImageButton button = p.cells.checkButton;
        if (button != null) {
            button.setImageResource(UiUtil.resolveDrawable(p.checked ? ColorIds.DRAW_BTN_CHECKED : ColorIds.DRAW_BTN_UNCHECKED));
        }
    }
}
