package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for HorizontalCalendarView of the HorizontalCalendar library
 * (devs.mulham.horizontalcalendar), which no registry serves. The strip of days in the layout;
 * HorizontalCalendar gives it its layout manager and adapter.
 */
public class HorizontalCalendarView extends RecyclerView {

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
