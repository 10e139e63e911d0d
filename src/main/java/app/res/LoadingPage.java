package app.res;

/**
 * The workspace shell's loading page: it tracks whether the config has been downloaded and is
 * valid, shows a progress message over the root activity while it loads, and resets the session
 * when a reload is asked for.
 */
public class LoadingPage {
    public final RootActivity activity;
    public boolean configLoaded;
    public boolean configValid;
    public boolean loading;
    /** The progress message on show, or null when the progress is hidden. */
    public String progressMessage;
    public boolean progressShown;

    public LoadingPage(RootActivity activity) {
        this.activity = activity;
    }

    public boolean isConfigLoaded() {
        return this.configLoaded;
    }

    public boolean isConfigValid() {
        return this.configValid;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Shows (show true) the message as progress over the activity, or hides the progress. */
    public void showProgress(String message, boolean show) {
        this.progressShown = show;
        this.progressMessage = show ? message : null;
        if (this.activity != null) {
            this.activity.isBusy = show;
            android.app.Dialog dialog = this.activity.progressDialog;
            if (dialog != null) {
                if (show) {
                    dialog.setTitle(message);
                    dialog.show();
                } else if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}
