package app.popover;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

/**
 * A popover that shows one screen (a fragment) in a window of a given size beside an anchor, as
 * the login screens drive it: set the content with showFragment, then show it with showChild.
 * popover.PopoverDialog is the one implementation.
 */
public interface DialogNavigator {
    /** Sets the window size, anchor, placement and content fragment of the next show. */
    void showFragment(int width, int height, View anchor, Fragment fragment, PopoverType type, boolean animated);

    /** Sets a plain view as the content of the next show, at x, y beside anchor. */
    void showPopover(View content, View anchor, int x, int y, PopoverType type, boolean animated);

    /** Shows the popover through manager under tag. */
    void showChild(FragmentManager manager, String tag);
}
