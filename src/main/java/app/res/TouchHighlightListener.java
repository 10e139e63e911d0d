/*
 * Touch listener with four behaviours chosen by action. Code 0 forwards down, up and cancel events
 * to the view and consumes everything. Code 1 hides the stock search overlay. Code 2 mirrors the
 * clear button's pressed state on its icon. Any other code recolours the touched text. Only code 0
 * returns true. The others return false, so the view's own touch handling still runs afterwards.
 */
package app.res;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.stocksearch.StockSearchFragment;
import app.settings3.ClearBrokerViews;
import app.settings3.ClearCacheFragment;

public final class TouchHighlightListener implements View.OnTouchListener {
    public final int action;
    public final Object target;

    public TouchHighlightListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (action) {
            case 0: {
                int eventAction = event.getAction();
                // Forward down, up and cancel events to the view itself
                if ((eventAction == MotionEvent.ACTION_DOWN || eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) && view != null) {
                    view.onTouchEvent(event);
                }
                // Returning true keeps the view's own handler from seeing moves. Down, up and
                // cancel reach it only through the forwarding above.
                return true;
            }
            case 1: {
                StockSearchFragment fragment = (StockSearchFragment) target;
                View overlay = (RelativeLayout) fragment.views.dividerView;
                if (overlay != null) {
                    // The overlay hides on the first touch of any kind.
                    overlay.setVisibility(View.GONE);
                }
                return false;
            }
            case 2: {
                ClearBrokerViews views = ((ClearCacheFragment) target).views;
                View icon = (ImageView) views.clearIcon;
                if (icon != null) {
                    // The icon shows pressed only while the clear button is held down; down and
                    // move keep it pressed, and any other event or view releases it.
                    icon.setPressed(view == (TextView) views.clearButton
                            && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE));
                }
                return false;
            }
            default: {
                int eventAction = event.getAction();
                TextView textView;
                String color;
                // Down sets the text to the lighter #FF888888, while up or cancel restores
                // #FF555555. Moves and all other events return early and leave the colour
                // unchanged.
                if (eventAction != MotionEvent.ACTION_DOWN) {
                    if (eventAction != MotionEvent.ACTION_UP && eventAction != MotionEvent.ACTION_CANCEL) {
                        return false;
                    }
                    // The touched view must be a TextView. Any other view throws
                    // ClassCastException on down, up or cancel.
                    textView = (TextView) view;
                    color = "#FF555555";
                } else {
                    textView = (TextView) view;
                    color = "#FF888888";
                }
                textView.setTextColor(Color.parseColor(color));
                return false;
            }
        }
    }
}
