package com.page.eventmanagement.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.Activities.ScheduleActivity;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Models.EventModel;
import com.page.eventmanagement.R;

import java.util.List;

/**
 * Lists the user's active or future events. Tapping a row opens the event's schedule and passes
 * along the event's name, dates, id, theme and whether it is active.
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.MyViewHolder> {
    private Context context;
    private List<EventModel> events;
    private boolean isActive;
    private PreferenceManager prefManager;

    /**
     * Keeps the given list itself, so rows the caller adds to it show after notifyDataSetChanged.
     */
    public EventsAdapter(Context context, List<EventModel> events, boolean isActive) {
        this.context = context;
        this.events = events;
        this.isActive = isActive;

        prefManager = new PreferenceManager(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        final EventModel event = events.get(position);
        holder.txtEventName.setText(event.getName());
        holder.txtStartDate.setText(DateTime.getDate(event.getStartDate()));
        holder.txtEndDate.setText(DateTime.getDate(event.getEndDate()));
        // Green status bar for active events, gray for the ones not started yet.
        holder.viewStatus.setBackgroundColor(context.getResources().getColor(isActive ? R.color.green2 : R.color.gray3));

        holder.lytLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ScheduleActivity reads these exact extra keys; its dates stay in the server
                // format because ScheduleFragment parses them.
                Intent intent = new Intent(context, ScheduleActivity.class);
                intent.putExtra("EventName", event.getName());
                intent.putExtra("StartDate", event.getStartDate());
                intent.putExtra("EndDate", event.getEndDate());
                intent.putExtra("eventId", event.getPkEventId());
                intent.putExtra("themeID", event.getFkThemeId());
                intent.putExtra("isActive", isActive);
                // ScheduleActivity applies the stored theme before it is created, so the event's
                // theme is stored first.
                prefManager.setThemeID(event.getFkThemeId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtEventName, txtStartDate, txtEndDate;
        LinearLayout lytLinear;
        View viewStatus;

        public MyViewHolder(@NonNull View view) {
            super(view);
            txtEventName = view.findViewById(R.id.txtEventName);
            txtStartDate = view.findViewById(R.id.txtStartDate);
            txtEndDate = view.findViewById(R.id.txtEndDate);
            lytLinear = view.findViewById(R.id.lytLinear);
            viewStatus = view.findViewById(R.id.viewStatus);
        }
    }
}
