package app.profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * View references of the theme setting page: title bar, back button and the theme table. Every
 * field is null until the page's onCreateView binds it.
 */
public final class CaldaLioDetailFragment {
    public final Object owner;
    public TextView titleView;
    public ImageView titleImageTop;
    public View titleLayout;
    public UITableView table;
    public ImageButton backButton;

    public CaldaLioDetailFragment(Object owner) {
        this.owner = owner;
    }
}
