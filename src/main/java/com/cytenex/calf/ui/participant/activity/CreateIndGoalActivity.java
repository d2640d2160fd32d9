/*
 * Lets a participant type a goal and sends it to the service, either as a new goal or as an update
 * to an existing one. onCreate reads the "IsFromEdit" and "Description" extras and, in edit mode,
 * fills in the field and relabels the button. It then wires the submit button, and a click with
 * non-empty text starts CreateUpdateAsync. That task shows a progress box, reads the field text on
 * its worker and calls insertGoal or updateGoal. In onPostExecute it either returns RESULT_OK with
 * an "isRefresh" extra and finishes, or reports the failure.
 */
package com.cytenex.calf.ui.participant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;

/**
 * This class takes care of Insert and Edit Goal and its functionality
 */
public final class CreateIndGoalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ind_goal);

        // read intent extras
        final Boolean isFromEdit = getIntent() != null ? getIntent().getBooleanExtra("IsFromEdit", false) : null;
        final String actualGoalValue = getIntent() != null ? getIntent().getStringExtra("Description") : null;

        // Initialize actionbar
        CalfToolBar toolbar = findViewById(com.cytenex.licious_academy.R.id.toolbar);
        setSupportActionBar(toolbar);
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // The flag is unboxed in the following if and again inside the click listener, so a null
        // value throws here, before the submit button is wired.
        if (isFromEdit == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (isFromEdit) {
            final CalfButton btnSubmit = findViewById(R.id.btnSubmit);
            if (btnSubmit != null)
                btnSubmit.setText(getString(R.string.update));
            final AppCompatEditText etGoal = findViewById(R.id.etGoal);
            if (etGoal != null) etGoal.setText(actualGoalValue);
            // Places the cursor after the prefilled text; for example, a 12-character description
            // puts it at index 12. Null or empty text is skipped, since there is nothing to move
            // past.
            final boolean ignoreGoalValue = actualGoalValue == null || actualGoalValue.length() == 0;
            if (!ignoreGoalValue)
                ((AppCompatEditText) findViewById(R.id.etGoal)).setSelection(actualGoalValue.length());
        }

        // Set Click Listener for Submit Button
        final CalfButton btnSubmit = findViewById(R.id.btnSubmit);
        if (btnSubmit != null)
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Hide the keyboard
                    Helper.hideSoftKeyboard(CreateIndGoalActivity.this, (AppCompatEditText) findViewById(R.id.etGoal));

                    final AppCompatEditText etGoal = findViewById(R.id.etGoal);
                    // String.valueOf turns the Editable into text, so an empty field has length 0
                    // and only shows the toast. A field holding two spaces has length 2 and is
                    // submitted. If etGoal itself is null, valueOf yields "null" of length 4,
                    // which also passes.
                    final boolean ignoreGoal = String.valueOf(etGoal != null ? etGoal.getText() : null).length() == 0;
                    if (ignoreGoal)
                        Toast.makeText(CreateIndGoalActivity.this, getString(R.string.please_enter_your_goal), Toast.LENGTH_SHORT).show();
                    else {

                        // Set the flag to CreateUpdateAsync and execute for both edit and create use case
                        final boolean isEdit = isFromEdit;
                        // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks
                        // instead of queuing it behind them on the default serial executor.
                        new CreateUpdateAsync(CreateIndGoalActivity.this, isEdit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
    }

    /**
     * Interface callback for toolbar back button events
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item is routed to onBackPressed, so up behaves like the back key;
        // every item, home included, still reaches the superclass handler.
        Intrinsics.checkParameterIsNotNull(item, "item");
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Async task for inserting or updating the goal through the service in a background thread
     */
    private static final class CreateUpdateAsync extends AsyncTask<Void, Void, Response<Object>> {
        /**
         * A weak reference, so the running task does not keep a closed activity alive; get() may
         * return null at any step, and each use checks for that.
         */
        private final WeakReference<CreateIndGoalActivity> context;
        private final boolean isEdit;
        private MessageBox proBox;

        public CreateUpdateAsync(CreateIndGoalActivity context, boolean isEdit) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.isEdit = isEdit;
            this.context = new WeakReference<>(context);
        }

        @Override
        protected Response<Object> doInBackground(Void... voids) {
            Intrinsics.checkParameterIsNotNull(voids, "params");
            // This default response is returned when the activity is gone before the call, or when
            // a listed exception is thrown before the service result is assigned; in that case the
            // exception is attached to it.
            Response<Object> responseObject = new Response<>();
            try {
                if (this.context.get() != null) {
                    final CalfService calfService = CalfServiceFactory.getCALFService(this.context.get());
                    final HashMap<String, String> parameters = new HashMap<>();
                    final CreateIndGoalActivity createIndGoalActivity = context.get();
                    final AppCompatEditText etGoal = createIndGoalActivity != null ? createIndGoalActivity.findViewById(R.id.etGoal) : null;
                    // The text is read from the field when the worker runs, not captured at click
                    // time, and is sent under the "goal" key.
                    parameters.put("goal", String.valueOf(etGoal != null ? etGoal.getText() : null));
                    if (isEdit) {
                        responseObject = calfService.updateGoal(parameters);
                        Intrinsics.checkExpressionValueIsNotNull(responseObject, "calfService.updateGoal(parameters)");
                    } else {
                        responseObject = calfService.insertGoal(parameters);
                        Intrinsics.checkExpressionValueIsNotNull(responseObject, "calfService.insertGoal(parameters)");
                    }
                }
            } catch (CALFException e) {
                // All three checked failures are logged and stored with setThrowable, so
                // onPostExecute receives a failed response instead of the task ending in an
                // exception.
                e.printStackTrace();
                responseObject.setThrowable(e);
            } catch (JSONException e) {
                e.printStackTrace();
                responseObject.setThrowable(e);
            } catch (IOException e) {
                e.printStackTrace();
                responseObject.setThrowable(e);
            }
            return responseObject;
        }

        @Override
        protected void onPreExecute() {
            // Built and shown on the UI thread before doInBackground starts; the title and message
            // become null if the activity is already gone.
            proBox = new MessageBox(context.get(), context.get() != null ? context.get().getString(R.string.processing_request) : null,
                    context.get() != null ? context.get().getString(R.string.please_wait) : null);
            if (proBox != null)
                proBox.showProgress();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Response<Object> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            super.onPostExecute(response);
            if (proBox != null)
                proBox.hideProgress();
            // On success the caller receives RESULT_OK with "isRefresh" set to true, and the
            // screen closes; both steps are skipped if the activity has been collected.
            if (response.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("isRefresh", true);
                final CreateIndGoalActivity createIndGoalActivityForCreate = context.get();
                if (createIndGoalActivityForCreate != null)
                    createIndGoalActivityForCreate.setResult(Activity.RESULT_OK, intent);
                final CreateIndGoalActivity createIndGoalActivity = context.get();
                if (createIndGoalActivity != null)
                    createIndGoalActivity.finish();
            } else {
                // The server message is compared ignoring case, so "user token not valid" also
                // matches. In that case a one-button alert reports the expired session, and its
                // positive button goes to the login screen.
                if (context.get() != null && response.getServerMessage() != null && StringsKt.equals(response.getServerMessage(), "User Token not valid", true)) {
                    Helper.showConfirmAlertOneButton(context.get(), context.get() != null ? context.get().getString(R.string.session_expires) : null, new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context.get());
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });
                } else if (context.get() != null) {
                    // Any other failure shows the server's message as a toast, or the generic
                    // "something went wrong" string when the server sent none.
                    Toast.makeText(context.get(), response.getServerMessage() != null ? response.getServerMessage()
                            : context.get().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
