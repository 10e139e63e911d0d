package app.ui2;

/**
 * Selection list mode, covering none, single-column, and two-column picker.
 */
public enum SelectMode {
    /**
     * No row layout exists for None, so adapters in this mode show blank rows.
     */
    None,
    Single,
    Double
}
