package hierarchy;

/** Told when the children of a watched view group change. */
public interface HierarchyObserver {
    void onChildrenChanged(HierarchySource source, HierarchyChange change);
}
