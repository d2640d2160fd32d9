/*
 * Builds the LAP screen from the launching intent: four ids, a LAPMetaData parcel and flags that
 * decide whether the screen is editable. One row is inflated per question, and the files go into a
 * RecyclerView. Save and send-for-approval both pass through save(), which gathers the answers
 * into a JSON array and runs SaveLAPAsync. Picking or removing a file runs LAPFileAsync, whose
 * reply replaces lapModel.attachmentList. Both tasks build their request from lapParams() and
 * report errors through showFailure(). The question rows must stay in questionList order, because
 * save() reads each answer back by child index.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.LAPAttachmentAdapter;
import com.cytenex.calf.model.Attachment;
import com.cytenex.calf.model.LAPMetaData;
import com.cytenex.calf.model.LapModel;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.participant.fragment.CongratulationDialogFragment;
import com.cytenex.calf.ui.participant.fragment.LapCommentsDialogFragment;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Constants;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The LAP (learning action plan) editor: the answers to the plan's questions and its files. A
 * participant saves the answers, uploads and removes files and, for a single LAP, sends it for
 * approval (or submits it as final when no manager approves it). A submitted LAP, or one seen by a
 * facilitator or manager, is shown read-only.
 */
public class LapActivity extends BaseActivity {

    /**
     * Lets LAPAttachmentAdapter ask for one of the LAP's files to be removed.
     */
    public interface OnFileRemove {
        /**
         * The activity answers by asking the user to confirm (askToRemove); nothing reaches the
         * server until the user agrees.
         */
        void onFileRemove(Attachment attachment);
    }

