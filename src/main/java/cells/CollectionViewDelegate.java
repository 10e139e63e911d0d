package cells;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import app.table.TableParent;
import app.ui.base.CellHolder;
import collection.CollectionAdapter;

/**
 * Delegate of a UICollectionView that makes, counts, binds and recycles its cells and hears which
 * cell was tapped. It serves as the collection's cell source through the CollectionAdapter names.
 */
public interface CollectionViewDelegate extends CollectionAdapter {

    int getItemCount(UICollectionView view);

    CellHolder createCellHolder(TableParent parent);

    void onItemSelected(int index);

    void onCellRecycled(CellHolder holder);

    @Override
    default CellHolder createCell(TableParent parent) {
        return createCellHolder(parent);
    }

    @Override
    default int itemCount(UICollectionView view) {
        return getItemCount(view);
    }

    @Override
    default void onViewRecycled(CellHolder holder) {
        onCellRecycled(holder);
    }
}
