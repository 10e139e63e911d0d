package app.login;

/**
 * Shows (with a label) or hides the login screen's loading view on the UI thread; the work is
 * ViewUpdateTask's kind 0.
 */
public final class ViewUpdateTaskRunner implements Runnable {
    public final LoginFragment fragment;
    public final boolean visible;
    public final String label;

    public ViewUpdateTaskRunner(LoginFragment fragment, boolean visible, String label) {
        this.fragment = fragment;
        this.visible = visible;
        this.label = label;
    }

    @Override
    public void run() {
        new ViewUpdateTask(this.fragment, this.visible, this.label).run();
    }
}
