package app.quote.detail;

import android.view.View;
import android.widget.TextView;

public final class TextUpdateTask implements Runnable {
    public final QuoteHKFragment host;
    public final String text;
    public final boolean visible;

    @Override
    public final void run() {
        // Text and visibility change only when the
        // view exists, and the text is set even when the view is then hidden.
        int i = View.GONE;
        if (this.host.views.messageText != null) {
            this.host.views.messageText.setText(this.text);
            TextView messageText = this.host.views.messageText;
            if (this.visible) {
                i = View.VISIBLE;
            }
            messageText.setVisibility(i);
        }
    }

    public TextUpdateTask(QuoteHKFragment quoteHKFragment, String str, boolean z) {
        this.host = quoteHKFragment;
        this.text = str;
        this.visible = z;
    }
}
