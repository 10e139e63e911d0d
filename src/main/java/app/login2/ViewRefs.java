/*
 * Mutable holder for the views of ForgotPasswordFragment: F1 assigns every field from the inflated
 * layout, and the theme, language, listener and hint code read them from here. A field stays null
 * until F1 runs, or for good if the layout lacks that id, which is why each reader checks it.
 */
package app.login2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class ViewRefs {
    /**
     * Has no initializer but, as an object field, starts null like the rest.
     */
    public CustImageButton backButton;
    public ImageView titleTopImage = null;
    public RelativeLayout titleLayout = null;
    public View separator = null;
    public ImageView separatorImage = null;
    public TextView titleText = null;
    public TextView remarkText = null;
    public EditText loginIdInput = null;
    public EditText emailInput = null;
    public EditText ssidInput = null;
    public Button confirmButton = null;
    public ImageView loginIdIcon = null;
    public ImageView emailIcon = null;
    public ImageView ssidIcon = null;
    public RelativeLayout loginIdLayout = null;
    public RelativeLayout emailLayout = null;
    public RelativeLayout ssidLayout = null;
    public TextView loginIdLabel = null;
    public TextView emailLabel = null;
    public TextView ssidLabel = null;
}
