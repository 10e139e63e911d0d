package app.mapping;

/**
 * The workspace's cell layouts (RootActivity keeps one of each): the popup layout, one full cell,
 * left and right, three cells, a cell over a table, four cells, and the phone layout.
 */
public enum LayoutType {
    None,
    Primary,
    Full,
    LeftRight,
    Three,
    CellAndTable,
    Four,
    Phone
}
