package app.ui6;

/**
 * A button of an alert: its label, its kind (0 the positive button) and the action run when it is
 * pressed (a click listener or a Runnable); AlertHelper reads label and action.
 */
public final class DialogButton {
    public final String label;
    public final int kind;
    public final Object action;
    /** The same label, kind and action as MessageDialog2 reads them (style 1 is the red button). */
    public final String text;
    public final int style;
    public final android.view.View.OnClickListener listener;

    public DialogButton(String label, int kind, Object action) {
        this.label = label;
        this.kind = kind;
        this.action = action;
        this.text = label;
        this.style = kind;
        if (action instanceof android.view.View.OnClickListener) {
            this.listener = (android.view.View.OnClickListener) action;
        } else if (action instanceof Runnable) {
            final Runnable r = (Runnable) action;
            this.listener = v -> r.run();
        } else {
            this.listener = null;
        }
    }
}
