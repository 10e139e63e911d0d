/*
 * Plain holder of view references for a row, ticket or title bar. All fields start null and are
 * filled by whoever inflates the views; the constructors ignore their arguments.
 */
package app.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class RowHolder {
    public ViewGroup rowContainer;
    public TextView titleView;
    public ViewGroup contentContainer;
    public View changeView;
    public View valueView;
    public View priceView;
    public View iconView;
    public View extraView;
    /** A hint icon and an action button some rows and tickets show beside their value. */
    public View hintIcon;
    public View actionButton;
    public ViewGroup rootView;
    public ViewGroup root;
    public ViewGroup container;
    public ViewGroup workspaceView;
    public View titleBar;
    public View titleCenter;
    public View titleLeft;
    public View titleRight;
    public View titleIcon;
    public View menuButton;
    public View backButton;
    public View optionsContainer;

    public RowHolder() {}

    public RowHolder(int kind) {}

    public RowHolder(Object source) {}
}
