package app.ui.binding;

import android.view.View;

import app.stocktransfer.ConfirmRowHolder;
import android.widget.TextView;

/**
 * Holder for loosely typed row data and up to two views.
 */
public final class ItemHolder {
    public Object data;
    public Object extra;
    /** A row's price label (the separator row's one is also its extra). */
    public View priceLabel;

    public View firstView;
    public View secondView;


    public ItemHolder() {
    }

    public ItemHolder(int i) {
    }

    /**
     * Wraps a confirmation row as data; the other fields stay null.
     */
    public ItemHolder(ConfirmRowHolder row) {
        data = row;
        extra = null;
        firstView = null;
        secondView = null;
    }
}
