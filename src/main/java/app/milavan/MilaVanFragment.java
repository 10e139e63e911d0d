package app.milavan;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.res.ColorIds;
import app.text.UiUtil;

/**
 * Holdings screen with the portfolio summary in its side panel: the toggle button slides the
 * panel open to 520 dp and shut again.
 */
public class MilaVanFragment extends HoldingFragment {

    /** Width of the open summary panel, in dp. */
    public static final int PANEL_WIDTH = 520;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = super.createContentView(inflater, container);
        View toggle = this.views.toggleButton;
        if (toggle != null) {
            if (toggle instanceof ImageView) {
                setImageRes((ImageView) toggle, ColorIds.DRAW_BTN_EXPAND_LEFT);
            }
            toggle.setOnClickListener(v -> togglePanel());
        }
        return root;
    }

    /** Opens the panel when it is shut and shuts it when open; the toggle's tag keeps the state. */
    public final void togglePanel() {
        View toggle = this.views.toggleButton;
        if (toggle == null || this.binding.panel == null) {
            return;
        }
        boolean expand = !Boolean.TRUE.equals(toggle.getTag());
        int width = UiUtil.toPixels(PANEL_WIDTH);
        ValueAnimator animator = ValueAnimator.ofInt(expand ? 0 : width, expand ? width : 0);
        animator.addUpdateListener(new PanelWidthUpdater(this));
        animator.addListener(new PanelToggleListener(this, expand ? ColorIds.DRAW_BTN_EXPAND_RIGHT : ColorIds.DRAW_BTN_EXPAND_LEFT));
        animator.setDuration(100);
        animator.start();
        toggle.setTag(Boolean.valueOf(expand));
    }
}
