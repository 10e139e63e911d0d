// Stand-in for DialogFragment of the AndroidX Fragment library, with the shrinker name of one of
// its members that the app sets: u0 = view-destroyed flag.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A fragment shown in its own dialog: show() adds it without a container, the dialog is made
 * (onCreateDialog) before the view, takes the view as content, is shown when the fragment starts,
 * hidden when it stops and dismissed with the view. Dismissing the dialog removes the fragment.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;

    /** The dialog, null until the fragment creates its view. */
    public Dialog mDialog;
    /** mViewDestroyed: set once the view is gone, so the dialog's own dismissal does not dismiss twice. */
    public boolean u0;
    boolean mCancelable = true;
    boolean mDismissed = true;
    boolean mShownByMe;
    int mStyle = STYLE_NORMAL;
    int mTheme;

    public DialogFragment() {}

    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        BackStackRecord record = new BackStackRecord(manager);
        record.add(this, tag);
        record.commit();
    }

    public void setStyle(int style, int theme) {
        mStyle = style;
        if (theme != 0) {
            mTheme = theme;
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), mTheme);
    }

    public void dismiss() {
        dismissInternal(false, false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true, false);
    }

    /** Closes the dialog and removes the fragment. */
    public final void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        mShownByMe = false;
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            if (!fromOnDismiss) {
                mDialog.dismiss();
            }
        }
        FragmentManager manager = mFragmentManager;
        if (manager != null && mAdded) {
            BackStackRecord record = new BackStackRecord(manager);
            record.remove(this);
            record.commitInternal(allowStateLoss);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {}

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!u0) {
            dismissInternal(true, true);
        }
    }

    @Override
    void dialogCreate() {
        u0 = false;
        mDismissed = false;
        mDialog = onCreateDialog(null);
        if (mStyle == STYLE_NO_TITLE) {
            mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        mDialog.setCancelable(mCancelable);
        mDialog.setOnCancelListener(this);
        mDialog.setOnDismissListener(this);
    }

    @Override
    void dialogSetContent() {
        if (mDialog != null && G != null && G.getParent() == null) {
            mDialog.setContentView(G);
        }
    }

    @Override
    void dialogShow() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    void dialogHide() {
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    @Override
    void dialogDestroy() {
        if (mDialog != null) {
            u0 = true;
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            if (!mDismissed) {
                onDismiss(mDialog);
            }
            mDialog = null;
        }
    }
}
