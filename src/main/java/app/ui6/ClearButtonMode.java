package app.ui6;

/** When an input field shows its clear button: never, while editing, unless editing, or always. */
public enum ClearButtonMode {
    Never,
    WhileEditing,
    UnlessEditing,
    Always
}
