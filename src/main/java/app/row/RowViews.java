/*
 * Plain holder for the cell views a row holder finds by id; both constructors ignore their
 * argument.
 */
package app.row;

import android.view.View;

import android.widget.TextView;

public final class RowViews {
    public View ffLabel;

    public View nameLabel;

    public View background;

    public RowViews(int value) {}

    public RowViews(Object source) {}

    // views that ExecutionRowHolder binds by id
    public TextView symbolLabel;
}
