/*
 * Shows the LAP entries for one program, course, module and event, taken from the LAPMetaData
 * parcel in the launching intent, and lets the user open an entry, start a new one or submit for
 * approval. The ids read from the intent stay in fields and become the request parameters of three
 * AsyncTask inner classes, which call CalfService on a pool thread and handle the Response on the
 * UI thread. Opening or creating an entry starts LapActivity for result with request code 10; when
 * that returns with isRefresh set, this activity flags its own result for refresh and refetches
 * the list. handleIntent must run before initView, because initView dereferences lapMetaData.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.LAPListAdapter;
import com.cytenex.calf.model.LAPMetaData;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.participant.fragment.LapCommentsDialogFragment;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.OnListItemClick;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class LapListActivity extends BaseActivity implements OnListItemClick {

    /**
     * Program, course, module and event ids come from intent extras and default to 0 when absent;
     * every request below sends them as decimal strings.
     */
    private int programId;
    private int courseId;
    private LAPListAdapter lapListAdapter;
    private int moduleId;
    private int eventId;
    /**
     * When true, initView starts a list fetch at once instead of only showing the list passed in
     * the intent.
     */
    private boolean isRefresh;
    /**
     * When true, the multiple-LAP container in initView stays at its layout default, even if the
     * other conditions would show it.
     */
    private boolean isFromEdit;
    /**
     * Parcel from the intent that supplies the adapter's list, the button rules, the comments menu
     * and the answer id sent for approval; if the extra is missing this stays null and initView
     * throws.
     */
    private LAPMetaData lapMetaData;

    private void handleIntent() {
        if (getIntent() != null) {
            programId = getIntent().getIntExtra("ProgramId", 0);
            courseId = getIntent().getIntExtra("CourseId", 0);
            moduleId = getIntent().getIntExtra("ModuleId", 0);
            eventId = getIntent().getIntExtra("EventId", 0);
            lapMetaData = getIntent().getParcelableExtra("LAPMetaData");
            isRefresh = getIntent().getBooleanExtra("isRefresh", false);
            isFromEdit = getIntent().getBooleanExtra("IsFromEdit", false);
            // Asks for onPrepareOptionsMenu to run again so the comment action reflects the
            // lapMetaData just read.
            invalidateOptionsMenu();
        }
    }

    /**
     * Builds the list from the parcelled lapModelList, shows the submit area only when allowed,
     * and wires the two buttons to their tasks.
     */
    private void initView() {
        lapListAdapter = new LAPListAdapter(this, lapMetaData.lapModelList, lapMetaData, this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(lapListAdapter);
        // The value 1 is DividerItemDecoration.VERTICAL, matching the vertical
        // LinearLayoutManager.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        TextView tvSubmitText = findViewById(R.id.tvSubmitText);
        // The container is shown only for a LAP not yet submitted, allowing several entries and
        // not opened from edit. Both inner branches show the approval container; they differ only
        // in the label, "submit for approval" when a manager must approve and "final submit"
        // otherwise.
        if (!lapMetaData.isSubmitedForApproval && lapMetaData.isMultipleLAP && !isFromEdit) {
            findViewById(R.id.multiple_lap_container).setVisibility(View.VISIBLE);
            if (lapMetaData.isLAPMangerApproval) {
                findViewById(R.id.approval_container).setVisibility(View.VISIBLE);
                tvSubmitText.setText(getString(R.string.submit_for_approval));
            } else {
                findViewById(R.id.approval_container).setVisibility(View.VISIBLE);
                tvSubmitText.setText(getString(R.string.final_submit));
            }
        }

        Button newLapButton = findViewById(R.id.btn_new_lap);
        Button approvalButton = findViewById(R.id.btn_approval_submit);

        newLapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An answer id of 0 tells NewLAPAsync to fetch a blank form with type=new instead
                // of viewing an existing answer.
                new NewLAPAsync(0, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        approvalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without manager approval the submission is final
                boolean isFinalSubmit = !lapMetaData.isLAPMangerApproval;
                new LAPApprovalSubmitAPI(isFinalSubmit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Refetches from the server so the list is current even if the parcelled list is stale.
        if (isRefresh) {
            new LapAsyn().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one NewLAPAsync uses when it starts LapActivity, so only returns
        // from that screen are handled here.
        if (resultCode == RESULT_OK && requestCode == 10) {
            if (data.getExtras() != null) {
                boolean isDBChanged = data.getBooleanExtra("isRefresh", false);
                CalfLog.d("REFRESH LapListActivity : " + isDBChanged);
                if (isDBChanged) {
                    // The result is set before the refetch so that whoever started this activity
                    // also learns the data changed, even if the user leaves before the fetch ends.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("isRefresh", true);
                    returnIntent.putExtra("CourseType", "LAP");
                    setResult(RESULT_OK, returnIntent);
                    new LapAsyn().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.lap_list_activity);
        setSupportActionBar((CalfToolBar) findViewById(R.id.toolbar_lap));
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Must come before initView, which reads lapMetaData and isRefresh filled in here.
        handleIntent();

        initView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only inflates; whether the comment action is visible is decided in onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.menu_lap_commnent, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onLapListItemClick(int LApAnswerID, String date) {
        new NewLAPAsync(LApAnswerID, date).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Both cases fall through to the superclass call after handling, so its return value is
        // what the framework sees.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_comment:
                // The comment list is copied into an ArrayList because
                // Bundle.putParcelableArrayList takes that type.
                ArrayList comments = new ArrayList<>(lapMetaData.lapComments.getCommentList());
                LapCommentsDialogFragment commentsDialogFragment = new LapCommentsDialogFragment();
                Bundle args = new Bundle();
                args.putParcelableArrayList("comments", comments);
                commentsDialogFragment.setArguments(args);
                commentsDialogFragment.show(getSupportFragmentManager(),
                        "LapCommentsDialogFragment");
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only ever turns the action on, when comments are required; otherwise it keeps the
        // visibility set by the menu resource.
        if (lapMetaData != null && lapMetaData.lapComments.getRequired()) {
            menu.findItem(R.id.action_comment).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("StaticFieldLeak")
    private class LapAsyn extends AsyncTask<String, Void, Response<LAPMetaData>> {
        /**
         * Built when the task is constructed on the UI thread, before onPreExecute shows it.
         */
        private MessageBox progressDialog = new MessageBox(LapListActivity.this, getResources().getString(R.string.processing_request), getResources().getString(R.string.please_wait));

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.showProgress();
        }

        @Override
        protected Response<LAPMetaData> doInBackground(String... strings) {
            // Exceptions below are only printed, so in that case the freshly built Response is
            // returned and onPostExecute decides from its success flag and server message.
            Response<LAPMetaData> responseData = new Response<>();
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(LapListActivity.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("program_id", String.valueOf(programId));
                params.put("course_id", String.valueOf(courseId));
                params.put("module_id", String.valueOf(moduleId));
                params.put("event_id", String.valueOf(eventId));
                responseData = calfService.lapDetailsFetch(params);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (CALFException e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @Override
        protected void onPostExecute(Response<LAPMetaData> result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.hideProgress();
            }

            // On success with an adapter the rows are swapped in place. A success while the
            // adapter is null falls to the else branch and only shows the "saved" toast.
            if (result.isSuccess() && lapListAdapter != null) {
                lapListAdapter.swapList(result.getResult().lapModelList);
            } else {
                if (result.isSuccess())
                    Toast.makeText(LapListActivity.this,
                            getString(R.string.lap) + " " + getString(R.string.saved_success),
                            Toast.LENGTH_SHORT).show();
                else {
                    // The expired-session text is matched ignoring case; this leads to a
                    // one-button alert whose positive action opens login, while any other
                    // non-empty server message is shown as a plain alert and an empty or missing
                    // one gives a generic toast.
                    if (result.getServerMessage() != null && result.getServerMessage().equalsIgnoreCase("User Token not valid"))
                        Helper.showConfirmAlertOneButton(LapListActivity.this, getString(R.string.session_expires), new ConfirmationAlertCallback() {
                            @Override
                            public void onPositiveButtonClick() {
                                Helper.navigateToLoginActivity(LapListActivity.this);
                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }

                            @Override
                            public void onNeutralButtonClick() {

                            }
                        });
                    else if (result.getServerMessage() != null && !result.getServerMessage().isEmpty())
                        Helper.showAlert(LapListActivity.this, getString(R.string.app_name), result.getServerMessage());
                    else
                        Toast.makeText(LapListActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    private class NewLAPAsync extends AsyncTask<Void, Void, Response<LAPMetaData>> {
        private int lapAnswerId;
        private String date;
        private MessageBox progressDialog;

        /**
         * A zero lapAnswerID marks a new entry; fluDate is kept only to pass on as the Date extra.
         */
        NewLAPAsync(int lapAnswerID, String fluDate) {
            lapAnswerId = lapAnswerID;
            date = fluDate;
            progressDialog = new MessageBox(LapListActivity.this, getResources().getString(R.string.processing_request), getResources().getString(R.string.please_wait));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.showProgress();
        }

        @Override
        protected Response<LAPMetaData> doInBackground(Void... voids) {
            Response<LAPMetaData> responseData = new Response<>();
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(LapListActivity.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("course_id", String.valueOf(courseId));
                params.put("program_id", String.valueOf(programId));
                params.put("module_id", String.valueOf(moduleId));
                params.put("event_id", String.valueOf(eventId));
                // For example a row with id 57 sends lap_answer_id=57 to lapView, while the New
                // button passes 0 and gets lapDetailsFetch with type=new.
                if (lapAnswerId != 0) {
                    params.put("lap_answer_id", String.valueOf(lapAnswerId));
                    responseData = calfService.lapView(params);
                } else {
                    params.put("type", "new");
                    responseData = calfService.lapDetailsFetch(params);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (CALFException e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @Override
        protected void onPostExecute(Response<LAPMetaData> responseData) {
            super.onPostExecute(responseData);
            if (progressDialog != null) {
                progressDialog.hideProgress();
            }

            if (responseData.isSuccess()) {

                Intent intent = new Intent(LapListActivity.this, LapActivity.class);
                // With CLEAR_TOP, if a LapActivity is already in this task, activities above it
                // are removed and the intent is delivered to that instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("CourseId", courseId);
                intent.putExtra("ProgramId", programId);
                intent.putExtra("ModuleId", moduleId);
                intent.putExtra("EventId", eventId);
                intent.putExtra("IsFromList", true);
                // Date is sent only when viewing an existing answer that has one; new entries
                // never carry it.
                if (lapAnswerId != 0 && date != null)
                    intent.putExtra("Date", date);

                intent.putExtra("LAPMetaData", responseData.getResult());
                // Code 10 ties this launch to the refresh handling in onActivityResult.
                startActivityForResult(intent, 10);

            } else if (responseData.getServerMessage() != null && responseData.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                Helper.showConfirmAlertOneButton(LapListActivity.this, getString(R.string.session_expires), new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        Helper.navigateToLoginActivity(LapListActivity.this);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }
                });
            } else if (responseData.getServerMessage() != null && !responseData.getServerMessage().isEmpty()) {
                Helper.showAlert(LapListActivity.this, getString(R.string.app_name), responseData.getServerMessage());
            } else {
                Toast.makeText(LapListActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LAPApprovalSubmitAPI extends AsyncTask<Void, Void, Response> {
        /**
         * True when no manager approval is configured, as decided by the approval button handler.
         */
        private boolean isFinalSubmit;
        private MessageBox progressDialog = new MessageBox(LapListActivity.this, getResources().getString(R.string.processing_request), getResources().getString(R.string.please_wait));

        LAPApprovalSubmitAPI(boolean isFinalSubmit) {
            this.isFinalSubmit = isFinalSubmit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.showProgress();
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response responseData = new Response<>();
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(LapListActivity.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("program_id", String.valueOf(programId));
                params.put("course_id", String.valueOf(courseId));
                params.put("module_id", String.valueOf(moduleId));
                params.put("event_id", String.valueOf(eventId));
                // The answer id comes from the parcelled lapModel, not from any list row, so the
                // entry submitted is the one in the original metadata.
                params.put("lap_answer_id", String.valueOf(lapMetaData.lapModel.id));
                // The flag is inverted: no manager approval gives isFinalSubmit true and sends
                // manager_approval "false"; manager approval gives "true".
                params.put("manager_approval", isFinalSubmit ? String.valueOf(false) : String.valueOf(true));
                // Any exception is only printed, leaving the empty Response built above for
                // onPostExecute to report as a failure or message.
                responseData = calfService.submitForApproval(params);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (CALFException e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @Override
        protected void onPostExecute(Response result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.hideProgress();
            }

            if (result.isSuccess()) {
                Toast.makeText(LapListActivity.this,
                        getString(R.string.lap) + " " + getString(R.string.submitted_success),
                        Toast.LENGTH_SHORT).show();
                // Closes without setting a result here, so the caller sees whatever result
                // onActivityResult may have set earlier, if any.
                finish();
            } else if (result.getServerMessage() != null && result.getServerMessage().equalsIgnoreCase("User Token not valid"))
                Helper.showConfirmAlertOneButton(LapListActivity.this, getString(R.string.session_expires), new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        Helper.navigateToLoginActivity(LapListActivity.this);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }
                });
            else if (result.getServerMessage() != null && !result.getServerMessage().isEmpty())
                Helper.showAlert(LapListActivity.this, getString(R.string.app_name), result.getServerMessage());
            else
                Toast.makeText(LapListActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
