/*
 * Plain set of view references for a settings screen: a caption, value, icon, container, back
 * button and table, each null until assigned.
 */
package app.profile;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class SettingsViewRefs {
    public TextView captionView;
    public TextView valueView;
    public ImageView iconView;
    public RelativeLayout container;
    public CustImageButton backButton;
    public UITableView table;
}
