/*
 * Routes a list item click to the table adapter's handleItemClick, passing the clicked row view
 * and its position. The parent and row id are not used.
 */
package app.ui6;

import android.view.View;
import android.widget.AdapterView;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class TableItemClickListener implements AdapterView.OnItemClickListener {
    public final CustTableBaseView table;

    public TableItemClickListener(CustTableBaseView view) {
        this.table = view;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.table.getAdapter().handleItemClick(view, position);
    }
}
