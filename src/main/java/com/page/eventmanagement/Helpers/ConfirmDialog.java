/*
 * Shows a yes/no dialog whose title asks to delete or to restore a conversation, depending on the
 * flag passed in. The buttons get their listeners in onStart, after onCreate has inflated the
 * layout and found them. Yes sets isSubmit before dismissing, so a dismiss listener can read the
 * choice; No or any other dismissal leaves it false.
 */
package com.page.eventmanagement.Helpers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.page.eventmanagement.R;

public class ConfirmDialog extends Dialog {

    private Button btnYes, btnNo;
    /**
     * Starts false and is only set by the Yes button; the dialog never resets it, so a reused
     * instance keeps an earlier yes.
     */
    private boolean isSubmit = false;
    private TextView txtTitle;
    private String message;
    private boolean isDeleted;


    /**
     * Method used for construct the dialog
     *
     * @param context
     * @param isDeleted - if true the dialog asks to restore the conversation, otherwise to delete it.
     */
    public ConfirmDialog(Context context, boolean isDeleted) {
        super(context);
        this.isDeleted = isDeleted;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        txtTitle = findViewById(R.id.txtTitle);
        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);


        if (!isDeleted) {
            txtTitle.setText(getContext().getResources().getString(R.string.do_you_you_want_to_delete_this_conversation));
        } else {
            txtTitle.setText(getContext().getResources().getString(R.string.do_you_you_want_to_restore_this_conversation));
        }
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
