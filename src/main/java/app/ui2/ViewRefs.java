package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Views of one SelectLayout. Any field may be null, and SelectLayout checks each before use.
 */
public final class ViewRefs {
    public RelativeLayout root;
    public ViewGroup container;
    public View panel;
    public ListView leftList;
    public ListView rightList;
    public ImageButton cancelButton;
    public ImageButton confirmButton;

    public View topSeparator;
    public View bottomSeparator;
    /** The list area and the footer below it (margins and footer follow SelectLayout.expanded). */
    public View contentView;
    public View footerView;
}
