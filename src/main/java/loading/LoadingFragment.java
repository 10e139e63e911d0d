package loading;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import app.actionbar.DeferredRunnable;
import app.text.UiUtil;
import app.ui6.DialogListener;

/** A screen that shows a progress dialog while it loads; DeferredRunnable case 12 closes the dialog. */
public class LoadingFragment extends DialogListener {

    /** The screen's views: the progress dialog while it is open. */
    public static final class Views {
        public Dialog progressDialog;
    }

    public final Views views = new Views();

    /** Opens the progress dialog (a spinner) over the activity. */
    public void showProgress(Activity activity) {
        if (activity == null) return;
        if (views.progressDialog == null) {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(false);
            views.progressDialog = dialog;
        }
        views.progressDialog.show();
    }

    /** Closes the progress dialog on the UI thread. */
    public void hideProgress() {
        UiUtil.post(new DeferredRunnable(12, this));
    }
}
