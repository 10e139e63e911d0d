package popup;

/** A user-interface event a popup or pad reports to its screen (it was shown, dismissed...). */
public class UiEvent {
    public final int kind;

    public UiEvent(int kind) {
        this.kind = kind;
    }
}
