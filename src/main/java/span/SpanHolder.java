package span;

import android.widget.TextView;

/** Title and value text views of a table's header line (styled text is set into them). */
public final class SpanHolder {
    public TextView title;
    public TextView value;

    public SpanHolder() {
    }

    public SpanHolder(TextView title, TextView value) {
        this.title = title;
        this.value = value;
    }
}
