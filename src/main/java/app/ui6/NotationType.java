package app.ui6;

/** How a selectable list row marks its selected item. */
public enum NotationType {
    NONE, CHECK_MARK, FILLED_CIRCLE, HIGHLIGHT
}
