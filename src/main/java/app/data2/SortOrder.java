package app.data2;

/** Sort direction of a list. */
public enum SortOrder {
    None, Ascending, Descending
}
