package com.page.eventmanagement.Helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.page.eventmanagement.Dialogs.LoadingDialog;

public class LoadingHelper {

    public static LoadingDialog dialog;

    /**
     * Each call dismisses the dialog shown before, if any, and replaces the stored reference with
     * a new dialog.
     */
    public static void showLoadingDialog(Context context){
        hideLoadingDialog();
        dialog = new LoadingDialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Does nothing if no dialog was ever shown. The reference is kept after dismissal.
     */
    public static void hideLoadingDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
