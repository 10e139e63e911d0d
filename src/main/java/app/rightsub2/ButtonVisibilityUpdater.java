/*
 * Runnable that, when run, shows or hides the hint icon and the action button of a
 * RightSubTicketFragment2 from three flags fixed at construction, skipping either view if it is
 * null.
 */
package app.rightsub2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public final class ButtonVisibilityUpdater implements Runnable {
    public final boolean mIsVisibleState;
    public final boolean mHasValue;
    public final boolean mIsBusy;
    public final RightSubTicketFragment2 owner;

    public ButtonVisibilityUpdater(final RightSubTicketFragment2 fragment,
            final boolean state, final boolean hasValue, final boolean busy) {
        owner = fragment;
        mIsVisibleState = state;
        mHasValue = hasValue;
        mIsBusy = busy;
    }

    @Override
    public void run() {
        if ((ImageView) owner.views.hintIcon != null) {
            ((ImageView) owner.views.hintIcon)
                    .setVisibility(mIsVisibleState && mHasValue
                            && !mIsBusy ? View.VISIBLE : View.INVISIBLE);
        }
        // The button shows only when the state flag is true and the other two flags are false,
        // while the hint icon needs the value flag true, so the two are never visible together.
        if ((ImageButton) owner.views.actionButton != null) {
            ((ImageButton) owner.views.actionButton)
                    .setVisibility(!mIsVisibleState || mHasValue
                            || mIsBusy ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
