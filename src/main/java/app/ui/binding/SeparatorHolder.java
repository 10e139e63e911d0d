/*
 * Holds public view references for separator and button-bar rows, which other code assigns
 * directly; no constructor sets a field, so every reference starts out null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import app.fragment.FragmentTransactions;

public final class SeparatorHolder {
    public View topSeparator;
    public View separatorView;
    public TextView titleView;
    public View bottomView;
    public View middleView;
    // button bar of an agree/disagree screen
    public View negativeButton;
    public View positiveButton;
    public View icon;
    public View separator;


    /**
     * Each constructor ignores its argument, so the three differ only in signature.
     */
    public SeparatorHolder(int i) {
    }

    public SeparatorHolder(FragmentTransactions transactions) {
    }

    public SeparatorHolder(Object container) {
    }
}
