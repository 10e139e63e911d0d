package mapping;

import android.widget.TextView;

import app.news2.NewsHeadlineHolder;

/**
 * A row's text, set on the UI thread; kind picks the row and label. 7: a news headline row's
 * title (null shows as empty).
 */
public final class TextUpdateTask implements Runnable {
    public final Object target;
    public final String text;
    public final int kind;

    public TextUpdateTask(Object target, String text, int kind) {
        this.target = target;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 7: {
                NewsHeadlineHolder row = (NewsHeadlineHolder) this.target;
                TextView title = row.views.titleText;
                if (title != null) {
                    title.setText(this.text != null ? this.text : "");
                }
                break;
            }
            default:
                break;
        }
    }
}
