/*
 * Runnable that blanks a quote view's title and subtitle texts and then passes six views to the
 * owning BaseQuoteView's resetView.
 */
package app.ui.tasks;

import android.view.View;
import android.widget.TextView;

public final class ClearTextTask implements Runnable {
    public final BaseQuoteView owner;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View divider;
    public final TextView valueText;
    public final TextView detailText;
    public final TextView noteText;

    public ClearTextTask(BaseQuoteView owner, TextView titleText, TextView subtitleText, View divider, TextView valueText, TextView detailText, TextView noteText) {
        this.owner = owner;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.valueText = valueText;
        this.detailText = detailText;
        this.noteText = noteText;
    }

    @Override
    public final void run() {
        BaseQuoteView owner = this.owner;
        owner.getClass();
        TextView title = this.titleText;
        // Only the two titles are cleared directly and null-checked. The other four views are
        // passed to resetView as they are.
        if (title != null) {
            title.setText("");
        }
        TextView subtitle = this.subtitleText;
        if (subtitle != null) {
            subtitle.setText("");
        }
        // Runs after the texts are cleared, so each reset starts from an empty title and subtitle.
        owner.resetView(this.divider);
        owner.resetView(this.valueText);
        owner.resetView(this.detailText);
        owner.resetView(title);
        owner.resetView(this.noteText);
        owner.resetView(subtitle);
    }
}
