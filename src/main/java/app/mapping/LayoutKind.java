package app.mapping;

/**
 * The kind of a workspace layout as the layout XML names it ("type" of a layout element): one full
 * cell, left and right halves, three cells, cell and table, four cells, or the phone layout. None
 * is an unknown name. The constants match LayoutType's, in the same order.
 */
public enum LayoutKind {
    None,
    Primary,
    Full,
    LeftRight,
    Three,
    CellAndTable,
    Four,
    Phone
}
