/*
 * Shows the OtpFragment's common popover anchored to a view at the given offsets when run. It
 * first colours the loading helper's top container, then has the dialog helper set up the popover
 * with that helper, the anchor, the offsets and the options, and finally shows it under the tag
 * "popoverCommon".
 */
package app.forgotpassword;

import android.view.View;

import app.data2.ColorTheme;
import app.lang.Language;
import popover.PopoverOptions;
import app.res.ColorIds;
import app.text.UiUtil;

public final class PopoverUpdater implements Runnable {
    public final PopoverOptions options;
    public final OtpFragment owner;
    public final View view;
    public final int offsetX, offsetY;

    @Override
    public final void run() {
        // All three helpers are needed, so if any is missing nothing is coloured or shown.
        if (owner.dialogHelper == null
                || owner.fragmentHost == null
                || owner.loadingHelper == null) {
            return;
        }
        Language language = owner.appContext.settings.language;
        ColorTheme theme = owner.appContext.settings.theme;
        /* Set popover background color */
        View v = owner.loadingHelper.topContainer;
        if (v != null) v.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_WEBVIEW));

        owner.dialogHelper.setupPopover(owner.loadingHelper, view, offsetX, offsetY, options, false);

        // Setup has to come first, because showPopover displays what setupPopover configured.
        owner.dialogHelper.showPopover(owner.fragmentHost, "popoverCommon");
    }

    public PopoverUpdater(final OtpFragment owner, final View anchor, int offsetX, int offsetY, final PopoverOptions options) {
        super();
        this.owner = owner;
        this.view = anchor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.options = options;
    }
}
