package tasks;

import android.view.View;

import app.quote3.QuoteFragment;
import app.quote3.ToolbarViews;

/**
 * Opens a screen's popup on the UI thread; kind picks the screen. 4: the quote screen's market
 * popup, below the view that was tapped.
 */
public final class PopupTask implements Runnable {
    public final Object target;
    public final View anchor;
    public final int kind;

    public PopupTask(Object target, View anchor, int kind) {
        this.target = target;
        this.anchor = anchor;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4: {
                QuoteFragment fragment = (QuoteFragment) this.target;
                ToolbarViews views = fragment.widgets;
                // A missing or already open popup is left as it is.
                if (views.dataHolder == null || views.dataHolder.isShowing()) {
                    return;
                }
                views.dataHolder.setAnchor(this.anchor, views.containerGM);
                views.dataHolder.show();
                break;
            }
            default:
                break;
        }
    }
}
