/*
 * Holds the controls that InfoFragment finds in createView so its later callbacks can reach them;
 * both constructors leave every field null.
 */
package app.options;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class InfoViews {
    public ViewGroup topView;
    public ViewGroup topMenuView;
    public FrameLayout navContainer;
    public View titleLabel;
    public View iconImage;
    public View searchButton;
    public ViewGroup selectView;

    public InfoViews(int i) {}

    public InfoViews(Object o) {}
}
