package com.cytenex.calf.utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cytenex.calf.R;

/**
 * A titled message shown either as a progress dialog while work runs, or as an alert that offers
 * to retry.
 */
public class MessageBox {
    private final Context context;
    private final String title;
    private final String message;
    private ProgressDialog progressDialog;

    public MessageBox(Context context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The message with Retry (BUTTON_POSITIVE) and Cancel (BUTTON_NEGATIVE), both reported to the listener. */
    public void ShowMessageForRetry(DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }
}
