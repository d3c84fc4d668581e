/*
 * Binds one row per reservation from a ReservationsResponseModel into a RecyclerView. Each row
 * shows the other party's name and company, the meeting time range, an optional link and an
 * optional table number. The row's status strip colour comes from getStatusColor. That method
 * checks acceptance first and otherwise asks isMeetingDone whether the response's schedule date
 * and the reservation's end time have passed. The reservation list is read once from the response
 * model in the constructor, and getItemCount and onBindViewHolder both use that stored list.
 */
package com.page.eventmanagement.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Models.ReservationModel;
import com.page.eventmanagement.Models.ReservationsResponseModel;
import com.page.eventmanagement.R;

import java.util.List;

public class ReservationsAdapter extends RecyclerView.Adapter<ReservationsAdapter.MyViewHolder> {

    private Context context;
    private List<ReservationModel> reservations;
    private ReservationsResponseModel responseModel;

    public ReservationsAdapter(Context context, ReservationsResponseModel responseModel) {
        this.context = context;
        this.reservations = responseModel.getReservations();
        // The response model is kept alongside the list because getStatusColor and isMeetingDone
        // read its schedule date for every row.
        this.responseModel = responseModel;
    }

    @NonNull
    @Override
    public ReservationsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reservation_item, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ReservationsAdapter.MyViewHolder holder, int position) {

        ReservationModel reservation = reservations.get(position);
        // The row always shows the other side: if the reserved user's email matches
        // Constants.CURRENT_USER, the reserving user is displayed, otherwise the reserved user.
        // The match is by email only, and equals is called on the reserved user's email.
        if (reservation.getReservedUser().getEmail().equals(Constants.CURRENT_USER.getEmail())) {
            holder.txtGuest.setText(reservation.getReservingUser().getFirstName() + " " +
                    reservation.getReservingUser().getLastName());
            holder.txtGuestCompany.setText(reservation.getReservingUser().getCompany());
        } else {
            holder.txtGuest.setText(reservation.getReservedUser().getFirstName() + " " +
                    reservation.getReservedUser().getLastName());
            holder.txtGuestCompany.setText(reservation.getReservedUser().getCompany());
        }
        // Shown as "from - to", each end trimmed by DateTime.getTimeWithoutSeconds.
        holder.txtTime.setText(DateTime.getTimeWithoutSeconds(reservation.getFrom()) + " - " +
                DateTime.getTimeWithoutSeconds(reservation.getTo()));
        // The colour is recomputed on every bind, so a row rebound after its end time passes picks
        // up the done colour.
        holder.viewStatus.setBackgroundColor(getStatusColor(responseModel, reservation));
        // An empty link string means there is no link, and txtLink is hidden.
        if (!reservation.getLink().equals("")) {
            String link = reservation.getLink();
            SpannableString spannableString = new SpannableString(link);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View view) {
                    Toast.makeText(context, "One", Toast.LENGTH_SHORT).show();
                }
            };
            // The span covers the whole link, from index 0 to link.length().
            spannableString.setSpan(clickableSpan, 0,
                    link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtLink.setVisibility(View.VISIBLE);
            // The link string is placed into HTML as both href and visible text and parsed by
            // Html.fromHtml. LinkMovementMethod on the next line is what lets taps on the anchor
            // be handled.
            holder.txtLink.setText(Html.fromHtml("<a href=\"" + spannableString + "\">" + spannableString + "</a>"));
            holder.txtLink.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.txtLink.setVisibility(View.GONE);
        }
        if (reservation.getTable() != null) {
            // Visibility is set in both branches because a recycled holder keeps whatever state
            // the row it last showed left behind.
            holder.txtTable.setVisibility(View.VISIBLE);
            // The label is set again before ": 5" is appended, so a rebound row shows one number.
            holder.txtTable.setText(R.string.table);
            holder.txtTable.append(": " + reservation.getTable().getTableNumber().toString());
        } else {
            holder.txtTable.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtGuest, txtGuestCompany, txtTable, txtLink, txtTime;
        private View viewStatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtGuest = itemView.findViewById(R.id.txtGuest);
            txtGuestCompany = itemView.findViewById(R.id.txtGuestCompany);
            txtTable = itemView.findViewById(R.id.txtTable);
            txtLink = itemView.findViewById(R.id.txtLink);
            txtTime = itemView.findViewById(R.id.txtTime);
            viewStatus = itemView.findViewById(R.id.viewStatus);
        }
    }

    public int getStatusColor(ReservationsResponseModel responseModel, ReservationModel reservation) {
        // Acceptance wins over time, so an accepted reservation keeps the accepted colour even
        // after it ends. Only unaccepted ones go to isMeetingDone, and an unaccepted meeting not
        // yet over gets the third colour.
        if (reservation.getIsAccepted()) {
            return Color.parseColor("#0FAA42");
        } else if (isMeetingDone(responseModel, reservation)) {
            return Color.parseColor("#DF2E34");
        }
        return Color.parseColor("#f5bf3c");
    }

    /**
     * Compares as longs after formatting through DateTime: first the schedule day against today,
     * and only on the same day the meeting end time against the current time. Example: same day,
     * end 14:30, now 14:45 gives done, while now 14:15 gives not done. A schedule day before today
     * is done whatever the time, and a later day is never done.
     */
    public boolean isMeetingDone(ReservationsResponseModel responseModel, ReservationModel reservation) {
        String scheduleDate = DateTime.getDate(responseModel.getScheduleDate());
        String currentDate = DateTime.getDate(DateTime.getCurrentDate());
        String currentTime = DateTime.getTime(DateTime.getCurrentDate());
        String meetingEndTime = DateTime.getTimeWithoutSeconds(reservation.getTo());
        boolean done = false;
        long scheduleMeetingDate = DateTime.toLong(scheduleDate);
        long currentDateToLong = DateTime.toLong(currentDate);
        long currentTimeToLong = DateTime.timeToLong(currentTime);
        long meetingEndTimeToLong = DateTime.timeToLong(meetingEndTime);
        if (scheduleMeetingDate == currentDateToLong) {
            // Equality counts as done, so a meeting ending exactly at the current minute is
            // treated as over.
            if (meetingEndTimeToLong <= currentTimeToLong) {
                done = true;
            }
        } else if (scheduleMeetingDate < currentDateToLong) {
            done = true;
        }
        return done;
    }
}
