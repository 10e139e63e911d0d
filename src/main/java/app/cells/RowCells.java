package app.cells;

import android.view.View;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class RowCells {
    public TextView longName;
    public View name;
    public TextView price;
    public TextView netChange;
    public TextView pctChange;
    public TextView volume;
    public TextView turnover;
    public TextView afeff;
    public TextView symbol;
    public View label;
    public View nameView;

    public RowCells() {
    }

    public RowCells(Object marker) {
    }
}
