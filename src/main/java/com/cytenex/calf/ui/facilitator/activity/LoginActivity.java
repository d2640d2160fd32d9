/*
 * Validates the login form and runs each server call through CallAsync. CallAsync shows a progress
 * box, makes the call in the background and passes the reply to onReply on the UI thread, unless
 * the activity is finishing. A successful login either switches to the one-time-password panel or
 * opens the home chosen by openHome from the stored role id. Validating the code sets IsLoggedIn
 * before opening the home. Credentials stored in "CALFSharedPreference" drive the automatic login
 * in onCreate. openHome and showFailure are public static, so they accept any Activity.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.cytenex.calf.R;
import com.cytenex.calf.ui.manager.activity.ManagerHomeActivity;
import com.cytenex.calf.ui.participant.activity.ParticipantHomeActivity;
import com.cytenex.calf.utilities.Constants;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

/**
 * The launcher: logs in with email and password (and the one-time password when the account has
 * two-factor authentication), then opens the home of the current role. A stored login is renewed
 * in the background (auto_login) and goes straight to the home.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * The login fields and their layouts. Errors are set on the TextInputLayouts, not on the text
     * fields.
     */
    private AppCompatEditText etEmail;
    private AppCompatEditText etPassword;
    private AppCompatEditText etOtp;
    private TextInputLayout lblEmail;
    private TextInputLayout lblPassword;
    private TextInputLayout lblOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etEmail = findViewById(R.id.edit_txt_email);
        etPassword = findViewById(R.id.edit_txt_password);
        etOtp = findViewById(R.id.edit_txt_otp);
        lblEmail = findViewById(R.id.lbl_email);
        lblPassword = findViewById(R.id.lbl_password);
        lblOtp = findViewById(R.id.lbl_otp);

        findViewById(R.id.btn_login).setOnClickListener(view -> {
            Helper.hideSoftKeyboard(this, view);
            login();
        });
        findViewById(R.id.txt_forgot_password).setOnClickListener(
                view -> startActivity(new Intent(this, ForgotPasswordActivity.class)));
        findViewById(R.id.txt_sign_up).setOnClickListener(
                view -> startActivity(new Intent(this, SignUpActivity.class)));
        findViewById(R.id.btn_verify_otp).setOnClickListener(view -> {
            Helper.hideSoftKeyboard(this, view);
            verifyOtp();
        });
        // Each tap starts a new resend; nothing prevents several from running at once.
        findViewById(R.id.txt_resend_otp).setOnClickListener(
                view -> new ResendOtpAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));

        // The preference file name must match the one OtpValidationAsync writes to, or the
        // automatic login would never see IsLoggedIn.
        SharedPreferences preferences = getSharedPreferences("CALFSharedPreference", MODE_PRIVATE);
        if (preferences.getBoolean(Constants.SHARED_PREF_IS_LOGGED_IN, false)) {
            // Offline, the stored session is used as it is; online, it is renewed first.
            if (Helper.isConnected(this)) {
                // Missing stored values become empty strings. The final true marks this call as
                // the background renewal.
                new LoginAsync(preferences.getString(Constants.SHARED_PREF_EMAIL, ""),
                        preferences.getString(Constants.SHARED_PREF_PASSWORD, ""), true)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                navigateToHome();
            }
        }
    }

    /**
     * Checks run in order (empty email, malformed email, empty password); only a form passing all
     * of them is sent.
     */
    private void login() {
        String email = etEmail.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as part of it.
        String password = etPassword.getText().toString();
        // Old errors are cleared first, so only the first failing check shows a message.
        lblEmail.setError(null);
        lblPassword.setError(null);
        if (email.isEmpty()) {
            lblEmail.setError(getString(R.string.enter_email_address));
            lblEmail.requestFocus();
        } else if (Helper.isNotValidEmail(email)) {
            lblEmail.setError(getString(R.string.email_error));
            lblEmail.requestFocus();
        } else if (password.isEmpty()) {
            lblPassword.setError(getString(R.string.please_enter_password));
            lblPassword.requestFocus();
        } else if (!Helper.isConnected(this)) {
            Helper.showAlert(this, getString(R.string.warning), getString(R.string.internet_warning));
        } else {
            new LoginAsync(email, password, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void verifyOtp() {
        String otp = etOtp.getText().toString().trim();
        // An empty code shows the error and sends nothing. The request carries only the code.
        if (otp.isEmpty()) {
            lblOtp.setError(getString(R.string.enter_otp));
        } else {
            lblOtp.setError(null);
            HashMap<String, String> params = new HashMap<>();
            params.put(Constants.API_FACT_OTP, otp);
            new OtpValidationAsync(params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void showOtpStep() {
        // Both steps live in this activity; the login panel is hidden rather than closed.
        findViewById(R.id.ll_login_container).setVisibility(View.GONE);
        findViewById(R.id.ll_otp_container).setVisibility(View.VISIBLE);
    }

    /** Opens the home of CurrentRoleId as a new task. */
    private void navigateToHome() {
        openHome(this, Helper.getIntFromPreference(this, Constants.SHARED_PREF_CURRENT_ROLE_ID));
    }

    /** Opens the home of the role (participant unless facilitator or manager) as a new task. */
    public static void openHome(Activity activity, int roleId) {
        Class<?> home;
        // Any role id other than facilitator or manager, including a missing one, opens the
        // participant home.
        switch (roleId) {
            case Constants.ROLE_ID_FACILITATOR:
                home = FacilitatorActivity.class;
                break;
            case Constants.ROLE_ID_MANAGER:
                home = ManagerHomeActivity.class;
                break;
            default:
                home = ParticipantHomeActivity.class;
        }
        Intent intent = new Intent(activity, home);
        // Clearing the task means Back from the home cannot return to the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** A failed call: the server's message when it gave one, else a general error. */
    private void showFailure(Response response) {
        showFailure(this, response);
    }

    public static void showFailure(Activity activity, Response response) {
        // A null response is accepted and falls through to the generic toast.
        if (response != null && response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
            Helper.showAlert(activity, activity.getString(R.string.app_name), response.getServerMessage());
        } else {
            Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /** Runs one call off the UI thread behind a progress box; the activity handles the reply. */
    @SuppressLint("StaticFieldLeak")
    private abstract class CallAsync extends AsyncTask<Void, Void, Response> {
        /**
         * Created in onPreExecute, which runs on the UI thread.
         */
        private MessageBox progress;

        /**
         * call() runs on the background thread.
         */
        abstract Response call() throws IOException, JSONException;

        abstract void onReply(Response response);

        @Override
        protected void onPreExecute() {
            progress = new MessageBox(LoginActivity.this, getString(R.string.processing_request), getString(R.string.please_wait));
            progress.showProgress();
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response response = new Response<>();
            try {
                response = call();
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                // When call() throws, response is still the fresh object, so only the throwable is
                // set on it.
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            progress.hideProgress();
            // The progress box is always hidden, but a reply that arrives after the activity
            // starts finishing is dropped.
            if (!isFinishing()) {
                onReply(response);
            }
        }
    }

    private class LoginAsync extends CallAsync {
        private final String email;
        private final String password;
        /**
         * True only for the renewal started in onCreate from stored credentials.
         */
        private final boolean isFromBackgroundToken;

        LoginAsync(String email, String password, boolean isFromBackgroundToken) {
            this.email = email;
            this.password = password;
            this.isFromBackgroundToken = isFromBackgroundToken;
        }

        @Override
        Response call() throws IOException, JSONException {
            return CalfServiceFactory.getCALFService(LoginActivity.this).login(email, password, isFromBackgroundToken);
        }

        @Override
        void onReply(Response response) {
            // The null check lets showFailure handle a missing reply as a generic error.
            if (response != null && response.isSuccess()) {
                // login() turns TwoFactorAuthentication on (and leaves IsLoggedIn off) when the
                // account needs the one-time password.
                if (Helper.getBooleanFromPreference(LoginActivity.this, Constants.SHARED_PREF_TWO_FACT_AUTH)) {
                    showOtpStep();
                } else {
                    navigateToHome();
                }
            } else {
                // A failed background renewal leaves the user on the login form.
                showFailure(response);
            }
        }
    }

    private class OtpValidationAsync extends CallAsync {
        private final HashMap<String, String> params;

        OtpValidationAsync(HashMap<String, String> params) {
            this.params = params;
        }

        @Override
        Response call() throws IOException, JSONException {
            return CalfServiceFactory.getCALFService(LoginActivity.this).otpValidation(params);
        }

        @Override
        void onReply(Response response) {
            if (response.isSuccess()) {
                // Setting IsLoggedIn here is what lets the next launch take the automatic login
                // path in onCreate.
                getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE).edit()
                        .putBoolean(Constants.SHARED_PREF_IS_LOGGED_IN, true).apply();
                navigateToHome();
            } else {
                showFailure(response);
            }
        }
    }

    private class ResendOtpAsync extends CallAsync {
        @Override
        Response call() throws IOException, JSONException {
            return CalfServiceFactory.getCALFService(LoginActivity.this).resendOTP();
        }

        @Override
        void onReply(Response response) {
            if (response.isSuccess()) {
                // On success only a toast is shown; the user stays on the code panel.
                Toast.makeText(LoginActivity.this, getString(R.string.otp_sent), Toast.LENGTH_SHORT).show();
            } else {
                showFailure(response);
            }
        }
    }
}
