/*
 * Hands a list of items and a selected index to the toolbar's left text-select view when run.
 * Nothing happens if that view is null, and the index goes first in the setItems call.
 */
package app.quote3;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

public final class TextSelectTask implements Runnable {
    public final ArrayList items;
    public final int index;
    public final QuoteFragment owner;

    public TextSelectTask(QuoteFragment quoteFragment, ArrayList arrayList, int i) {
        this.owner = quoteFragment;
        this.items = arrayList;
        this.index = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        UCTextSelectView selectView = this.owner.widgets.leftSelectView;
        if (selectView != null) {
            selectView.setItems(this.index, this.items);
        }
    }
}
