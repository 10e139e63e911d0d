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

    public ItemViews(Object obj) {
    }

    public ItemViews(FragmentTransactions transactions) {
    }

    public ItemViews(int i) {
    }
}
