/*
 * Yes/no dialog that reuses the confirm layout but shows whatever text the caller passes as its
 * title. The result is read through isSubmit, which turns true only when Yes is pressed, and is
 * set before dismiss so a dismiss listener already sees it.
 */
package com.page.eventmanagement.Helpers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.page.eventmanagement.R;

public class ConfirmDialogWithMessage extends Dialog {

    private Button btnYes, btnNo;
    private boolean isSubmit = false;
    private TextView txtTitle;
    private String message;

    /**
     * Method used for construct the dialog with message
     * @param context
     * @param message - the message, that the dialog will contain
     */
    public ConfirmDialogWithMessage(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        txtTitle = findViewById(R.id.txtTitle);
        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);
        // The message is applied here rather than in the constructor because the title view exists
        // only after setContentView.
        txtTitle.setText(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSubmit = true;
                dismiss();
            }
        });
    }

    public boolean isSubmit() {
        return isSubmit;
    }
}
