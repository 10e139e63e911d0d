/*
 * Holds a settings page's back button, its title bar with label and top image, and a UITableView.
 * Each field starts null, and neither constructor sets any.
 */
package app.profile;

import android.view.View;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** View references of a screen or row, set by findViewById. */
public final class LanguageSettingsViews {
    public CustImageButton backButton;
    public UITableView table;
    public TextView titleView;
    public RelativeLayout titleLayout;
    public ImageView topImage;

    public LanguageSettingsViews() {
    }

    public LanguageSettingsViews(Object marker) {
    }
}
