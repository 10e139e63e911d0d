package app.ui.main;

import android.view.View;

import app.cancelorder.AmendOrderFragment;
import app.cancelorder.CancelOrderFragment;

/**
 * Shows, hides or enables a view on the UI thread; kind picks the target type. 0: the MX shell's
 * menu bar (hidden in landscape). 1: a UCMenuView's page indicator (flag hides it). 2: the amend ticket's confirm button (amend allowed). 3: the
 * cancel ticket's confirm button (cancel allowed). Any other kind with a View target shows or
 * hides that view.
 */
public final class VisibilityTask implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public VisibilityTask(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                View menu = (View) ((MainActivity) this.target).viewHolder.b;
                if (menu != null) {
                    menu.setVisibility(this.flag ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 1:
                // A paged menu: flag hides its page indicator (one page or fewer).
                com.taltelin.mobilecore.tcuicomponent.UCMenuView.updatePageIndicator(
                        (com.taltelin.mobilecore.tcuicomponent.UCMenuView) this.target, this.flag);
                break;
            case 2: {
                View button = ((AmendOrderFragment) this.target).views.confirmButton;
                if (button != null) {
                    button.setEnabled(this.flag);
                    button.setAlpha(this.flag ? 1.0f : 0.5f);
                }
                break;
            }
            case 3: {
                View button = ((CancelOrderFragment) this.target).views.confirmButton;
                if (button != null) {
                    button.setEnabled(this.flag);
                    button.setAlpha(this.flag ? 1.0f : 0.5f);
                }
                break;
            }
            default:
                if (this.target instanceof View) {
                    ((View) this.target).setVisibility(this.flag ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }
}
