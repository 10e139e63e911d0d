package app.ui2;

/**
 * Data source interface for select adapter rows.
 * Provides item count, label strings, and selection state.
 */
public interface ItemSource {

    /** Return the list item count. */
    int size();

    /** Return the label at position. */
    String label(int idx);

    /** Return true if the item is selected. */
    boolean isSelected(int idx);

}
