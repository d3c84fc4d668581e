package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

import devs.mulham.horizontalcalendar.HorizontalCalendarView;

/**
 * Stand-in for HorizontalCalendarListener of the HorizontalCalendar library
 * (devs.mulham.horizontalcalendar), which no registry serves.
 */
public abstract class HorizontalCalendarListener {

    /** A tapped day, at midnight, and its position in the strip. */
    public abstract void onDateSelected(Calendar date, int position);

    public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {
    }
}
