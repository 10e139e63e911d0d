package app.ui2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener for the right side of a two-list select.
 */
public final class ClickListener implements AdapterView.OnItemClickListener{
    //Data.
    public final SelectLayout owner;

    /** Create a listener bound to the owning select layout. */
    public ClickListener(SelectLayout owner) {
        this.owner=owner;
    }

    /** Dispatch right-side item click events to the owner. */
    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        // The pick is recorded before the reload is scheduled, so the reload sees the new
        // selection.
        owner.selectRight(pos);
        owner.reload();
    }

}
