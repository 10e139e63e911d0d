package events;

import java.util.ArrayList;
import java.util.List;

/** What changed in an observed collection (axes, series): the items added and removed. */
public class CollectionChangedArgs {
    public final List<Object> added;
    public final List<Object> removed;

    public CollectionChangedArgs(List<?> added, List<?> removed) {
        this.added = added == null ? new ArrayList<>() : new ArrayList<Object>(added);
        this.removed = removed == null ? new ArrayList<>() : new ArrayList<Object>(removed);
    }
}
