package app.widgets;

import android.view.View;

public final class ViewHolder3 
{
    public View firstView;
    public View secondView;
    public View thirdView;

    /**
     * The same three views under the names the rows use, set together with them by the view
     * that binds them (StockNameView: code, name, market).
     */
    public View codeLabel, primaryView, symbolView, title;
    public View nameText, secondaryView, nameView, subtitle;
    public View priceText, extra, label;
    /** The first view (the code) and the third (the market) under the portfolio row's names. */
    public View codeView, marketView;
    /** The second view (the name) as the value of the row. */
    public View value;

    /** Sets the three views and every alias of them. */
    public void bind(View first, View second, View third) {
        firstView = codeLabel = primaryView = symbolView = title = codeView = first;
        secondView = nameText = secondaryView = nameView = subtitle = value = second;
        thirdView = priceText = extra = label = marketView = third;
    }

    public ViewHolder3() {}

    /**
     * The kind argument is ignored. Both constructors leave all three views null.
     */
    public ViewHolder3(int kind) {}
}
