/*
 * Runs one of two UI updates chosen by a type code fixed at construction, and casts the stored
 * fragment to the class that code expects. ChangePasswordFragment.clearFields posts it with type 0
 * after resetting the password strings.
 */
package app.forgotpassword;

import android.widget.ScrollView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.HeaderHolder;

import app.login.WorkspaceFragment;

import app.res.AnimRes;

import app.ui.binding.NumPadLayoutHolder;

/**
 * Runnable that runs view updates on the UI thread: type 0 clears the
 * password fields of a {@link ChangePasswordFragment}, any other type
 * shows the detail page of a {@link CashTransferFragment}.
 * 
 * @see ChangePasswordFragment#clearFields()
 */
public final class ViewUpdateTask implements Runnable {
    /** The fragment whose views are updated. */
    public final WorkspaceFragment target;
    /**
     * 0 means the password screen; any other value is treated as the cash transfer screen. A
     * target of the wrong class throws ClassCastException in run.
     */
    public final int type;

    public ViewUpdateTask(WorkspaceFragment fragment, int viewType) {
        type = viewType;
        this.target = fragment;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                ChangePasswordFragment f = (ChangePasswordFragment) target;
                NumPadLayoutHolder pair = f.views;
                // Each of the three fields is emptied only if it is present in the layout.
                CustEditText editText = (CustEditText) pair.leftView;

                if (editText != null) {
                    editText.setText("");
                }
                editText = (CustEditText) pair.rightView;
                if (editText != null) {
                    editText.setText("");
                }
                editText = (CustEditText) pair.bottomView;
                if (editText != null) {
                    editText.setText("");
                }
                break;
            }
            default: {
                CashTransferFragment c = (CashTransferFragment) target;
                HeaderHolder holder = c.views;
                // Nothing happens until the container view exists. If there is a scroll view, it
                // is moved to the top first.
                if (holder.container != null) {
                    ScrollView scroller = holder.scrollView;
                    if (scroller != null) {
                        scroller.smoothScrollTo(0, 0);
                    }
                    // The detail fragment's enabled state comes from checkTransferEnabled. The
                    // fragment then replaces the container's contents with slide animations and is
                    // added to the back stack, so back returns to the previous page.
                    if (c.detailFragment != null) {
                        c.detailFragment.setEnabled(c.checkTransferEnabled());
                        FragmentManager s = c.getChildFragmentManager();
                        BackStackRecord tx = new BackStackRecord(s);
                        tx.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                        tx.addToBackStack(null);
                        tx.replace(holder.container.getId(), //
                                                c.detailFragment);
                        tx.commit();
                    }
                }
                break;
            }
        }
    }
}
