/*
 * Runs through the fragment's PortfolioViews and hands the back button, and each ImageView found
 * directly inside a menu button, to resize. resize rewrites a view's layout params in place.
 */
package app.order.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import portfolio.PortfolioViews;

/**
 * Sizes the MX portfolio's icons on the UI thread: the back button and the icon of each menu
 * button (position, order book, trade, order history) get width by height pixels.
 */
public final class IconSizeTask implements Runnable {
    public final PortfolioFragment fragment;
    public final int width;
    public final int height;
    public final int kind;

    public IconSizeTask(PortfolioFragment fragment, int width, int height, int kind) {
        this.fragment = fragment;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public void run() {
        PortfolioViews views = fragment.views;
        resize(views.backButton);
        for (View button : new View[] {views.positionButton, views.orderbookButton,
                views.tradeButton, views.histOrderButton}) {
            // Only buttons that are ViewGroups are searched, and only their direct ImageView
            // children. A button that is a plain View or null is left unchanged.
            if (button instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) button;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof ImageView) {
                        resize(group.getChildAt(i));
                    }
                }
            }
        }
    }

    private void resize(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params is skipped. setLayoutParams is called only when the width
        // or height differs, so a second run with the same size requests no new layout.
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
