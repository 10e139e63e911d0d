/*
 * Runnable that applies a label and a visibility flag to one of two targets. The constructor sets
 * the kind: kind 0 for a LoginFragment, whose loading view it adds to or removes from the base
 * root view, and kind 1 for a ColumnDialog, whose summary text it sets. The two constructors take
 * label and visible in opposite orders.
 */
package app.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.list.sections.ColumnDialog;
import app.res.ColorIds;
import app.text.UiUtil;
import app.ui6.DialogListener;

public final class ViewUpdateTask implements Runnable {

    public final DialogListener target;
    public final String label;
    public final boolean visible;

    public final int kind;

    /**
     * Kind 0. Note that visible comes before label here.
     */
    public ViewUpdateTask(LoginFragment target, boolean visible, String label) {

        this.kind = 0;

        this.target = target;
        this.visible = visible;
        this.label = label;
    }

    /**
     * Kind 1. Note that label comes before visible here.
     */
    public ViewUpdateTask(ColumnDialog target, String label, boolean visible) {

        this.kind = 1;

        this.target = target;
        this.visible = visible;
        this.label = label;
    }

    @Override
    public void run() {

        DialogListener target = this.target;
        int kind = this.kind;
        String label = this.label;
        boolean visible = this.visible;

        switch (kind) {
            case 0: {
                boolean removeOldView;
                LoginFragment loginFragment = (LoginFragment) target;
                ViewGroup container = loginFragment.baseViews.rootView;

                // Nothing happens without both the loading view and the root container.
                if (loginFragment.loadingView != null && container != null) {
                    // When showing, the view is detached only if it sits under some other parent.
                    // When hiding, it is always detached from whatever parent it has.
                    if (visible) {
                        removeOldView = loginFragment.loadingView.getParent() != null
                                && loginFragment.loadingView.getParent() != container;
                    } else {
                        removeOldView = true;
                    }
                    if (removeOldView) {
                        loginFragment.loadingView.getClass();
                        ViewGroup parent = (ViewGroup) loginFragment.loadingView
                                .getParent();
                        if (parent != null) {
                            parent.removeView(loginFragment.loadingView);
                        }
                    }

                    // Only a parentless view is added, so if the view is already in the container
                    // its label and colour are not refreshed. A null label shows as an empty
                    // string.
                    if (visible && loginFragment.loadingView.getParent() == null) {
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        loginFragment.loadingView.setLabel(label == null ? "" : label);
                        loginFragment.loadingView.setLabelColor(UiUtil
                                .getColor(ColorIds.FGCOLOR_TEXT_VAL));
                        container.addView(loginFragment.loadingView, params);
                        loginFragment.loadingView.getClass();
                    }
                }

                break;
            }
            default: {
                ColumnDialog columnDialog = (ColumnDialog) target;
                TextView summaryView = columnDialog.views.summaryView;
                if (summaryView != null) {

                    // A null label is passed to setText as it is; visible false uses GONE, so the
                    // summary takes no space.
                    summaryView.setText(label);
                    summaryView.setVisibility(visible ?
                            View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
