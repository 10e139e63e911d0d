/*
 * Holds public view references for a settings page of rows: captions, plain text values for
 * broker, user id and service type, image switches for auto login and the two remember options,
 * and one separator view for each row.
 */
package app.settings3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** View references of the user info settings page, set by findViewById. */
public final class PageType {
    public TextView userIdCaption;
    public TextView serviceTypeCaption;
    public TextView autoLoginCaption;
    public TextView rememberLoginIdCaption;
    public TextView rememberPasswordCaption;
    public TextView brokerValue;
    public TextView userIdValue;
    public TextView serviceTypeValue;
    public ImageView autoLoginSwitch;
    public ImageView rememberLoginIdSwitch;
    public ImageView rememberPasswordSwitch;
    public View brokerSeparator;
    public View userIdSeparator;
    public View serviceTypeSeparator;
    public View autoLoginSeparator;
    public View rememberLoginIdSeparator;
    public View rememberPasswordSeparator;
}
