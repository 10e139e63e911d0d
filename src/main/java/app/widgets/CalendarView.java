/*
 * Draws a month calendar as a header plus a 6 by 7 grid of day buttons. setSelected and
 * onDateChanged update the selected, shown and start dates, then call rebuildCalendar.
 * rebuildCalendar computes the header, refills the 42 dates in dayCells and creates one button per
 * date, each placed right of its left neighbour and below the previous row. View changes are
 * handed to UiUtil.runOnUi with the activity. The single calendar field is reused by every date
 * computation, so these methods must not run at the same time.
 */
package app.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.media.g_2;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks.MultiClickListener;
import app.callbacks.RoutedClickListener;
import app.login.WorkspaceFragment;
import app.order.ui2.ViewUpdateRunnable;
import app.portfolio3.RowLabels;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui4.UiUpdateTask;
import app.ui5.ViewClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Month grid of 6 x 7 day buttons under a header with previous and next month buttons. The whole
 * grid is rebuilt in rebuildCalendar.
 */
public final class CalendarView extends RelativeLayout
{
    public final static int DEFAULT_MODE = 0;

    // Operations
    public void setSelected (java.util.Date query)
    {
        // Skip empty data or missing mode
        if (g_2.isNullOrEmpty(query) || (mode == Integer.MIN_VALUE))
            return;

        // If not already selected, set it, then rebuild
        if ((selectedDate != query) || (displayDate != query))
        {
            // The test above compares references, not times. Any Date other than the selectedDate
            // or displayDate object itself, even one with the same time, is copied in and the grid
            // is rebuilt. Both fields are copied into rather than replaced.
            g_2.copyInto(selectedDate, query, false);
            g_2.copyInto(displayDate, query, false);

            // Now update to reflect intended mode
            g_2.truncate(mode, selectedDate);
            g_2.truncate(mode, displayDate);

            rebuildCalendar();
        }
    }

    /**
     * Compares month and year through the shared calendar field; clear before each setTime drops
     * fields left over from the previous use. Two dates in the same month of different years give
     * false.
     */
    public final boolean isSameMonth (java.util.Date d1, java.util.Date d2)
    {
        // Empty data means false
        if (g_2.isNullOrEmpty(d1) || g_2.isNullOrEmpty(d2))
            return false;

        // Use calendar object to get date fields
        final Calendar calendarDate = calendar;

        calendarDate.clear();
        calendarDate.setTime(d1);

        final int d1Month = calendarDate.get(Calendar.MONTH);
        final int d1Year = calendarDate.get(Calendar.YEAR);

        calendarDate.clear();
        calendarDate.setTime(d2);

        final int d2Month = calendarDate.get(Calendar.MONTH);
        final int d2Year = calendarDate.get(Calendar.YEAR);

        return (d1Month == d2Month) && (d1Year == d2Year);
    }

    public final void onDateChanged (java.util.Date d)
    {
        if (!g_2.isNullOrEmpty((Date) null))
            throw null;

        // Move the start date to the given date
        if (!g_2.isNullOrEmpty(d))
        {
            // Only a date that differs from startDate is copied in and cut to the mode. The grid
            // is rebuilt either way, even for an empty d.
            if (d.compareTo(startDate) != 0)
            {
                g_2.copyInto(startDate, d, false);
                g_2.truncate(mode, startDate);
            }
        }

        rebuildCalendar();
    }

