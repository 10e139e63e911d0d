package options;

import android.view.View;

/**
 * View references of a pad or table layout (pad keys and edit field, table panels and list,
 * cells of a summary row), filled by findViewById in the owner's constructor.
 */
public final class StockPadLayout {
    // pad
    public View actionBar;
    public com.taltelin.mobilecore.customctrl.CustEditText stockEdit;
    public View editText;
    public View buttonBar;
    public View iconButton;
    public View backButton;
    public View goButton;
    public View goHkButton;
    public View goShButton;
    public View goSzButton;
    public View searchButton;
    public View textButton;
    public View firstOptionButton;
    public View secondOptionButton;
    public View thirdOptionButton;
    // table
    public View topPanel;
    public View bottomPanel;
    public View listView;
    public View overlay;
    public View latestButton;
    public View headerLayout;
    public View header;
    public View footer;
    public View content;
    public View firstColumn;
    public View lastColumn;
    // summary row cells
    public android.widget.TextView a;
    public android.widget.TextView b;
    public android.widget.TextView c;
    public android.widget.TextView d;
    public android.widget.TextView e;
    public android.widget.TextView f;
    public android.widget.RelativeLayout g;
    public android.widget.RelativeLayout h;

    public StockPadLayout() {
    }

    public StockPadLayout(int kind) {
    }
}
