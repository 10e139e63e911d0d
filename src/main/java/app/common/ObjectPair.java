package app.common;

import android.view.View;
import android.widget.TextView;

/** The views of a two-part row: a background and a text, and the header labels above them. */
public class ObjectPair {

    public View first;
    public View second;
    public TextView headerLabel;
    public TextView subHeaderLabel;

    public ObjectPair() {
    }
}
