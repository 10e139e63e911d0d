/*
 * Shows or hides the RootActivity's loading dialog with the given label, but only when both
 * progressDialog and loadingView exist; otherwise it does nothing.
 */
package app.res;

import android.view.View;
import android.view.WindowManager;

import com.taltelin.mobilecore.uicomponent.LoadingView;

public final class LoadingDialogTask implements Runnable {

    private final boolean visible;
    private final String text;
    private final RootActivity owner;

    public LoadingDialogTask(RootActivity owner, String text, boolean visible) {
        this.owner = owner;
        this.text = text;
        this.visible = visible;
    }

    @Override
    public final void run() {
        if (owner.progressDialog != null) {
            LoadingView view = owner.loadingView;
            if (view != null) {
                // The label is updated on both the show path and the hide path.
                view.setLabel(text);
                if (visible) {
                    owner.loadingView.setVisibility(View.VISIBLE);
                    owner.progressDialog.show();
                    owner.progressDialog.setContentView(owner.loadingView);
                    // After show and setContentView, the current window attributes are copied and
                    // only width and height are widened to MATCH_PARENT, so the dialog fills its
                    // parent.
                    WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                    p.copyFrom(owner.progressDialog.getWindow().getAttributes());
                    p.width = WindowManager.LayoutParams.MATCH_PARENT;
                    p.height = WindowManager.LayoutParams.MATCH_PARENT;
                    owner.progressDialog.getWindow().setAttributes(p);
                } else {
                    owner.loadingView.setVisibility(View.INVISIBLE);
                    owner.progressDialog.dismiss();
                }
            }
        }
    }
}
