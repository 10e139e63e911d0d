package app.ui6;

/** What a pager's swipe is doing: nothing, being dragged, or settling on a page. */
public enum SwipeState {
    None, Dragging, Settling
}
