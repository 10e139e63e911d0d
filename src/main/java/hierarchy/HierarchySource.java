package hierarchy;

/** A view group whose children can be watched; it tells its observers what was added and removed. */
public interface HierarchySource {
    void addObserver(HierarchyObserver observer);

    void removeObserver(HierarchyObserver observer);
}
