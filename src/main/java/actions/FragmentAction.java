package actions;

import com.taltelin.mobilecore.customctrl.CustEditText;

import fundamental.FundamentalFragment;

/**
 * A screen step run on the UI thread; action picks it and target is the screen. 12: the
 * fundamentals screen is hidden, so editing of its symbol field ends and the keyboard goes.
 */
public final class FragmentAction implements Runnable {
    public final int action;
    public final Object target;

    public FragmentAction(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 12: {
                FundamentalFragment fragment = (FundamentalFragment) this.target;
                CustEditText input = fragment.views.symbolInput;
                if (input != null) {
                    fragment.setEditMode(input, false);
                }
                break;
            }
            default:
                break;
        }
    }
}
