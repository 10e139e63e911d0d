package app.data2;

/** The groups of panels the workspace menu offers: all (None), information, trading, account. */
public enum PanelKind {
    None,
    Info,
    Trade,
    Account
}