    // Builds visible view with dates
    public final void rebuildCalendar ()
    {
        // 42 cells always cover a month: at most 6 leading days plus 31 days makes 37.
        final int nCols = 7;
        final int nRows = 6;
        final int nDays = nRows * nCols;

        // Hide the month buttons at the range limits, title in red for the selected month
        final boolean bOtherMonth = isSameMonth(todayDate, displayDate);
        final boolean bEarlyMonth = isSameMonth(startDate, displayDate);
        final boolean bSelectedMonth = isSameMonth(selectedDate, displayDate);

        // The previous button hides when the shown month is todayDate's month, and the next button
        // hides when it is startDate's month. CalendarHeaderUpdate applies these to priceLabel and
        // qtyLabel respectively.
        final int topVisibility = bOtherMonth ? View.INVISIBLE : View.VISIBLE;
        final int bottomVisibility = bEarlyMonth ? View.INVISIBLE : View.VISIBLE;
        // With selectedDate in the shown month the title is opaque red, otherwise opaque black.
        // CalendarHeaderUpdate also sets the title's selected state from this color.
        final int titleColor = Color.parseColor(bSelectedMonth ? "#FFFF0000" : "#FF000000");
        // monthFormat gives the year followed by the short English month name.
        final String titleText = monthFormat.format(displayDate);

        // Update header
        Runnable uiUpdate = new CalendarHeaderUpdate(this, topVisibility, bottomVisibility, titleText, titleColor);

        // The header is posted before the empty check below, so an empty displayDate still gets a
        // header.
        UiUtil.runOnUi(uiUpdate, activity);

        if (g_2.isNullOrEmpty(displayDate))
            return;

        // Reset day collection
        synchronized (dayCells)
        {
            // Cleared under the same lock that every access to dayCells in this class takes.
            dayCells.clear();
        }

        // Update view
        UiUtil.runOnUi(new UiUpdateTask(6, this), activity);

        // Start at the first day of the week holding the 1st of the month
        final Date beginTime = displayDate;
        final Calendar calendarDate = calendar;

        calendarDate.clear();
        calendarDate.setTime(beginTime);

        calendarDate.set(Calendar.DAY_OF_MONTH, 1);

        final int firstWeekDay = calendarDate.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the grid always starts on a
        // Sunday. Example: a 1st on a Wednesday gives 4, so deltaDays is -3 and the first cell is
        // the Sunday three days earlier.
        final int deltaDays = (1 - firstWeekDay);

        calendarDate.add(Calendar.DATE, deltaDays);

        synchronized (dayCells)
        {
            for (int i = 0; i < nDays; i++)
            {
                // Calendar.getTime returns a new Date on each call, so each cell holds its own
                // instance.
                final Date nextTime = calendarDate.getTime();

                dayCells.add(nextTime);
                calendarDate.add(Calendar.DATE, 1);
            }
        }

        // Previous cell, used as anchor for the next one
        View lastCell = null;
        View topCell = null;

        // The dates are copied out under the lock, so the layout loop below works on its own
        // snapshot without holding the lock.
        final ArrayList<Date> dayList = new ArrayList<> ();

        // Collections lock for time values
        synchronized (dayCells)
        {
            for (int col = 0; col < dayCells.size(); col++)
                dayList.add(new Date(dayCells.get(col).getTime()));
        }

        // Fill grid row by row
        for (int i = 0; i < nRows; i++)
        {
            View leftCell = null;

            for (int j = 0; j < nCols; j++)
            {
                // Example: row 2, column 3 gives index 17, and the same index becomes the button's
                // tag.
                final int itemIndex = i * nCols + j;

                final java.util.Date nextItem;

                if (itemIndex < dayList.size())
                    nextItem = new Date(dayList.get(itemIndex).getTime());
                else
                    nextItem = null;

                if (!g_2.isNullOrEmpty(nextItem))
                {
                    calendarDate.clear();
                    calendarDate.setTime(nextItem);

                    // The day of month is read before isSameMonth runs, because isSameMonth clears
                    // and reuses the shared calendar.
                    final int dayOfMonth = calendarDate.get(Calendar.DAY_OF_MONTH);
                    final boolean bSameMonth = isSameMonth(nextItem, displayDate);
                    // equals compares exact milliseconds, so a cell is marked only when
                    // selectedDate falls on the same instant.
                    final boolean bSelectedDay = nextItem.equals(selectedDate);

                    Button nextButton = null;

                    // If valid, add button
                    if ((dayOfMonth >= 0) && (dayOfMonth <= 31))
                    {
                        nextButton = new Button(activity);

                        // A cell in the first column or first row has no neighbour and uses id 0.
                        final int leftNeighbor = (leftCell != null) ? leftCell.getId() : 0;
                        final int topNeighbor = (topCell != null) ? topCell.getId() : 0;

                        // Days of the shown month, and the marked day on its gold, are darker
                        final int colorIndex = (bSameMonth || bSelectedDay) ? 64 : 192;

                        // Each cell spans 73 by 59 dp: the button is 71 by 57 dp, plus a 1 dp
                        // margin on every side.
                        final int padding = UiUtil.dpToPx(1);
                        final int buttonWidth = UiUtil.dpToPx(73);
                        final int buttonHeight = UiUtil.dpToPx(59);

                        // Set text color statelist for touch status
                        final ColorStateList textColors = createColorStateList(Color.rgb(colorIndex, colorIndex, colorIndex), Color.rgb(255, 255, 255));

                        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(buttonWidth - 2 * padding, buttonHeight - 2 * padding);

                        rParams.setMargins(padding, padding, padding, padding);

                        // Specify relative position
                        rParams.addRule(RelativeLayout.RIGHT_OF, leftNeighbor);
                        rParams.addRule(RelativeLayout.BELOW, topNeighbor);

                        // A generated id lets the next cell and the next row anchor to this
                        // button.
                        nextButton.setId(View.generateViewId());

                        // Initialize with value
                        nextButton.setTag(Integer.valueOf(itemIndex));

                        nextButton.setText(String.valueOf(dayOfMonth));
                        nextButton.setTextColor(textColors);
                        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0F);
                        nextButton.setBackgroundResource(UiUtil.getDrawableId(ColorIds.DRAW_BG_CALENDAR_CELL));

                        // Mark the selected day
                        nextButton.setActivated(bSelectedDay);
                        // Other months' days stand on the dark ground their light grey reads on
                        nextButton.setSelected(!bSameMonth);

                        nextButton.setIncludeFontPadding(false);
                        nextButton.setPadding(0, 0, 0, 0);
                        nextButton.setLayoutParams(rParams);

                        nextButton.setOnClickListener(new ViewClickListener(22, this));
                    }

                    // The button is handed to the UI thread through UiUtil.runOnUi with the
                    // activity; nextButton is null when no button was built.
                    UiUtil.runOnUi(new ViewUpdateRunnable(this, nextButton, 7), activity);

                    leftCell = nextButton;
                }
                else
                    leftCell = lastCell;

                // lastCell carries the last built cell. At the end of a row it becomes topCell, so
                // the whole next row is placed below that row's last button.
                lastCell = leftCell;
            }

            // Next row goes below this one
            topCell = lastCell;
        }
    }

    /**
     * Inflates calendar_pad_view into this layout and keeps the header views in headerViews. It
     * gives the month buttons a blue color list whose alpha drops to 0x80 while pressed, then sets
     * todayDate and startDate through g_2.
     */
    public CalendarView (Activity act)
    {
        super(act, null);

        if (act instanceof Activity)
            activity = act;

        final LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate described view into us
        final int contentId = LayoutIds.calendar_pad_view;

        final View vList = inflater.inflate(contentId, this, true);

        // Get handles to titles
        headerViews.nameLabel = (TextView) vList.findViewById(ViewIds.lbl_YearMonth);
        headerViews.priceLabel = (TextView) vList.findViewById(ViewIds.btn_Prev);
        headerViews.qtyLabel = (TextView) vList.findViewById(ViewIds.btn_Next);
        headerViews.statusLabel = (RelativeLayout) vList.findViewById(ViewIds.container_Date);

        // Set prev and next button handlers
        final ColorStateList colorList = createColorStateList(Color.parseColor("#FF0F66FF"), Color.parseColor("#800F66FF"));

        if (headerViews.priceLabel != null)
        {
            ((TextView) headerViews.priceLabel).setTextColor(colorList);
            ((TextView) headerViews.priceLabel).setOnClickListener(new RoutedClickListener(8, this));
        }

        if (headerViews.qtyLabel != null)
        {
            headerViews.qtyLabel.setTextColor(colorList);
            headerViews.qtyLabel.setOnClickListener(new MultiClickListener(6, this));
        }

        g_2.addDays(1, todayDate);

        final Date oldestTime = g_2.todayInZone(0);

        g_2.copyInto(startDate, oldestTime, false);
    }

    /**
     * ColorStateList takes the first state set that matches, so the pressed entry must come before
     * the empty set, which matches every state. If either color equals Integer.MIN_VALUE, the
     * result is null.
     */
    public static ColorStateList createColorStateList(int normal, int pressed)
    {
        ColorStateList stateList = null;

        if ((normal != Integer.MIN_VALUE) && (pressed != Integer.MIN_VALUE))
        {
            final int[][] states = new int[][]
            {new int[]
             {android.R.attr.state_pressed}, new int[]{}};
            final int[] colors = new int[]
            {pressed, normal};

            // Create a ColorStateList from the desired colors
            stateList = new ColorStateList(states, colors);
        }

        return stateList;
    }

    public WorkspaceFragment listener = null;

    public final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy MMM", Locale.US);

    public final RowLabels headerViews = new RowLabels(1);
    /**
     * Integer.MIN_VALUE makes setSelected return without change.
     */
    public int mode = DEFAULT_MODE;

    /**
     * Shared by isSameMonth and rebuildCalendar; calls that use it must not overlap.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * The 42 grid dates, starting on a Sunday. Every access synchronizes on the list itself.
     */
    public final ArrayList<Date> dayCells = new ArrayList<>();

    public Activity activity = null;

    public final java.util.Date todayDate = g_2.newEmptyDate();
    public final java.util.Date startDate = g_2.newEmptyDate();
    public final java.util.Date selectedDate = g_2.newEmptyDate();
    public java.util.Date displayDate = g_2.newEmptyDate();
}
