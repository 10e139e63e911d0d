package app.ui6;

import android.view.View;

/** Hears a tap on a table cell, by its section (or source) and row. */
public interface RowListener {

    void onCellClick(View view, int section, int row);
}
