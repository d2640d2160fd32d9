package com.cytenex.calf.utilities;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cytenex.calf.R;

/**
 * Stand-in for the Google sign-in of the sign-up screen (no Google sign-in service here): asking
 * for the user says that the service is not available; the progress dialog works as usual.
 */
public class GoogleSingIn {
    private final Activity activity;
    private final MessageBox progressDialog;

    public GoogleSingIn(Activity activity) {
        this.activity = activity;
        progressDialog = new MessageBox(activity, activity.getString(R.string.processing_request), activity.getString(R.string.please_wait));
    }

    public void checkUser() {
        Toast.makeText(activity, R.string.google_sign_in_unavailable, Toast.LENGTH_SHORT).show();
    }

    /** The answer of the sign-in screen (request code 9001); the stand-in never opens one. */
    public void activityResult(int requestCode, Intent data) {
    }

    public void showProgressDialog() {
        progressDialog.showProgress();
    }

    public void hideProgressDialog() {
        progressDialog.hideProgress();
    }
}
