/*
 * A Runnable for a MainFragment that shows or hides the info-provider label. Given a nonzero image
 * resource, it also re-anchors the app logo inside its RelativeLayout and sets that image. The
 * anchor comes from the label when it is shown, and otherwise from the title image.
 */
package app.equity3;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutUpdater implements Runnable {

    public final MainFragment owner;
    public final boolean visible;

    public final int imageResId;

    public LayoutUpdater(MainFragment f, boolean enable, int tabIcon) {
        this.owner = f;
        this.visible = enable;
        this.imageResId = tabIcon;
    }

    @Override
    public final void run() {
        // An id of 0 stands for no anchor; it stays 0 when the title image or the label is missing
        // from the holder.
        int labelId = 0;
        int anchorId;

        ImageView titleImage = this.owner.views.titleImage;
        if (titleImage != null) {
            anchorId = titleImage.getId();
        } else {
            anchorId = 0;
        }
        if (owner.views.infoProviderLabel != null) {
            int id = ((TextView) owner.views.infoProviderLabel).getId();

            TextView label = (TextView) this.owner.views.infoProviderLabel;
            label.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
            labelId = id;
        }
        if (owner.views.appLogoView != null) {
            // A zero imageResId leaves the logo's layout and image untouched, though the label's
            // visibility has already been set.
            if (imageResId != 0) {

                RelativeLayout.LayoutParams newLayout = (RelativeLayout.LayoutParams) owner.views.appLogoView.getLayoutParams();

                // A shown label replaces the title image as the anchor. When no anchor id remains,
                // the one-argument addRule form is used instead of BELOW with an id.
                if (visible) {
                    anchorId = labelId;
                }

                if (anchorId != 0) {
                    newLayout.addRule(RelativeLayout.BELOW, anchorId);
                }
                else newLayout.addRule(RelativeLayout.BELOW);

                if (visible && labelId != 0) {
                    newLayout.addRule(RelativeLayout.ALIGN_TOP);
                }
                else newLayout.addRule(RelativeLayout.ALIGN_TOP, labelId);

                owner.views.appLogoView.setLayoutParams(newLayout);
                owner.views.appLogoView.setImageResource(imageResId);
            }
        }
    }
}
