package app.callbacks;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A one-line message bar over a screen: setMessage shows the text (on a red background when it is
 * an alert, a dark one otherwise); a null or empty message hides the bar.
 */
public class AlertBar extends TextView {
    public AlertBar(Context context) {
        super(context);
    }

    public AlertBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMessage(String message, boolean alert) {
        if (message == null || message.isEmpty()) {
            setText("");
            setVisibility(View.GONE);
            return;
        }
        setText(message);
        setBackgroundColor(alert ? 0xFFC62828 : 0xFF424242);
        setTextColor(Color.WHITE);
        setVisibility(View.VISIBLE);
    }
}
