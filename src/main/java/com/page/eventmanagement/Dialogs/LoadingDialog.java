package com.page.eventmanagement.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.page.eventmanagement.R;

/**
 * A spinner shown by LoadingHelper while a request runs. LoadingHelper makes its window
 * transparent.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        // Taps beside the spinner must not close it; LoadingHelper.hideLoadingDialog does.
        setCanceledOnTouchOutside(false);
    }
}
