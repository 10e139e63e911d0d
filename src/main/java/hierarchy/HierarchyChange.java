package hierarchy;

import java.util.ArrayList;

/** The children a view group gained and lost in one layout pass. */
public class HierarchyChange {
    public final ArrayList<Object> added = new ArrayList<>();
    public final ArrayList<Object> removed = new ArrayList<>();
}
