/*
 * Shows a list of events as cards in a RecyclerView and opens the attendee screen for whichever
 * event is tapped. The list is held by reference and can be swapped through setList, which rebinds
 * every row. Each bind fills in the name and the formatted start and end dates. The click handler
 * saves the event's theme ID in preferences, then passes the event's details to the next activity
 * as intent extras.
 */
package com.page.eventmanagement.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Activities.BaseActivity;
import com.page.eventmanagement.Activities.CifAdminAttendeesActivity;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.EventModel;
import com.page.eventmanagement.Models.GetSchedulesSearchModel;
import com.page.eventmanagement.R;

import java.util.List;

public class ActiveEventsForCIFAdminAdapter extends RecyclerView.Adapter<ActiveEventsForCIFAdminAdapter.MyViewHolder>{
    private Context context;
    private List<EventModel> events;
    private DateTime dateTime;
    private IApi apiInterface;
    private GetSchedulesSearchModel searchModel;
    private BaseActivity baseActivity;
    private PreferenceManager prefManager;
    public ActiveEventsForCIFAdminAdapter(Context context, List<EventModel> events)
    {
        // Keeps the caller's list itself, not a copy, so later changes to that list show up once a
        // notify call is made.
        this.context = context;
        this.events = events;
        dateTime = new DateTime();

        apiInterface = Api.getAPI();
        baseActivity = new BaseActivity();

        // Preference store used by the click handler below, where the tapped event's theme ID is
        // written.
        prefManager = new PreferenceManager(context);
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        final EventModel event = events.get(position);
        holder.txtEventName.setText(event.getName());
        // Start and end values stay raw on the model and are only formatted for display here; the
        // raw values are what go into the intent.
        holder.txtStartDate.setText(DateTime.getDate(event.getStartDate()));
        holder.txtEndDate.setText(DateTime.getDate(event.getEndDate()));
        // Every row gets the same green status colour, whatever the event's dates are.
        holder.viewStatus.setBackgroundColor(context.getResources().getColor(R.color.green2));

        holder.lytLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests a full rebind before leaving the screen; the data itself is not
                // changed, the rows are only redrawn.
                notifyDataSetChanged();

                Intent intent = new Intent(context, CifAdminAttendeesActivity.class);
                // Extra keys are plain strings, so whatever reads them must use the same spelling
                // and case, for example lowercase-first eventId next to capitalised EventName.
                intent.putExtra("EventName", event.getName());
                intent.putExtra("StartDate", event.getStartDate());
                intent.putExtra("EndDate", event.getEndDate());
                intent.putExtra("eventId",event.getPkEventId());
                // The theme ID is saved before startActivity, so it is already in preferences when
                // the next screen starts.
                prefManager.setThemeID(event.getFkThemeId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Replaces the list reference and redraws every row; notifyDataSetChanged gives no per-item
     * change information, so no item animations run.
     */
    public void setList(List<EventModel> events){
        this.events = events;
        notifyDataSetChanged();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtEventName, txtStartDate, txtEndDate, txtFrom, txtTo;
        CardView cardEvent;
        LinearLayout lytLinear;
        View viewStatus;
        /**
         * Looks up each child view once per inflated row, so binds don't repeat findViewById.
         */
        public MyViewHolder(@NonNull View view) {
            super(view);
            txtEventName = view.findViewById(R.id.txtEventName);
            txtStartDate = view.findViewById(R.id.txtStartDate);
            txtEndDate = view.findViewById(R.id.txtEndDate);
            cardEvent = view.findViewById(R.id.cardEvent);
            lytLinear = view.findViewById(R.id.lytLinear);
            txtFrom = view.findViewById(R.id.txtFrom);
            txtTo = view.findViewById(R.id.txtTo);
            viewStatus = view.findViewById(R.id.viewStatus);
        }


    }
}
