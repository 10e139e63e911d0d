package app.quote2;

import android.view.View;
import android.widget.ImageView;

/**
 * UI-thread update with one int: kind 0, a watchlist row's click indicator image (a drawable
 * resource id); kind 3, the visibility of the system info page's diagnostic and report rows.
 */
public final class ViewUpdateTask implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public ViewUpdateTask(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                QuoteRowHolder row = (QuoteRowHolder) this.target;
                ImageView indicator = row.views.checkBox;
                if (indicator != null && this.value != 0) {
                    indicator.setImageResource(this.value);
                }
                return;
            }
            case 3: {
                app.settings3.SystemInfoFragment f = (app.settings3.SystemInfoFragment) this.target;
                for (View v : new View[] {f.diagnosticButton, f.diagnosticSeparator, f.reportButton, f.reportSeparator}) {
                    if (v != null) {
                        v.setVisibility(this.value);
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
