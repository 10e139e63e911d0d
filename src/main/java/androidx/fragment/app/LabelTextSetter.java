package androidx.fragment.app;

import android.widget.TextView;

/** Sets a label's text on the UI thread; a null label is skipped, null text clears it. */
public final class LabelTextSetter implements Runnable {

    public final TextView view;
    public final String text;

    public LabelTextSetter(TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }
}
