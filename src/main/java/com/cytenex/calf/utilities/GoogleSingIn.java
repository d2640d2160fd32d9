/*
 * Signs a Google account in to the server. checkUser uses the account already signed in on the
 * device, or else starts Google's sign-in screen, whose result the activity must forward to
 * activityResult. Either way, authGoogle sends the account's email and display name through
 * AuthGoogleAsync on the thread pool, with a progress dialog showing meanwhile. On success, the
 * home screen for the role id held in preferences opens through LoginActivity. Failures go to
 * LoginActivity.showFailure.
 */
package com.cytenex.calf.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.facilitator.activity.LoginActivity;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;

import org.json.JSONException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Google sign-in of the sign-up screen: the Google account signed in on the device, or the one
 * Google's sign-in screen answers (request code 9001), signs in to the server with its email and
 * name (user/auth_google); then the home of the stored role opens, as after a login.
 */
public class GoogleSingIn {
    public static final int RC_SIGN_IN = 9001;

    private final Activity activity;
    private final MessageBox progressDialog;

    public GoogleSingIn(Activity activity) {
        this.activity = activity;
        progressDialog = new MessageBox(activity, activity.getString(R.string.processing_request), activity.getString(R.string.please_wait));
    }

    public void checkUser() {
        // A previous sign-in on the device skips Google's screen entirely.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            authGoogle(account);
        } else {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            // The result comes back to the activity under RC_SIGN_IN. The sign-in options request
            // the email, which authGoogle sends.
            activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), RC_SIGN_IN);
        }
    }

    /** The answer of Google's sign-in screen. */
    public void activityResult(int requestCode, Intent data) {
        // Results with other request codes belong to other flows of the same activity and are
        // ignored, so the activity can forward every result here.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in failed; an account it returns goes
            // straight to the server sign-in.
            authGoogle(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class));
        } catch (ApiException e) {
            CalfLog.d("Google sign-in failed: " + e.getStatusCode());
            // When the user backed out of Google's screen, no error is shown; any other status is
            // reported as a failure.
            if (e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                Response response = new Response<>();
                response.setThrowable(e);
                LoginActivity.showFailure(activity, response);
            }
        }
    }

    private void authGoogle(GoogleSignInAccount account) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.API_EMAIL, account.getEmail());
        params.put(Constants.API_NAME, account.getDisplayName());
        // Runs on the thread pool, so it does not wait behind other AsyncTasks on the serial
        // executor.
        new AuthGoogleAsync(params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void showProgressDialog() {
        progressDialog.showProgress();
    }

    public void hideProgressDialog() {
        progressDialog.hideProgress();
    }

    /**
     * As an inner class it reaches the activity and dialog through the outer instance, and it
     * holds them until the task finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private class AuthGoogleAsync extends AsyncTask<Void, Void, Response> {
        private final HashMap<String, String> params;

        AuthGoogleAsync(HashMap<String, String> params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response response = new Response<>();
            try {
                // The three listed exceptions become the throwable of a fresh Response, and
                // onPostExecute receives that Response.
                response = CalfServiceFactory.getCALFService(activity).authGoogle(params);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            // The dialog is hidden first, even when the activity is finishing; nothing else
            // happens for a finishing activity.
            hideProgressDialog();
            if (activity.isFinishing()) {
                return;
            }
            if (response.isSuccess()) {
                // The role id is read from preferences after the call returns.
                // getIntFromPreference gives 0 when no role is stored.
                LoginActivity.openHome(activity, Helper.getIntFromPreference(activity, Constants.SHARED_PREF_ROLE_ID));
            } else {
                LoginActivity.showFailure(activity, response);
            }
        }
    }
}
