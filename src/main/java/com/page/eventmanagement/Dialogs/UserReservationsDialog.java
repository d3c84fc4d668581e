/*
 * Shows a user's reservations in a dialog. The constructor stores the response model, and onCreate
 * inflates the layout, reveals the no-reservations text when the list is empty, and hands the
 * model to a ReservationsAdapter in a vertical list. Views and adapter exist only after onCreate,
 * which Dialog runs before it is first displayed.
 */
package com.page.eventmanagement.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.Adapters.ReservationsAdapter;
import com.page.eventmanagement.Models.ReservationModel;
import com.page.eventmanagement.Models.ReservationsResponseModel;
import com.page.eventmanagement.R;

import java.util.List;

public class UserReservationsDialog extends Dialog {

    private Context context;
    private RecyclerView recyclerViewReservations;
    private ReservationsAdapter adapter;
    private TextView txtNoReservations;
    private List<ReservationModel> reservations;
    private int pageNum, pageSize;
    private ReservationsResponseModel responseModel;

    public UserReservationsDialog(Context context, int pageNum, int pageSize, ReservationsResponseModel responseModel) {
        super(context);
        this.responseModel = responseModel;
        this.reservations = responseModel.getReservations();
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reservations);

        recyclerViewReservations = findViewById(R.id.recyclerViewReservations);
        txtNoReservations = findViewById(R.id.txtNoReservations);

        // Only the empty case touches txtNoReservations; with reservations its visibility stays as
        // the layout set it. The adapter is attached either way and reports zero rows when empty.
        if (responseModel.getReservations().isEmpty()) {
            txtNoReservations.setVisibility(View.VISIBLE);
        }
        // The adapter gets the whole response model, not just the list, because row colours need
        // its schedule date.
        adapter = new ReservationsAdapter(context, responseModel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewReservations.setLayoutManager(layoutManager);
        recyclerViewReservations.setItemAnimator(new DefaultItemAnimator());
        recyclerViewReservations.setAdapter(adapter);
    }
}
