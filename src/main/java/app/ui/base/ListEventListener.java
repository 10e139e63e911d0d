package app.ui.base;

import app.table.TableParent;
import collection.CollectionAdapter;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

/**
 * Cell source and tap listener of a small grid of items (a collection view): makes, binds, counts
 * and recycles its cells (serving the collection through the CollectionAdapter names), hears the
 * tapped item and items moved in the grid.
 */
public interface ListEventListener extends CollectionAdapter {

    CellHolder onCreateItem(TableParent parent);

    int getItemCount(UICollectionView box);

    void onBindItem(UICollectionView listView, CellHolder holder, int position);

    void onRowRecycled(CellHolder holder);

    void onItemClick(int position);

    default void onBoxItemMoved(int from, int to) {
    }

    @Override
    default CellHolder createCell(TableParent parent) {
        return onCreateItem(parent);
    }

    @Override
    default int itemCount(UICollectionView view) {
        return getItemCount(view);
    }

    @Override
    default void bindCell(UICollectionView view, CellHolder holder, int position) {
        onBindItem(view, holder, position);
    }

    @Override
    default void onViewRecycled(CellHolder holder) {
        onRowRecycled(holder);
    }
}
