package app.ui6;

/** How many cells a cell pager shows at once: one per page, or two side by side. */
public enum PagerMode {
    OnePoint,
    TwoPointCell
}
