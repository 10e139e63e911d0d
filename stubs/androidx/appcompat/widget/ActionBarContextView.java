// Stand-in for androidx.appcompat.widget.ActionBarContextView (AndroidX AppCompat library), built
// on LinearLayout, with its shrinker members: l_3 = the close button, e_3 = the menu presenter
// (the app's ContextMenuPresenter), t = title optional, h() = killMode.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import widget.ContextMenuPresenter;

/** The bar shown for an action mode: title and subtitle, or a custom view. */
public class ActionBarContextView extends LinearLayout {
    /** The close button, or null when there is none. */
    public View l_3;
    /** The presenter of the action mode's menu, or null. */
    public ContextMenuPresenter e_3;
    /** Whether the title may be left out when space is short. */
    public boolean t;
    private CharSequence title;
    private CharSequence subtitle;
    private View customView;
    private TextView titleView;
    private TextView subtitleView;

    public ActionBarContextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ActionBarContextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setTitle(CharSequence value) {
        title = value;
        layoutTitle();
    }

    public void setSubtitle(CharSequence value) {
        subtitle = value;
        layoutTitle();
    }

    public void setTitleOptional(boolean optional) {
        if (optional != t) {
            requestLayout();
        }
        t = optional;
    }

    public void setCustomView(View view) {
        if (customView != null) {
            removeView(customView);
        }
        customView = view;
        if (view != null) {
            if (titleView != null) {
                removeView(titleView);
                removeView(subtitleView);
                titleView = null;
                subtitleView = null;
            }
            addView(view);
        } else {
            layoutTitle();
        }
    }

    /** killMode: drops the mode's views and presenter. */
    public void h() {
        removeAllViews();
        customView = null;
        titleView = null;
        subtitleView = null;
        e_3 = null;
    }

    private void layoutTitle() {
        if (customView != null) {
            return;
        }
        if (titleView == null) {
            titleView = new TextView(getContext());
            subtitleView = new TextView(getContext());
            addView(titleView);
            addView(subtitleView);
        }
        titleView.setText(title);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? GONE : VISIBLE);
    }
}
