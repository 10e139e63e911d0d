/*
 * Left-list click handler for SelectLayout: it records the tapped position with selectLeft, then
 * confirms at once through onSelectedView in Single mode or reloads the layout in Double mode.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

public final class ModeClickListener implements AdapterView.OnItemClickListener{
    //Data.
    public final SelectLayout owner;
    public final SelectMode mode;

    public ModeClickListener(SelectLayout owner, SelectMode mode) {
        this.owner=owner;
        this.mode=mode;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        owner.selectLeft(pos);
        switch(mode) {
            case Single:
                owner.onSelectedView(view);
                break;
            case Double:
                owner.reload();
            default:
                break;
        }
    }
}
