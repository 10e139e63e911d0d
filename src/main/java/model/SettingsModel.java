package model;

import java.util.ArrayList;
import java.util.HashMap;

import app.model2.IndexInfo;

/**
 * The saved column choice of a table: the columns shown on the left (fixed) side and on the
 * right (scrolling) side, in order. A column picker edits copies and saves them back.
 */
public class SettingsModel {
    public ArrayList<Object> leftColumns = new ArrayList<>();
    public ArrayList<Object> rightColumns = new ArrayList<>();
    /** The picked entry of each side, per column set (mode). */
    public final HashMap<Integer, IndexInfo> leftSelections = new HashMap<>();
    public final HashMap<Integer, IndexInfo> rightSelections = new HashMap<>();

    /** The left side's picked entry for a column set; create makes one (the first left column). */
    public IndexInfo getLeftIndex(int mode, boolean create) {
        return selection(leftSelections, leftColumns, mode, create);
    }

    /** The right side's picked entry for a column set; create makes one (the first right column). */
    public IndexInfo getRightIndex(int mode, boolean create) {
        return selection(rightSelections, rightColumns, mode, create);
    }

    private static IndexInfo selection(HashMap<Integer, IndexInfo> map, ArrayList<Object> columns, int mode, boolean create) {
        synchronized (map) {
            IndexInfo info = map.get(mode);
            if (info == null && create) {
                Object first = columns.isEmpty() ? null : columns.get(0);
                info = new IndexInfo(first == null ? "" : first.toString());
                map.put(mode, info);
            }
            return info;
        }
    }
}
