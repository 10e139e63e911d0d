package app.quote3;

import android.view.View;
import android.widget.TextView;

import app.fragment.FragmentTransactions;

/**
 * All three constructors ignore their argument and leave every field null.
 */
public final class ItemViews {
    public View firstView;
    public TextView titleView;
    public View secondView;
    public TextView valueView;
    public View thirdView;
    // a search result row: its dividers and labels (the color code reads the second names)
    public View separatorH;
    public View separatorV;
    public TextView symbolLabel;
    public TextView nameLabel;
    public View topDivider;
    public View sideDivider;
    public TextView titleLabel;
    public TextView valueLabel;

    public ItemViews(Object obj) {
    }

    public ItemViews(FragmentTransactions transactions) {
    }

    public ItemViews(int i) {
    }
}
