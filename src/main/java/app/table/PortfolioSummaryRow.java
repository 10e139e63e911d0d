package app.table;

import android.app.Activity;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

/**
 * Group header row of the portfolio list: the column titles of one holdings group, marked when it
 * is the first group, with the list's side padding and row style.
 */
public final class PortfolioSummaryRow extends RowHolder {
    /** Whether this header heads the first group of the list. */
    public boolean first;

    public PortfolioSummaryRow(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    public void setFirst(boolean first) {
        this.first = first;
        setHeaderMode(true);
    }

    /** Binds the header to a group and applies the list's side padding. */
    public void bind(int group, int padding) {
        section = group;
        setPadding(padding, padding);
    }

    public void setup(CustListView list, int height) {
        setupView(list, height);
    }

    public void applyStyle(int style) {
        setRowStyle(style);
    }
}
