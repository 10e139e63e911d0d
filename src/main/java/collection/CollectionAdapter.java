package collection;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import app.table.TableParent;
import app.ui.base.CellHolder;

/**
 * Source of the cells of a UICollectionView: creates, counts, binds and releases cells.
 * countItems and releaseCell are the names the collection calls; they default to the
 * implementers' itemCount and onViewRecycled.
 */
public interface CollectionAdapter {

    CellHolder createCell(TableParent parent);

    int itemCount(UICollectionView view);

    void bindCell(UICollectionView view, CellHolder holder, int position);

    void onViewRecycled(CellHolder holder);

    default int countItems(UICollectionView view) {
        return itemCount(view);
    }

    default void releaseCell(CellHolder holder) {
        onViewRecycled(holder);
    }

    /** The cell at position was tapped (when no delegate of the collection takes the tap). */
    default void onItemClick(int position) {
    }
}