    /**
     * The four ids come from the intent extras and default to 0 when missing; lapParams() sends
     * all four with every call.
     */
    private int programId;
    private int courseId;
    private int moduleId;
    private int eventId;
    /**
     * Only passed on to the congratulation dialog.
     */
    private boolean isFromList;
    /**
     * Set once in onCreate. It enables or disables the answer fields, is passed to the adapter and
     * decides whether the buttons are shown.
     */
    private boolean isEditable;
    /**
     * Null when the intent carries no LAPMetaData extra; the approval button and the comment menu
     * item are shown only when it is present.
     */
    private LAPMetaData lapMetaData;
    /**
     * Never null after onCreate; it falls back to a new LapModel when the metadata or its model is
     * missing.
     */
    private LapModel lapModel;
    /**
     * Child i is the row for questionList.get(i); save() depends on that pairing.
     */
    private LinearLayout questionContainer;
    private LAPAttachmentAdapter attachmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.lap_activity);
        setSupportActionBar((CalfToolBar) findViewById(R.id.toolbar_lap));
        ActionBar actionBar = getSupportActionBar();
        String title = getIntent().getStringExtra("CourseTitle");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Without a CourseTitle extra, the bar shows the generic LAP title.
            actionBar.setTitle(title != null ? title : getString(R.string.lap));
        }

        programId = getIntent().getIntExtra("ProgramId", 0);
        courseId = getIntent().getIntExtra("CourseId", 0);
        moduleId = getIntent().getIntExtra("ModuleId", 0);
        eventId = getIntent().getIntExtra("EventId", 0);
        isFromList = getIntent().getBooleanExtra("IsFromList", false);
        String date = getIntent().getStringExtra("Date");
        lapMetaData = getIntent().getParcelableExtra("LAPMetaData");
        // Taking the model from the metadata means edits to its answers and files change the
        // object that is later parcelled to the congratulation dialog.
        lapModel = lapMetaData != null && lapMetaData.lapModel != null ? lapMetaData.lapModel : new LapModel();

        // The list passes a date only for a submitted answer; that, and any view by a facilitator
        // or manager, is read-only.
        boolean isReadOnly = date != null
                || "Y".equalsIgnoreCase(lapModel.isSubmitted)
                || getIntent().getBooleanExtra("isCompleted", false)
                || getIntent().getBooleanExtra("IsFromFacilitator", false)
                || getIntent().getBooleanExtra("IsFromManagerPreview", false);
        // Any one of the five conditions is enough to make the screen read-only.
        isEditable = !isReadOnly;

        if (date != null) {
            TextView tvDate = findViewById(R.id.tv_lap_date);
            // The stored date is reformatted from "yyyy-MM-dd hh:mm:ss" into day, short month name
            // and year; the conversion is done by Helper.parseDate.
            tvDate.setText(getString(R.string.lap_submitted_on) + " "
                    + Helper.parseDate(date, "yyyy-MM-dd hh:mm:ss", "dd MMM, yyyy"));
            tvDate.setVisibility(View.VISIBLE);
        }
        initView();
    }

    private void initView() {
        questionContainer = findViewById(R.id.ll_questions);
        // Clearing the container first keeps the child count equal to the number of questions, so
        // index i in save() finds the right row.
        questionContainer.removeAllViews();
        for (Question question : lapModel.questionList) {
            View row = LayoutInflater.from(this).inflate(R.layout.lap_question_row, questionContainer, false);
            ((TextView) row.findViewById(R.id.tv_question)).setText(question.name);
            EditText edtAnswer = row.findViewById(R.id.edt_answer);
            edtAnswer.setText(question.answer);
            // In read-only mode the saved answer is still shown, but it cannot be edited.
            edtAnswer.setEnabled(isEditable);
            questionContainer.addView(row);
        }

        RecyclerView recyclerView = findViewById(R.id.rv_attachments);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets isEditable as well, and every remove request goes through askToRemove.
        attachmentAdapter = new LAPAttachmentAdapter(this, isEditable, new OnFileRemove() {
            @Override
            public void onFileRemove(Attachment attachment) {
                askToRemove(attachment);
            }
        });
        recyclerView.setAdapter(attachmentAdapter);
        attachmentAdapter.swapList(lapModel.attachmentList);

        Button btnUpload = findViewById(R.id.btn_upload);
        Button btnSave = findViewById(R.id.btn_save);
        Button btnApproval = findViewById(R.id.btn_send_for_approval);
        // A read-only screen hides the buttons and returns before any listener is attached, so no
        // save or upload can start.
        if (!isEditable) {
            findViewById(R.id.btn_container).setVisibility(View.GONE);
            btnUpload.setVisibility(View.GONE);
            return;
        }
        // Several LAPs are sent for approval together from the list; a single one from here.
        if (lapMetaData != null && !lapMetaData.isMultipleLAP && !lapMetaData.isSubmitedForApproval) {
            btnApproval.setVisibility(View.VISIBLE);
            // The label tells a submission that needs a manager apart from a final one.
            btnApproval.setText(getString(lapMetaData.isLAPMangerApproval ? R.string.submit_for_approval : R.string.final_submit));
        }

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any file type that can be opened as a stream can be picked; the result comes
                // back in onActivityResult under the same request code.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, Constants.REQUEST_CODE_LAP_FILE_PICK);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain save of the answers; the button below runs the same path with the
                // approval step added.
                save(false);
            }
        });
        btnApproval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save(true);
            }
        });
    }

    /**
     * Reads the answers from the rows into the questions; a required question left blank stops the
     * save.
     */
    private void save(boolean sendForApproval) {
        JSONArray answers = new JSONArray();
        try {
            for (int i = 0; i < lapModel.questionList.size(); i++) {
                Question question = lapModel.questionList.get(i);
                // The row is found by position, so question i must still map to child i; see
                // initView.
                EditText edtAnswer = questionContainer.getChildAt(i).findViewById(R.id.edt_answer);
                // The trimmed answer is written into the model before the required check. A save
                // stopped at question 2 has already updated the answers of questions 0 and 1.
                question.answer = edtAnswer.getText().toString().trim();
                // Only required == 1 counts as mandatory. A blank required answer shows the alert,
                // and no request is sent.
                if (question.required == 1 && question.answer.isEmpty()) {
                    Helper.showAlert(this, getString(R.string.app_name), getString(R.string.please_answer_all_mandatory_questions));
                    return;
                }
                JSONObject answer = new JSONObject();
                answer.put("question_id", question.questionId);
                answer.put("answer", question.answer);
                answers.put(answer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The keyboard is closed before the progress box appears.
        Helper.hideSoftKeyboard(this, questionContainer);
        // Running on the thread pool starts the task at once instead of queuing it behind other
        // AsyncTasks on the serial executor.
        new SaveLAPAsync(answers.toString(), sendForApproval).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private HashMap<String, String> lapParams() {
        // A new map is built on each call, so callers can add their own keys without affecting one
        // another. lap_answer_id comes from lapModel.id.
        HashMap<String, String> params = new HashMap<>();
        params.put("program_id", String.valueOf(programId));
        params.put("course_id", String.valueOf(courseId));
        params.put("module_id", String.valueOf(moduleId));
        params.put("event_id", String.valueOf(eventId));
        params.put("lap_answer_id", String.valueOf(lapModel.id));
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a Uri starts an upload; a cancelled pick does
        // nothing.
        if (requestCode == Constants.REQUEST_CODE_LAP_FILE_PICK && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            // A Uri with a null attachment selects the upload branch of LAPFileAsync.
            new LAPFileAsync(data.getData(), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void askToRemove(final Attachment attachment) {
        Helper.showConfirmationAlertTwoButton(this, getString(R.string.delete_confirmation_file), new ConfirmationAlertCallback() {
            @Override
            public void onPositiveButtonClick() {
                // Only the positive button starts the removal; the other two buttons leave
                // everything unchanged.
                new LAPFileAsync(null, attachment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lap_commnent, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This only ever turns the comment item on, and only when the metadata says comments are
        // required.
        if (lapMetaData != null && lapMetaData.lapComments.getRequired()) {
            menu.findItem(R.id.action_comment).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Up closes the screen without setting a result.
                finish();
                break;
            case R.id.action_comment:
                LapCommentsDialogFragment commentsDialogFragment = new LapCommentsDialogFragment();
                Bundle args = new Bundle();
                // The comment list is copied into an ArrayList because putParcelableArrayList
                // accepts only that type.
                args.putParcelableArrayList("comments", new ArrayList<>(lapMetaData.lapComments.getCommentList()));
                commentsDialogFragment.setArguments(args);
                commentsDialogFragment.show(getSupportFragmentManager(), "LapCommentsDialogFragment");
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Shows a failed call: the session alert (leading to login), the server's message or a
     * generic toast.
     */
    private void showFailure(Response response) {
        // The expired-session text is matched exactly, ignoring case, and leads to the login
        // screen. Any other non-empty server text is shown as it is.
        if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
            Helper.showConfirmAlertOneButton(this, getString(R.string.session_expires), new ConfirmationAlertCallback() {
                @Override
                public void onPositiveButtonClick() {
                    Helper.navigateToLoginActivity(LapActivity.this);
                }

                @Override
                public void onNegativeButtonClick() {

                }

                @Override
                public void onNeutralButtonClick() {

                }
            });
        } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
            Helper.showAlert(this, getString(R.string.app_name), response.getServerMessage());
        } else {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the answers with lapDetailsSubmit and, when asked, then sends the LAP for approval. On
     * success the earned points show the congratulation dialog (which closes this screen);
     * without points the screen closes with a refresh result for its caller.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveLAPAsync extends AsyncTask<Void, Void, Response> {
        private final String answers;
        private final boolean sendForApproval;
        /**
         * Built when the task is created, on the UI thread, so the same box is shown in
         * onPreExecute and hidden in onPostExecute.
         */
        private final MessageBox progressDialog = new MessageBox(LapActivity.this, getString(R.string.processing_request), getString(R.string.please_wait));

        SaveLAPAsync(String answers, boolean sendForApproval) {
            this.answers = answers;
            this.sendForApproval = sendForApproval;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.showProgress();
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response response = new Response<>();
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(LapActivity.this);
                HashMap<String, String> params = lapParams();
                params.put("lap_answer", answers);
                // The answers are saved first, and the approval call depends on this reply.
                response = calfService.lapDetailsSubmit(params);
                // Approval is tried only after a successful save. A failed approval replaces the
                // reply; a successful one keeps the save reply, so the points come from
                // lapDetailsSubmit.
                if (response.isSuccess() && sendForApproval) {
                    HashMap<String, String> approvalParams = lapParams();
                    // Sent as the text "true" or "false".
                    approvalParams.put("manager_approval", String.valueOf(lapMetaData.isLAPMangerApproval));
                    Response approval = calfService.submitForApproval(approvalParams);
                    if (!approval.isSuccess()) {
                        return approval;
                    }
                }
            } catch (JSONException | IOException | CALFException e) {
                e.printStackTrace();
                // A fresh Response is created, so a partial reply from the save is dropped and
                // only the exception is kept.
                response = new Response<>();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            progressDialog.hideProgress();
            if (!response.isSuccess()) {
                showFailure(response);
                return;
            }
            // Points count only when the reply's metadata is an Integer; anything else counts as
            // 0.
            int gamificationPoint = response.getMetaData() instanceof Integer ? (Integer) response.getMetaData() : 0;
            // With points, the dialog takes over closing the screen, so this method sets no
            // result.
            if (gamificationPoint > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("CourseType", getString(R.string.lap));
                bundle.putInt("GamificationPoint", gamificationPoint);
                bundle.putInt("ProgramId", programId);
                bundle.putInt("CourseId", courseId);
                bundle.putInt("ModuleId", moduleId);
                bundle.putInt("EventId", eventId);
                bundle.putBoolean("IsMultipleLAP", lapMetaData != null && lapMetaData.isMultipleLAP);
                bundle.putBoolean("IsFromList", isFromList);
                bundle.putParcelable("LAPMetaData", lapMetaData);
                CongratulationDialogFragment congratulationDialogFragment = new CongratulationDialogFragment();
                congratulationDialogFragment.setArguments(bundle);
                congratulationDialogFragment.show(getSupportFragmentManager(), "CongratulationDialog");
                return;
            }
            // After an approval, the message depends on whether a manager approves; after a plain
            // save, it is the LAP-saved text.
            Toast.makeText(LapActivity.this, sendForApproval
                    ? getString(lapMetaData.isLAPMangerApproval ? R.string.sent_for_manager_approval : R.string.submitted_success)
                    : getString(R.string.lap) + " " + getString(R.string.saved_success), Toast.LENGTH_SHORT).show();
            Intent returnIntent = new Intent();
            // isRefresh tells the caller to reload, and CourseType marks the result as coming from
            // a LAP.
            returnIntent.putExtra("isRefresh", true);
            returnIntent.putExtra("CourseType", "LAP");
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Uploads a picked file (Base64, as the assignment upload does) or removes one of the LAP's
     * files; either way the server answers with the LAP's files, which replace the shown ones.
     */
    @SuppressLint("StaticFieldLeak")
    private class LAPFileAsync extends AsyncTask<Void, Void, Response<List<Attachment>>> {
        /**
         * One of uri and attachment is null. A non-null attachment selects removal; otherwise uri
         * is uploaded.
         */
        private final Uri uri;
        private final Attachment attachment;
        private final MessageBox progressDialog = new MessageBox(LapActivity.this, getString(R.string.processing_request), getString(R.string.please_wait));

        LAPFileAsync(Uri uri, Attachment attachment) {
            this.uri = uri;
            this.attachment = attachment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.showProgress();
        }

        @Override
        protected Response<List<Attachment>> doInBackground(Void... voids) {
            Response<List<Attachment>> response = new Response<>();
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(LapActivity.this);
                HashMap<String, String> params = lapParams();
                if (attachment != null) {
                    // A removal names the file by both its name and its URL.
                    params.put("file_name", attachment.fileName);
                    params.put("file_url", attachment.fileUrl);
                    return calfService.lapFileRemove(params);
                }
                // The picked content is first copied into a File, whose name and bytes are then
                // sent.
                File file = Helper.saveFileIntoExternalStorageByUri(LapActivity.this, uri);
                params.put("filename", file.getName());
                // Base64.DEFAULT output contains line breaks, and the whole file is held in memory
                // as a string.
                params.put("file", Base64.encodeToString(FileUtils.readFileToByteArray(file), Base64.DEFAULT));
                return calfService.lapDetailsFileUpload(params);
            } catch (JSONException | IOException | CALFException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<Attachment>> response) {
            super.onPostExecute(response);
            progressDialog.hideProgress();
            if (!response.isSuccess()) {
                showFailure(response);
                return;
            }
            // The server's list replaces the local one entirely, and the adapter shows the new
            // list.
            lapModel.attachmentList = response.getResult();
            attachmentAdapter.swapList(lapModel.attachmentList);
            // The toast uses the same attachment check to tell a removal from an upload.
            Toast.makeText(LapActivity.this, getString(attachment != null ? R.string.attachment_removed
                    : R.string.attachment_uploaded_successfully), Toast.LENGTH_SHORT).show();
        }
    }
}
