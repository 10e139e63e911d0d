package app.data2;

/** Sort direction of a table column. */
public enum FieldUpdate {
    None, Ascending, Descending;

    /** The next direction when a column header is clicked again: None, Ascending, Descending, None... */
    public FieldUpdate next() {
        return this == None ? Ascending : this == Ascending ? Descending : None;
    }
}
