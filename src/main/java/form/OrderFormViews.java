package form;

import android.widget.Button;
import android.widget.ImageButton;

/** Views of an order form's confirm row: the icon button (phone layouts) and the OK button. */
public final class OrderFormViews {
    public ImageButton iconButton;
    public Button okButton;
}
