/*
 * Runnable that shows a workspace fragment's popover through that fragment's own child fragment
 * manager, under the tag "popover_ws". The host only needs to be non-null, and the width and
 * height are checked but never applied.
 */
package app.login;

import androidx.fragment.app.Fragment;

public final class PopoverShowTask implements Runnable {
    public final WorkspaceFragment fragment;
    public final Fragment host;
    public final int width;
    public final int height;

    public PopoverShowTask(WorkspaceFragment fragment, WorkspaceFragment host,
                    int width, int height) {

        this.fragment = fragment;
        this.host = host;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {

        // Each size must be positive or exactly -1. For example, a width of 0 or -2 means nothing
        // is shown.
        if (this.host != null &&
                (this.width > 0 || this.width == -1) &&
                (this.height > 0 || this.height == -1)) {

            if (this.fragment.popover != null) {
                this.fragment.popover.show(this.fragment.getChildFragmentManager(),
                        "popover_ws");
            }
        }
    }
}
