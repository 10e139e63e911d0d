/*
 * Swaps the panel shown at one index of the header screen's composite control. Any active panel is
 * first removed from that index, and unless removeOnly is set a new panel is inserted there. The
 * shown panel is the supplied content, or the login mini view when useContent is false, while
 * activePanel records the supplied content. The control refreshes its views only when something
 * was removed or inserted.
 */
package app.quote3;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.login.WorkspaceFragment;
import app.text.UiUtil;
import app.ui6.DialogListener;

public final class PanelSwitchRunnable implements Runnable {
    public final HeaderScreen owner;
    public final int index;
    public final boolean removeOnly;
    public final Object content;
    public final boolean useContent;

    public PanelSwitchRunnable(HeaderScreen owner, int index, boolean removeOnly, Object content, boolean useContent) {
        this.owner = owner;
        this.index = index;
        this.removeOnly = removeOnly;
        this.content = content;
        this.useContent = useContent;
    }

    @Override
    public final void run() {
        HeaderScreen owner = this.owner;
        boolean changed = false;
        // Removal depends only on activePanel being set; the view removed is whatever sits at
        // index.
        if (owner.activePanel != null) {
            owner.views.compositeControl.removeShareViewAt(index);
            owner.activePanel = null;
            changed = true;
        }
        if (!removeOnly) {
            // Every inserted panel gets a height of 350 dp converted to pixels.
            int height = UiUtil.dpToPx(350);
            Object obj = content;
            // activePanel is set to content before the substitution below, so with useContent
            // false it holds content while the login mini view is what gets shown.
            owner.activePanel = obj;
            if (!useContent) {
                obj = owner.views.loginMiniView;
            }
            // Fragments and dialog listeners are added through a fragment placeholder, and plain
            // view groups are resized and inserted directly. Any other type is not inserted,
            // though activePanel has already been set.
            if ((obj instanceof WorkspaceFragment) || (obj instanceof DialogListener)) {
                owner.views.compositeControl.addFragmentPlaceholder((Fragment) obj, height, index);
                changed = true;
            } else if (obj instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) obj;
                ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                layoutParams.height = height;
                viewGroup.setLayoutParams(layoutParams);
                owner.views.compositeControl.insertView(viewGroup, index);
                changed = true;
            }
        }
        if (changed) {
            owner.views.compositeControl.refreshViews();
        }
    }

}
