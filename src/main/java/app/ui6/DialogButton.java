package app.ui6;

/**
 * A button of an alert: its label, its kind (0 the positive button) and the action run when it is
 * pressed (a click listener or a Runnable); AlertHelper reads label and action.
 */
public final class DialogButton {
    public final String label;
    public final int kind;
    public final Object action;

    public DialogButton(String label, int kind, Object action) {
        this.label = label;
        this.kind = kind;
        this.action = action;
    }
}
