package textutil;

import android.graphics.Typeface;
import android.widget.TextView;

/** A text view handed to a helper that reads and sets its text (emoji and text processing). */
public final class TextViewWrapper {

    public final TextView textView;

    public TextViewWrapper(TextView textView) {
        this.textView = textView;
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /** Gives the text view a loaded font. */
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
