package app.ui.base;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

/**
 * The source of a UICollectionView's cells that also hears taps: how many items there are, how
 * a cell shows item n (under either name the implementers use) and which item was tapped. It serves
 * the collection through the CollectionAdapter names.
 */
public interface CollectionDelegate extends collection.CollectionAdapter {
    int getItemCount(UICollectionView view);

    void onItemClick(int position);

    /** Shows item position in holder; the default hands over to onBindViewHolder. */
    default void onBindCell(UICollectionView view, CellHolder holder, int position) {
        onBindViewHolder(view, holder, position);
    }

    /** Shows item position in holder; the default hands over to onBindCell. */
    default void onBindViewHolder(UICollectionView view, CellHolder holder, int position) {
        onBindCell(view, holder, position);
    }

    /** The cell was recycled; the default hands over to onViewDetached. */
    default void onRecycleCell(CellHolder holder) {
        onViewDetached(holder);
    }

    /** The cell left the view; nothing to release by default. */
    default void onViewDetached(CellHolder holder) {
    }

    /** Makes the holder of a new cell (null: the collection's adapter makes it). */
    default CellHolder onCreateCell(app.table.TableParent parent) {
        return null;
    }

    @Override
    default CellHolder createCell(app.table.TableParent parent) {
        return onCreateCell(parent);
    }

    @Override
    default int itemCount(UICollectionView view) {
        return getItemCount(view);
    }

    @Override
    default void bindCell(UICollectionView view, CellHolder holder, int position) {
        onBindCell(view, holder, position);
    }

    @Override
    default void onViewRecycled(CellHolder holder) {
        onRecycleCell(holder);
    }
}
