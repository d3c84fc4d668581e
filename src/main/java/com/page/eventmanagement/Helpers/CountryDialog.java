/*
 * Lets the user pick a country from a scrolling list and confirm or cancel. onCreate inflates the
 * layout and attaches a CountryAdapter to a vertical RecyclerView; onStart wires the buttons.
 * After dismissal the caller checks isOK, true only after Yes, and then reads the choice, which
 * the adapter tracks.
 */
package com.page.eventmanagement.Helpers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.Adapters.CountryAdapter;
import com.page.eventmanagement.R;

public class CountryDialog extends Dialog {

    private CountryAdapter adapter;
    private Button btnYes, btnNo;
    private RecyclerView recyclerView;
    private boolean isOK = false;
    /**
     * Kept because the adapter and layout manager are built in onCreate from this context.
     */
    private Context context;


    public CountryDialog(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.countries_dialog);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new CountryAdapter(context);
        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNO);
        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }


    @Override
    protected void onStart() {
        super.onStart();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOK = true;
                dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public boolean isOK() {
        return isOK;
    }


    /**
     * Depends on the adapter made in onCreate, so the dialog must have been shown before this is
     * called.
     */
    public String getSelectedName() {
        return adapter.getSelectedName();
    }

    /**
     * Before onCreate runs there is no adapter, so the current user's stored country id is
     * returned instead.
     */
    public Integer getSelectedID() {
        if (adapter == null) {
            return Constants.CURRENT_USER.getFkCountryId();
        } else {
            return adapter.getSelectedID();
        }
    }
}
