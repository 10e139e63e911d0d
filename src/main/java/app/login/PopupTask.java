package app.login;

import android.view.View;

import popover.PopoverAnchor;
import popover.PopoverDialog;

/**
 * Opens the login screen's web page (disclaimer, help, registration) in its popover, at the given
 * size beside the anchor (or centred when there is none).
 */
public final class PopupTask implements Runnable {
    public final LoginFragment fragment;
    public final View anchor;
    public final int width;
    public final int height;
    public final PopoverAnchor position;

    public PopupTask(LoginFragment fragment, View anchor, int width, int height, PopoverAnchor position) {
        this.fragment = fragment;
        this.anchor = anchor;
        this.width = width;
        this.height = height;
        this.position = position;
    }

    @Override
    public void run() {
        LoginFragment f = this.fragment;
        PopoverDialog popover = f.popoverDialog;
        if (popover == null || f.webPageView == null || popover.isAdded()) {
            return;
        }
        popover.showView(this.width, this.height, f.webPageView);
        popover.anchor = this.anchor;
        popover.anchorPosition = this.position;
        popover.show(f.getChildFragmentManager(), "webPageVC");
    }
}
