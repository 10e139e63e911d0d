package androidx.biometric;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.login.ViewHierarchyListener;
import app.res.RootActivity;
import app.rightsub2.RightSubFragment;

/**
 * Posted UI step with one value, chosen by kind (which also fixes the types of target and
 * value): 3 shows the workspace shell's loading view while layouts load, 4 lays the workspace
 * out in its content host, 10 shows the rights ticket's amount, 11 brings up the number pad for
 * a focused field, 12 takes a removed view out of the observed root, and the rest lay a view or
 * screen out again.
 */
public final class k_2 implements Runnable {

    public final Object target;
    public final Object value;
    public final int kind;

    public k_2(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    static void redraw(View v) {
        if (v != null) {
            v.requestLayout();
            v.invalidate();
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                if (target instanceof RootActivity) {
                    View loading = ((RootActivity) target).loadingView;
                    if (loading != null) {
                        loading.setVisibility(View.VISIBLE);
                        loading.bringToFront();
                    }
                }
                return;
            case 4:
                ((RootActivity) target).resetLayout();
                return;
            case 7:
            case 8: {
                View v = (View) value;
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                    redraw(v);
                }
                return;
            }
            case 11: {
                RightSubFragment f = (RightSubFragment) target;
                View pad = f.views.numPad;
                if (pad != null) {
                    pad.setVisibility(View.VISIBLE);
                }
                ((View) value).requestFocus();
                return;
            }
            case 12: {
                ViewGroup root = ((ViewHierarchyListener) target).rootView;
                View removed = (View) value;
                if (root != null && removed != null && removed.getParent() == root) {
                    root.removeView(removed);
                }
                return;
            }
            case 10: {
                // The rights ticket's exercise amount.
                RightSubFragment f = (RightSubFragment) target;
                if (f.views.lblQty != null) {
                    f.views.lblQty.setText((String) value);
                }
                redraw(f.getView());
                return;
            }
            case 6:
                redraw(((Fragment) target).getView());
                return;
            default:
                return;
        }
    }
}
