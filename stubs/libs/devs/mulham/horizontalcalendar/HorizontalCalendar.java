/*
 * The builder's range, default date, cell count and ConfigBuilder colours set up a RecyclerView
 * strip that is looked up by id in the activity, so build() needs range() to have been called
 * first, because setRange copies both dates. setRange lists one midnight Calendar per day and
 * moves the selected day inside that range. refresh rebinds the cells and scrolls so that the
 * selected day sits near the middle of the strip. The selected day is shared state: binding
 * compares each cell's day with it using Calendar.equals. A tap replaces it, rebinds the cells
 * without scrolling, and passes the listener a copy of the new day. Scroll events are forwarded to
 * the listener's onCalendarScroll.
 */
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

/**
 * Stand-in for HorizontalCalendar of the HorizontalCalendar library
 * (devs.mulham.horizontalcalendar), which no registry serves. Fills the HorizontalCalendarView
 * with one cell per day of the range (day number over weekday), datesNumberOnScreen cells across;
 * the selected day gets the selected background, text colour and a selector bar. Tapping a day
 * selects it and calls the listener's onDateSelected.
 */
public class HorizontalCalendar {

    private final HorizontalCalendarView calendarView;
    private final ConfigBuilder config;
    private final int numberOfDates;
    private final List<Calendar> days = new ArrayList<>();
    private final DaysAdapter adapter = new DaysAdapter();
    private Calendar selectedDate;
    private HorizontalCalendarListener listener;

    private HorizontalCalendar(Builder builder) {
        calendarView = builder.activity.findViewById(builder.viewId);
        config = builder.config;
        numberOfDates = builder.numberOfDates;
        selectedDate = builder.defaultSelectedDate;
        calendarView.setLayoutManager(new LinearLayoutManager(calendarView.getContext(), RecyclerView.HORIZONTAL, false) {
            // Every cell is an equal share of the strip's width.
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                lp.width = getWidth() / numberOfDates;
                return true;
            }
        });
        calendarView.setAdapter(adapter);
        calendarView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (listener != null) {
                    listener.onCalendarScroll(calendarView, dx, dy);
                }
            }
        });
        setRange(builder.startDate, builder.endDate);
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    /** Shows the days from start to end; a selected day outside them moves to the nearer end. */
    public void setRange(Calendar startDate, Calendar endDate) {
        days.clear();
        Calendar day = midnight(startDate);
        Calendar last = midnight(endDate);
        while (!day.after(last)) {
            days.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (!days.isEmpty()) {
            Calendar selected = selectedDate == null ? days.get(0) : midnight(selectedDate);
            if (selected.before(days.get(0))) {
                selected = days.get(0);
            } else if (selected.after(days.get(days.size() - 1))) {
                selected = days.get(days.size() - 1);
            }
            selectedDate = selected;
        }
        refresh();
    }

    /** Redraws the cells and brings the selected day to the middle of the strip. */
    public void refresh() {
        adapter.notifyDataSetChanged();
        int position = days.indexOf(selectedDate);
        // Scrolls so that the selected day sits in the middle cell.
        if (position >= 0) {
            ((LinearLayoutManager) calendarView.getLayoutManager())
                    .scrollToPositionWithOffset(Math.max(0, position - numberOfDates / 2), 0);
        }
    }

    public HorizontalCalendarView getCalendarView() {
        return calendarView;
    }

    private static Calendar midnight(Calendar date) {
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private class DaysAdapter extends RecyclerView.Adapter<DayHolder> {

        @NonNull
        @Override
        public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DayHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull DayHolder holder, int position) {
            Calendar day = days.get(position);
            boolean selected = day.equals(selectedDate);
            holder.txtDay.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            holder.txtWeekday.setText(new SimpleDateFormat("EEE", Locale.getDefault()).format(day.getTime()));
            int textColor = selected ? config.selectedTextColor : config.textColor;
            holder.txtDay.setTextColor(textColor);
            holder.txtWeekday.setTextColor(textColor);
            holder.itemView.setBackground(selected ? config.selectedDateBackground : null);
            holder.selector.setBackgroundColor(selected ? config.selectorColor : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(v -> {
                int clicked = holder.getBindingAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedDate = days.get(clicked);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDateSelected((Calendar) selectedDate.clone(), clicked);
                }
            });
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }

    private static class DayHolder extends RecyclerView.ViewHolder {
        final TextView txtDay, txtWeekday;
        final View selector;

        DayHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout cell = (LinearLayout) itemView;
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            cell.setPadding(0, pad, 0, 0);
            txtDay = new TextView(parent.getContext());
            txtDay.setTextSize(20);
            txtDay.setTypeface(Typeface.DEFAULT_BOLD);
            txtWeekday = new TextView(parent.getContext());
            txtWeekday.setTextSize(12);
            selector = new View(parent.getContext());
            cell.addView(txtDay);
            cell.addView(txtWeekday);
            LinearLayout.LayoutParams bar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad / 2);
            bar.topMargin = pad;
            cell.addView(selector, bar);
        }
    }

    public static class Builder {
        final Activity activity;
        final int viewId;
        final ConfigBuilder config = new ConfigBuilder(this);
        Calendar startDate, endDate, defaultSelectedDate;
        int numberOfDates = 5;

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int numberOfDates) {
            this.numberOfDates = numberOfDates;
            return this;
        }

        public ConfigBuilder configure() {
            return config;
        }

        public Builder defaultSelectedDate(Calendar date) {
            this.defaultSelectedDate = date;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
