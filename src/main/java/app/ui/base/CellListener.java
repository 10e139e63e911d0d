package app.ui.base;

import app.table.TableParent;
import collection.CollectionAdapter;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

/**
 * Cell source and tap listener of a collection view: makes, binds, counts and recycles its cells
 * (serving the collection through the CollectionAdapter names) and hears the tapped cell.
 */
public interface CellListener extends CollectionAdapter {

    void onBindCell(UICollectionView collectionView, CellHolder holder, int position);

    void onCellRecycled(CellHolder holder);

    int getItemCount(UICollectionView collectionView);

    CellHolder onCreateCell(TableParent parent);

    void onItemSelected(int position);

    @Override
    default CellHolder createCell(TableParent parent) {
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
        onCellRecycled(holder);
    }
}
