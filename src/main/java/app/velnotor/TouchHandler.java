/*
 * Touch listener whose mode picks one of three behaviours. Mode 0 decides from a
 * VelnoTorFragment's current quote whether to consume the touch. Mode 1 lets a ScrollHolder's
 * scroll view parent intercept touches again. Other modes give a TextView a pressed colour.
 */
package app.velnotor;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.table.ChartView;
import app.model2.ItemState;
import app.scroll.ScrollHolder;

public final class TouchHandler implements View.OnTouchListener {
    public final int mode;
    public final Fragment owner;

    public TouchHandler(int type, Fragment target) {
        this.mode = type;
        this.owner = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0: {
                VelnoTorFragment self = (VelnoTorFragment) this.owner;
                String symbol = self.pendingValue;
                ChartView log = VelnoTorFragment.snapColumns;
                // Looks up the quote for the fragment's pendingValue; the touch is consumed only
                // when a quote is found and is not locked, so a missing or locked quote lets the
                // event pass on.
                ItemState matched = self.findQuote(symbol, false);
                return matched != null ? !matched.locked : false;
            }
            case 1: {
                ScrollHolder holder = (ScrollHolder) this.owner;
                ViewParent parent = holder.scrollView.getParent();
                // Passing false undoes any earlier requestDisallowInterceptTouchEvent(true), so
                // the parent may take over scroll gestures.
                parent.requestDisallowInterceptTouchEvent(false);
                return false;
            }
            default: {
                // Lighter text while pressed, restored on release or cancel.
                switch (event.getAction()) {
                    // Every branch returns false
                    // so click handling still runs.
                    case MotionEvent.ACTION_DOWN: {
                        ((TextView) v).setTextColor(Color.parseColor("#FF888888"));
                        return false;
                    }
                    case MotionEvent.ACTION_UP: {
                        ((TextView) v).setTextColor(Color.parseColor("#FF555555"));
                        return false;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        ((TextView) v).setTextColor(Color.parseColor("#FF555555"));
                        return false;
                    }
                }
                // Other actions, such as ACTION_MOVE, leave the colour unchanged.
                return false;
            }
        }
    }
}
