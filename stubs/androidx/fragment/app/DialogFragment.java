// Stand-in for DialogFragment of the AndroidX Fragment library, with the shrinker names of its
// members that the app calls: h0 = the dialog, u0 = view-destroyed flag, b2 = dismissInternal, d2 =
// setCancelable.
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

    /** The dialog (mDialog), null until the fragment creates its view. */
    public Dialog h0;
    /** mViewDestroyed: set once the view is gone, so the dialog's own dismissal does not dismiss twice. */
    public boolean u0;
    boolean mCancelable = true;
    boolean mDismissed = true;
    boolean mShownByMe;
    int mStyle = STYLE_NORMAL;
    int mTheme;

    public DialogFragment() {}

    /** show under its shrinker name. */
    public void e2(FragmentManager manager, String tag) {
        show(manager, tag);
    }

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
        return h0;
    }

    /** setCancelable */
    public final void d2(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (h0 != null) {
            h0.setCancelable(cancelable);
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), mTheme);
    }

    public void dismiss() {
        b2(false, false);
    }

    public void dismissAllowingStateLoss() {
        b2(true, false);
    }

    /** dismissInternal(allowStateLoss, fromOnDismiss): closes the dialog and removes the fragment. */
    public final void b2(boolean allowStateLoss, boolean fromOnDismiss) {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        mShownByMe = false;
        if (h0 != null) {
            h0.setOnDismissListener(null);
            if (!fromOnDismiss) {
                h0.dismiss();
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
            b2(true, true);
        }
    }

    @Override
    void dialogCreate() {
        u0 = false;
        mDismissed = false;
        h0 = onCreateDialog(null);
        if (mStyle == STYLE_NO_TITLE) {
            h0.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        h0.setCancelable(mCancelable);
        h0.setOnCancelListener(this);
        h0.setOnDismissListener(this);
    }

    @Override
    void dialogSetContent() {
        if (h0 != null && G != null && G.getParent() == null) {
            h0.setContentView(G);
        }
    }

    @Override
    void dialogShow() {
        if (h0 != null) {
            h0.show();
        }
    }

    @Override
    void dialogHide() {
        if (h0 != null) {
            h0.hide();
        }
    }

    @Override
    void dialogDestroy() {
        if (h0 != null) {
            u0 = true;
            h0.setOnDismissListener(null);
            h0.dismiss();
            if (!mDismissed) {
                onDismiss(h0);
            }
            h0 = null;
        }
    }
}
