/*
 * Runnable carrying one UI action, selected by an integer type, with an untyped target and payload
 * that run casts to the types the chosen case expects. FormatterAdapter posts it with type 0 for
 * typeface results, and UiTask posts it with type 1 for callable results.
 */
package app.ui.util;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.actionbar.ViewUpdater;

import app.callback.ResultConsumer;

import app.mapping.ScreenTask;

import app.order.ui.ParentScreen;

import app.ui4.TextViewHelper;

public final class DispatchTask implements Runnable {

    public final int type;
    public final Object owner;
    public final Object target;
    public final Object payload;

    @Override
    public void run() {
        Object localTarget = this.target;
        Object localPayload = this.payload;
        // Type 0 sets a typeface on the updater's target view when that view is present. Type 1
        // hands the payload to a ResultConsumer. Type 2 schedules a ScreenTask. Types 3 and any
        // unknown value remove the payload view from the target group. Type 4 sets a button's text
        // when the button is non-null.
        switch (type) {
            case 0:
                final ViewUpdater viewUpdater = (ViewUpdater) localTarget;
                final Typeface typeface = (Typeface) localPayload;
                final TextViewHelper callback2 = (TextViewHelper) viewUpdater.target;
                if (callback2 != null)
                    callback2.setTypeface(typeface);
                break;
            case 1:
                ((ResultConsumer) localTarget).accept(localPayload);
                break;
            case 2:
            {
                // A new main-looper Handler delays the ScreenTask by 100 ms whichever thread this
                // task runs on.
                new Handler(Looper.getMainLooper()).postDelayed(new ScreenTask((ParentScreen) localTarget, (String) localPayload, 1), 100);
                break;
            }
            case 3:
                ((ViewGroup) localTarget).removeView((View) localPayload);
                break;
            case 4:
                final Button button = (Button) localTarget;
                if (button != null)
                    button.setText((String) localPayload);
                break;
            default:
                ((ViewGroup) localTarget).removeView((View) localPayload);
                break;
        }
    }

    /**
     * flag becomes type. If target and payload do not match that type's casts, the mismatch shows
     * up only as a ClassCastException when run executes.
     */
    public DispatchTask(Object owner, Object target, Object payload, int flag) {
        this.type = flag;
        this.owner = owner;
        this.target = target;
        this.payload = payload;
    }

}
