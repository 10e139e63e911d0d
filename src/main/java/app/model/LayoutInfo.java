package app.model;

import java.util.HashMap;

import app.mapping.LayoutKind;

/** One workspace layout read from the layout XML: its id, its kind and its cells by cell id. */
public class LayoutInfo {
    public final int id;
    public final LayoutKind kind;
    public final HashMap<Integer, CellInfo> cells = new HashMap<>();

    public LayoutInfo(int id, LayoutKind kind) {
        this.id = id;
        this.kind = kind;
    }
}
