/*
 * Applies the month header that CalendarView.rebuildCalendar computes: the visibility of the
 * previous and next buttons, plus the title text and color. All values are fixed final fields, and
 * the task is run through UiUtil.runOnUi.
 */
package app.widgets;

import android.view.View;
import android.widget.TextView;

import app.portfolio3.RowLabels;

public final class CalendarHeaderUpdate implements Runnable
{

    public void run() 
    {
        // The RowLabels fields hold the header: priceLabel is the previous button, qtyLabel the
        // next button and nameLabel the year-month title, as set in CalendarView's constructor.
        final RowLabels views = owner.headerViews;

        View vList;

        // Show or hide the month buttons
        vList = (TextView) views.priceLabel;

        if (vList != null)
            ((TextView) vList).setVisibility(topVisibility);

        vList = views.qtyLabel;

        if (vList != null)
            vList.setVisibility(bottomVisibility);

        vList = (TextView) views.nameLabel;

        if (vList != null)
        {
            // Set month label and text color
            ((TextView) vList).setText(titleText);
            ((TextView) vList).setTextColor(titleColor);
            // The red title stands on the dark ground it reads on
            vList.setSelected(titleColor != android.graphics.Color.BLACK);
        }
    }

    public CalendarHeaderUpdate (CalendarView view, int topVis, int bottomVis, String title, int color)
    {
        this.owner = view;
        this.topVisibility = topVis;
        this.bottomVisibility = bottomVis;
        this.titleText = title;
        this.titleColor = color;
    }

    public final CalendarView owner;
    public final int topVisibility;
    public final int bottomVisibility;
    public final String titleText;
    public final int titleColor;
}
