/*
 * Lists schedule sessions as cards showing name, hall, type and time range, coloured by whether
 * the user is interested in each. Tapping a card opens SingleSessionActivity with that session's
 * details. The list passed to the constructor is held by reference and changed in place by
 * removeItem and setUserIsInterested. Both remove the row and notify the adapter so the
 * RecyclerView animates the removal.
 */
package com.page.eventmanagement.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.Activities.SingleSessionActivity;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Models.ScheduleModel;
import com.page.eventmanagement.R;

import java.util.ArrayList;

public class SchedulesAdapter extends RecyclerView.Adapter<SchedulesAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<ScheduleModel> schedules;
    /**
     * The same eventId is forwarded to SingleSessionActivity with every session.
     */
    private int eventId;

    public SchedulesAdapter(Context context, ArrayList<ScheduleModel> schedules, int eventId) {
        this.context = context;
        this.schedules = schedules;
        this.eventId = eventId;
    }

    @NonNull
    @Override
    public SchedulesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_item, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SchedulesAdapter.MyViewHolder holder, int position) {

        ScheduleModel session = schedules.get(position);
        holder.txtSessionName.setText(session.getSessionName());
        holder.txtSessionHall.setText(session.getHall());
        holder.txtSessionType.setText(session.getSessionType());
        // Both ends pass through DateTime.getCorrectTimeFormat, and the same formatted values are
        // sent as the startTime and endTime extras.
        holder.txtTime.setText(DateTime.getCorrectTimeFormat(session.getStartTime()) + " - " +
                DateTime.getCorrectTimeFormat(session.getEndTime()));
        // Colours are set on every bind in both branches, since a recycled holder would otherwise
        // keep the previous session's colours.
        checkUserInteresting(position, holder);
        getSessionId(position);

        // A new listener is attached on each bind, capturing this bind's session, so a recycled
        // card opens the session it currently shows.
        holder.cardSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each field travels as a separate extra under a string key that the receiving
                // activity must read back the same way, for example "sessionId" carries
                // getPkScheduleId.
                Intent intent = new Intent(context, SingleSessionActivity.class);
                intent.putExtra("sessionName", session.getSessionName());
                intent.putExtra("speaker", session.getSpeaker());
                intent.putExtra("hall", session.getHall());
                intent.putExtra("sessionType", session.getSessionType());
                intent.putExtra("startTime", DateTime.getCorrectTimeFormat(session.getStartTime()));
                intent.putExtra("endTime", DateTime.getCorrectTimeFormat(session.getEndTime()));
                intent.putExtra("day", session.getDay());
                intent.putExtra("eventId", eventId);
                intent.putExtra("sessionId", session.getPkScheduleId());
                context.startActivity(intent, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtSessionName, txtSessionHall, txtSessionType, txtTime;
        private View viewSessionStatus;
        private RelativeLayout lyt;
        private CardView cardSession;

        public MyViewHolder(@NonNull View view) {
            super(view);

            txtSessionName = view.findViewById(R.id.txtSessionName);
            txtSessionHall = view.findViewById(R.id.txtSessionHall);
            txtSessionType = view.findViewById(R.id.txtSessionType);
            txtTime = view.findViewById(R.id.txtTime);
            viewSessionStatus = view.findViewById(R.id.viewSessionStatus);
            lyt = view.findViewById(R.id.lyt);
            cardSession = view.findViewById(R.id.cardSession);
        }
    }

    /**
     * Interested sessions get the green strip on a white row. Others get gray4 for both strip and
     * row, so the strip blends into the background.
     */
    public void checkUserInteresting(int position, MyViewHolder holder) {

        if (schedules.get(position).getIsUserInterested()) {
            holder.viewSessionStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
            holder.lyt.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.viewSessionStatus.setBackgroundColor(context.getResources().getColor(R.color.gray4));
            holder.lyt.setBackgroundColor(context.getResources().getColor(R.color.gray4));
        }
    }

    /**
     * Behaves exactly like removeItem: it drops the entry at position from the list and notifies
     * the adapter. An index outside the list makes remove throw IndexOutOfBoundsException.
     */
    public void setUserIsInterested(int position, int schedulePk) {
        schedules.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * notifyItemRemoved, rather than a full refresh, lets the RecyclerView shift the later rows up
     * by one with an animation.
     */
    public void removeItem(int position) {
        schedules.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the primary key of the session at position, throwing for an out-of-range index.
     */
    public int getSessionId(int position) {
        return schedules.get(position).getPkScheduleId();
    }
}
