package calendar;

import app.widgets.CalendarView;
import java.util.Date;

/** Hears the date picked in a calendar view. */
public interface DateSelectListener {

    void onDateSelected(CalendarView calendarView, Date date);
}
