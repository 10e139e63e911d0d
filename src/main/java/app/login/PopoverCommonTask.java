/*
 * Runnable that shows the login fragment's web page as a popover. It runs only when the fragment
 * has a popover dialog, a child fragment manager and a web page view. It colours the page's top
 * container, places the popover at the anchor and offsets stored in the constructor, and then
 * shows it under the tag "popoverCommon".
 */
package app.login;

import android.view.View;

import app.data2.ColorTheme;
import app.lang.Language;
import app.popover.PopoverType;
import app.res.ColorIds;
import app.text.UiUtil;
import app.widgets.WebPageView;

public final class PopoverCommonTask implements Runnable {
    public final LoginFragment fragment;
    public final PopoverType popover;

    public final View anchorView;
    public final int x;
    public final int y;

    public PopoverCommonTask(LoginFragment fragment,
                      View view, int x, int y,
                      PopoverType popover) {

        this.fragment = fragment;
        this.anchorView = view;
        this.x = x;
        this.y = y;
        this.popover = popover;
    }

    @Override
    public void run() {

        // If any of the three is missing, the task does nothing and shows no popover.
        if (this.fragment.popoverDialog != null &&
                this.fragment.childFragmentManager != null &&
                this.fragment.webPageView != null) {

            Language lang = this.fragment.settings.language;
            ColorTheme theme = this.fragment.settings.colorTheme;

            WebPageView mineWebView = this.fragment.webPageView;
            View topView = mineWebView.topContainer;
            if (topView != null) {
                topView.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_WEBVIEW));
            }
            // The page and its position are set before showChild, so the dialog is already set up
            // when it appears.
            this.fragment.popoverDialog.showPopover(mineWebView, this.anchorView,
                    this.x, this.y, this.popover,
                    false);
            this.fragment.popoverDialog.showChild(this.fragment.childFragmentManager,
                    "popoverCommon");
        }
    }
}
