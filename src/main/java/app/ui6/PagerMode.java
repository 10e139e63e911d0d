package app.ui6;

/** How a cell pager is swiped to another cell: with one finger, or with two (TwoPointCell). */
public enum PagerMode {
    OnePoint,
    TwoPointCell
}
