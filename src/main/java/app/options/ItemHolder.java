package app.options;

import android.view.View;
import android.widget.TextView;

import app.fragment.FragmentTransactions;

/**
 * Row sub-view slots. No constructor assigns anything, so all fields start null whatever argument
 * is passed.
 */
public final class ItemHolder {
    public View rowView;
    public TextView titleView;
    public View footerView;
    public View extraView;
    public View contentView;
    public View actionView;
    /** The busy indicator of the screen, when its layout has one. */
    public View progressView;

    public ItemHolder() {}

    public ItemHolder(int i) {}

    public ItemHolder(FragmentTransactions transactions) {}

    public ItemHolder(Object o) {}
}
