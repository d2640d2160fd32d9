/*
 * Loads the attempt's sections in AssessmentAsync, drops any without questions, and walks the rest
 * with a cursor made of sectionTrack and questionTrack. renderQuestion rebuilds llQuestionLayout
 * for the question under the cursor, and readAnswer copies the widgets back into the model before
 * every move and before submission, so the model always holds the answers. Option answers live in
 * each Option.answer as the option id in text form, and free text lives in Question.answer.
 * buildAnswers turns the whole model into JSON for SaveAssessmentAsync, which runs on the submit
 * button or at the end of the countdown. Time spent on an unfinished timed attempt is posted when
 * the activity is destroyed.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import com.cytenex.calf.R;
import com.cytenex.calf.model.AssessmentSaveMetadata;
import com.cytenex.calf.model.Option;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.Section;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.participant.fragment.CongratulationDialogFragment;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.CalfTextView;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Constants;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The assessment itself, opened by AssessmentInfoActivity for one attempt: loads the sections,
 * shows one question at a time, runs the countdown when the assessment has a time limit, and
 * submits all answers at the end. A completed attempt is shown read-only.
 */
public class AssessmentActivity extends BaseActivity {

    private LinearLayout llQuestionLayout;
    private TextView txtSectionNo, txtSectionName, tvQuestionNo, tvQuestionName, tvTimer;
    private CalfButton btnPrevious, btnQuestionNext, btnSave, btnSaveSubmit;

    /**
     * Null until the load succeeds, and readAnswer returns early while it is null. Once set, every
     * section in it has at least one question.
     */
    private List<Section> sectionList;
    /**
     * Together with questionTrack this is the cursor that renderQuestion, readAnswer and
     * currentQuestion all read. AssessmentAsync resets both to 0 after a load.
     */
    private int sectionTrack = 0;
    private int questionTrack = 0;

    private int courseId, moduleId, eventId, attemptId;
    private boolean isCompleted, isFromFacilitator, isShowResult;

    private CountDownTimer assessmentTimer;
    /** Seconds spent on this attempt, the time carried over from earlier visits included. */
    private long timeTaken = 0;
    /**
     * The time limit in seconds. 0 means the assessment is untimed, so no timer starts.
     */
    private long timeLimit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.activity_survey_assessment);
        courseId = getIntent().getIntExtra("CourseId", 0);
        moduleId = getIntent().getIntExtra("ModuleId", 0);
        eventId = getIntent().getIntExtra("EventId", 0);
        attemptId = getIntent().getIntExtra("AttemptId", 0);
        isCompleted = getIntent().getBooleanExtra("isCompleted", false);
        isFromFacilitator = getIntent().getBooleanExtra("IsFromFacilitator", false);
        isShowResult = getIntent().getBooleanExtra("AssessmentShowResult", false);

        final CalfToolBar toolbar = findViewById(com.cytenex.licious_academy.R.id.toolbar);
        setSupportActionBar(toolbar);
        CalfTextView tvToolBarTitle = toolbar.findViewById(com.cytenex.licious_academy.R.id.toolbar_title);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The course title comes from the "CourseTitle" extra and is rendered as HTML. It is
            // only set when an action bar exists.
            tvToolBarTitle.setText(Helper.fromHtml(getIntent().getStringExtra("CourseTitle")));
        }
        // Views are looked up before the load starts, because the load's result is drawn into
        // them.
        initView();
        startAsync();
    }

    private void initView() {
        llQuestionLayout = findViewById(R.id.ll_question_layout);
        txtSectionNo = findViewById(R.id.txt_section_no);
        txtSectionName = findViewById(R.id.txt_section_name);
        tvQuestionNo = findViewById(R.id.tvQuestionNo);
        tvQuestionName = findViewById(R.id.tv_question_name);
        tvTimer = findViewById(R.id.tvTimer);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnQuestionNext = findViewById(R.id.btn_question_next);
        btnSave = findViewById(R.id.btn_section_save);
        btnSaveSubmit = findViewById(R.id.btn_save_submit);
        // The "end" button only closes the screen and saves nothing. renderQuestion shows it in
        // place of submit on the last question when submitting is not allowed.
        btnSave.setText(getString(R.string.end));

        btnPrevious.setOnClickListener(v -> {
            // Called first so the shown choice is stored before the views are rebuilt.
            readAnswer();
            if (questionTrack > 0) {
                questionTrack--;
            } else if (sectionTrack > 0) {
                sectionTrack--;
                questionTrack = sectionList.get(sectionTrack).questions.size() - 1;
            }
            renderQuestion();
        });
        btnQuestionNext.setOnClickListener(v -> {
            readAnswer();
            // Stepping past a section's last question goes to the first question of the next
            // section. Next is hidden on the very last question, so this never moves past the end.
            if (questionTrack + 1 < sectionList.get(sectionTrack).questions.size()) {
                questionTrack++;
            } else {
                sectionTrack++;
                questionTrack = 0;
            }
            renderQuestion();
        });
        btnSave.setOnClickListener(v -> finish());
        btnSaveSubmit.setOnClickListener(v -> {
            // Stores the visible question's answer so it is part of the submission.
            readAnswer();
            new SaveAssessmentAsync(this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });
    }

    private Question currentQuestion() {
        return sectionList.get(sectionTrack).questions.get(questionTrack);
    }

    /** Draws the question at sectionTrack/questionTrack and the buttons that fit its position. */
    private void renderQuestion() {
        Section section = sectionList.get(sectionTrack);
        Question question = currentQuestion();
        // Numbers are shown one-based, so sectionTrack 1 of 3 sections shows 2/3. The question
        // number restarts in each section.
        txtSectionNo.setText(getString(R.string.section) + ": " + (sectionTrack + 1) + "/" + sectionList.size());
        txtSectionName.setText(Helper.fromHtml(section.sectionName));
        tvQuestionNo.setText(String.valueOf(questionTrack + 1));
        tvQuestionName.setText(Helper.fromHtml(question.name));
        findViewById(R.id.tv_required).setVisibility(question.required == 0 ? View.VISIBLE : View.GONE);

        // readAnswer depends on this layout of children. For free text, child 0 is the text field.
        // For multiple choice, child i is the checkbox of option i. For anything else, child 0 is
        // the radio group.
        llQuestionLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Types are matched as exact text, and any other type, null included, is drawn as single
        // choice.
        if ("Free Text".equals(question.type)) {
            AppCompatEditText answerEditText = (AppCompatEditText) inflater.inflate(R.layout.text_area_layout, llQuestionLayout, false);
            answerEditText.setText(question.answer);
            answerEditText.setEnabled(!isCompleted);
            llQuestionLayout.addView(answerEditText);
        } else if ("Multiple Choice".equals(question.type)) {
            for (Option option : question.options) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) inflater.inflate(R.layout.checkbox_layout, llQuestionLayout, false);
                checkBox.setText(option.title);
                checkBox.setChecked(isSelected(option));
                checkBox.setEnabled(!isCompleted);
                llQuestionLayout.addView(checkBox);
            }
        } else {
            RadioGroup radioGroup = new RadioGroup(this);
            for (int i = 0; i < question.options.size(); i++) {
                Option option = question.options.get(i);
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.radio_button_layout, radioGroup, false);
                // Ids are the option positions, so the checked id points back into the option list.
                radioButton.setId(i);
                radioButton.setText(option.title);
                radioButton.setEnabled(!isCompleted);
                radioGroup.addView(radioButton);
                if (isSelected(option)) {
                    // Checked after adding, by option position, so a saved answer shows as
                    // selected.
                    radioGroup.check(i);
                }
            }
            llQuestionLayout.addView(radioGroup);
        }

        boolean isFirst = sectionTrack == 0 && questionTrack == 0;
        // For example, with sections of 3 and 2 questions, the cursor at sectionTrack 1 and
        // questionTrack 1 is the last question: Next is hidden, and either submit or end appears.
        boolean isLast = sectionTrack + 1 == sectionList.size() && questionTrack + 1 == section.questions.size();
        btnPrevious.setVisibility(isFirst ? View.GONE : View.VISIBLE);
        btnQuestionNext.setVisibility(isLast ? View.GONE : View.VISIBLE);
        // Only an open attempt, opened by someone other than a facilitator, can be submitted.
        // Otherwise end appears instead of submit.
        boolean canSubmit = !isCompleted && !isFromFacilitator;
        btnSaveSubmit.setVisibility(isLast && canSubmit ? View.VISIBLE : View.GONE);
        btnSave.setVisibility(isLast && !canSubmit ? View.VISIBLE : View.GONE);
    }

    /** A saved option answer holds the option id as text, as the survey stores it. */
    private static boolean isSelected(Option option) {
        // The stored answer is trimmed before the comparison, so " 7 " selects optionId 7, while
        // "" selects nothing.
        return option.answer != null && option.answer.trim().equals(String.valueOf(option.optionId));
    }

    /** Copies what the screen shows for the current question back into the question. */
    private void readAnswer() {
        // A completed attempt is read-only, so its loaded answers are never overwritten.
        if (sectionList == null || isCompleted) {
            return;
        }
        Question question = currentQuestion();
        if ("Free Text".equals(question.type)) {
            AppCompatEditText answerEditText = (AppCompatEditText) llQuestionLayout.getChildAt(0);
            // Stores the trimmed text, or "" when the field has no text.
            question.answer = answerEditText.getText() == null ? "" : answerEditText.getText().toString().trim();
        } else if ("Multiple Choice".equals(question.type)) {
            for (int i = 0; i < question.options.size(); i++) {
                Option option = question.options.get(i);
                // Every option gets either its id or "", so unchecking a box clears any earlier
                // choice.
                option.answer = ((AppCompatCheckBox) llQuestionLayout.getChildAt(i)).isChecked() ? String.valueOf(option.optionId) : "";
            }
        } else {
            // getCheckedRadioButtonId gives -1 when nothing is checked. That matches no index, so
            // every option of the question is cleared.
            int checkedId = ((RadioGroup) llQuestionLayout.getChildAt(0)).getCheckedRadioButtonId();
            for (int i = 0; i < question.options.size(); i++) {
                Option option = question.options.get(i);
                option.answer = i == checkedId ? String.valueOf(option.optionId) : "";
            }
        }
    }

    /** One entry per question: question_id, the chosen option ids (comma separated) or the text, section_id. */
    private JSONArray buildAnswers() throws JSONException {
        // Every question gets an entry, answered or not. For example, options 3 and 5 checked give
        // option_id "3,5" and answer "3,5". A free text entry carries its text as the answer, and
        // its option_id lists any selected options.
        JSONArray answerArray = new JSONArray();
        for (Section section : sectionList) {
            for (Question question : section.questions) {
                StringBuilder optionIds = new StringBuilder();
                for (Option option : question.options) {
                    if (isSelected(option)) {
                        optionIds.append(optionIds.length() > 0 ? "," : "").append(option.optionId);
                    }
                }
                JSONObject answer = new JSONObject();
                answer.put("question_id", question.questionId);
                answer.put("option_id", optionIds.toString());
                answer.put("answer", "Free Text".equals(question.type) ? question.answer : optionIds.toString());
                answer.put("section_id", section.sectionId);
                answerArray.put(answer);
            }
        }
        return answerArray;
    }

    /** "HH:MM:SS" (or "MM:SS") to seconds; anything unreadable counts as 0. */
    private static long toSeconds(String time) {
        // Each colon-separated part multiplies the running total by 60 and then adds itself.
        // "01:30:15" gives 1, then 90, then 5415 seconds, and "05:00" gives 300. An empty or
        // non-numeric part makes parseLong throw, so the result is 0.
        long seconds = 0;
        if (time == null) {
            return 0;
        }
        try {
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    /**
     * Counts the attempt's time down from the limit less the time already spent; at zero the
     * answers are submitted as they stand.
     */
    private void startAssessmentTimer() {
        // Both values come from intent extras as time text, and null or unreadable values become
        // 0.
        timeLimit = toSeconds(getIntent().getStringExtra("assessment_time"));
        timeTaken = toSeconds(getIntent().getStringExtra("assessment_time_spent"));
        // With no usable limit the method returns here, and the timer view stays hidden.
        if (timeLimit <= 0) {
            return;
        }
        tvTimer.setVisibility(View.VISIBLE);
        // Counts down the limit minus the time already spent, clamped at 0, ticking every second.
        // A limit of 1800 with 600 spent gives a 1200-second countdown. A clamped 0 makes
        // CountDownTimer call onFinish at once, which submits straight away.
        assessmentTimer = new CountDownTimer(Math.max(timeLimit - timeTaken, 0) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The countdown started at limit minus spent, so this total includes earlier
                // visits. With 1200 seconds left at the start it reads 600 and then rises.
                timeTaken = timeLimit - millisUntilFinished / 1000L;
                tvTimer.setText(getString(R.string.assessment_time_left, Helper.formatSecondsToHHMMSS((int) (millisUntilFinished / 1000L))));
            }

            @Override
            public void onFinish() {
                // Counts the full limit as used, then stores the visible answer and submits with
                // time_over set to true.
                timeTaken = timeLimit;
                tvTimer.setText(getString(R.string.assessment_time_left, Helper.formatSecondsToHHMMSS(0)));
                Toast.makeText(AssessmentActivity.this, getString(R.string.assessment_time_up), Toast.LENGTH_LONG).show();
                readAnswer();
                new SaveAssessmentAsync(AssessmentActivity.this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }.start();
    }

    private void startAsync() {
        // When offline, a retry dialog appears. Retrying calls this method again; otherwise the
        // screen stays empty.
        if (Helper.isConnected(this)) {
            new AssessmentAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new MessageBox(this, getString(R.string.warning), getString(R.string.internet_warning))
                    .ShowMessageForRetry((dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            startAsync();
                        } else {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Completed or facilitator views have nothing to lose, so they close without asking.
        // Otherwise leaving needs confirmation, and answers are not saved on the way out.
        if (isCompleted || isFromFacilitator) {
            finish();
            return;
        }
        Helper.showConfirmationAlertTwoButton(this, getString(R.string.do_you_want_back), new ConfirmationAlertCallback() {
            @Override
            public void onPositiveButtonClick() {
                finish();
            }

            @Override
            public void onNeutralButtonClick() {
            }

            @Override
            public void onNegativeButtonClick() {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same back handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The timer exists only for an open, timed attempt that has loaded, so sectionList is set
        // here. After a successful submit it is null, so no time is posted then.
        if (assessmentTimer != null) {
            assessmentTimer.cancel();
            // The time spent so far goes to the server, as the survey reports its own on leaving.
            if (!isCompleted && timeTaken > 0) {
                new Helper.AssessmentTimerSaveAsync(this, courseId, moduleId, eventId, timeTaken, attemptId,
                        sectionList.get(sectionTrack).sectionId, "Assessment").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        super.onDestroy();
    }

    /** Ends the assessment the way the survey ends: the result dialog, or a toast and a refresh result. */
    private void showResult(Response response) {
        // The type of the metadata decides how the attempt ends. With AssessmentSaveMetadata, the
        // marks dialog opens and this activity is not finished here. Otherwise a toast appears,
        // RESULT_OK returns isRefresh so the opener can reload, and the screen closes.
        Object metaData = response.getMetaData();
        if (metaData instanceof AssessmentSaveMetadata) {
            AssessmentSaveMetadata result = (AssessmentSaveMetadata) metaData;
            Bundle bundle = new Bundle();
            bundle.putString("CourseType", Constants.TYPE_ASSESSMENT);
            bundle.putInt("GamificationPoint", result.getGamificationPoint());
            bundle.putInt("CourseId", courseId);
            bundle.putInt("Marks", result.getMarks());
            bundle.putInt("TotalMarks", result.getTotalMarks());
            bundle.putString("Result", result.getResult());
            bundle.putInt("Percentage", result.getPercentage());
            bundle.putInt("TotalQuestionCount", result.getTotalQuestionCount());
            bundle.putInt("AnsweredQuestionCount", result.getAnsweredQuestionCount());
            bundle.putBoolean("AssessmentShowResult", isShowResult);
            CongratulationDialogFragment dialogFragment = new CongratulationDialogFragment();
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), "CongratlationsDialog");
        } else {
            Toast.makeText(this, Constants.TYPE_ASSESSMENT + " " + getString(R.string.submitted_success), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("isRefresh", true);
            intent.putExtra("CourseId", courseId);
            intent.putExtra("CourseType", "Assessment");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private static void showFailure(Context context, Response response) {
        String serverMessage = response.getServerMessage();
        // An expired token leads to the login screen. A server message is shown in an alert, and
        // anything else gets a toast.
        if (serverMessage != null && serverMessage.equalsIgnoreCase("User Token not valid")) {
            Helper.showConfirmAlertOneButton(context, context.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                @Override
                public void onPositiveButtonClick() {
                    Helper.navigateToLoginActivity(context);
                }

                @Override
                public void onNeutralButtonClick() {
                }

                @Override
                public void onNegativeButtonClick() {
                }
            });
        } else if (serverMessage != null && !serverMessage.isEmpty()) {
            Helper.showAlert(context, context.getString(R.string.app_name), serverMessage);
        } else {
            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /** Loads the attempt's sections and questions, holding the activity only weakly. */
    private static class AssessmentAsync extends AsyncTask<Void, Void, Response<List<Section>>> {
        /**
         * Held weakly so the load does not keep a closed screen alive. The null check in
         * doInBackground and onPostExecute covers that case.
         */
        private final WeakReference<AssessmentActivity> context;
        private MessageBox progress;

        AssessmentAsync(AssessmentActivity context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread right after execute, while the activity is still present.
            progress = new MessageBox(context.get(), context.get().getString(R.string.processing_request), context.get().getString(R.string.please_wait));
            progress.showProgress();
            super.onPreExecute();
        }

        @Override
        protected Response<List<Section>> doInBackground(Void... params) {
            Response<List<Section>> response = new Response<>();
            AssessmentActivity activity = context.get();
            // If the activity is gone, the empty response is returned without any request.
            if (activity == null) {
                return response;
            }
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(activity);
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("course_id", String.valueOf(activity.courseId));
                parameters.put("module_id", String.valueOf(activity.moduleId));
                parameters.put("event_id", String.valueOf(activity.eventId));
                parameters.put("attempt_id", String.valueOf(activity.attemptId));
                response = calfService.assessment(parameters, true, false, false);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<Section>> response) {
            super.onPostExecute(response);
            progress.hideProgress();
            AssessmentActivity activity = context.get();
            if (activity == null) {
                return;
            }
            if (response.isSuccess() && response.getResult() != null) {
                // Sections without questions have nothing to show.
                List<Section> sections = response.getResult();
                // Removing from the back keeps the indexes still to visit from shifting.
                for (int i = sections.size() - 1; i >= 0; i--) {
                    if (sections.get(i).questions == null || sections.get(i).questions.isEmpty()) {
                        sections.remove(i);
                    }
                }
                // If every section was empty, nothing is drawn and no timer starts.
                if (sections.isEmpty()) {
                    return;
                }
                activity.sectionList = sections;
                activity.sectionTrack = 0;
                activity.questionTrack = 0;
                activity.renderQuestion();
                // The timer needs the "assessment_timer_required" extra, an open attempt and a
                // non-facilitator view. startAssessmentTimer then also requires a positive limit.
                if (!activity.isCompleted && !activity.isFromFacilitator
                        && activity.getIntent().getBooleanExtra("assessment_timer_required", false)) {
                    activity.startAssessmentTimer();
                }
            } else {
                showFailure(activity, response);
            }
        }
    }

    /** Submits every answer of the attempt, then shows the result. */
    @SuppressLint("StaticFieldLeak")
    private class SaveAssessmentAsync extends AsyncTask<Void, Void, Response> {
        private final Context context;
        private final boolean isTimeOver;
        private MessageBox progress;

        SaveAssessmentAsync(Context context, boolean isTimeOver) {
            this.context = context;
            this.isTimeOver = isTimeOver;
        }

        @Override
        protected void onPreExecute() {
            // Disabled so a second tap cannot start another submission while one is pending. It is
            // enabled again when the result arrives.
            btnSaveSubmit.setEnabled(false);
            progress = new MessageBox(context, context.getString(R.string.processing_request), context.getString(R.string.please_wait));
            progress.showProgress();
            super.onPreExecute();
        }

        @Override
        protected Response doInBackground(Void... params) {
            Response response = new Response();
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(context);
                SharedPreferences preferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
                HashMap<String, String> parameters = new HashMap<>();
                // The token comes from the "CALFSharedPreference" preferences and is "" when
                // absent.
                parameters.put("token", preferences.getString("calf_token", ""));
                parameters.put("course_id", String.valueOf(courseId));
                parameters.put("module_id", String.valueOf(moduleId));
                parameters.put("event_id", String.valueOf(eventId));
                parameters.put("attempt_id", String.valueOf(attemptId));
                parameters.put("final_submit", String.valueOf(true));
                parameters.put("time_over", String.valueOf(isTimeOver));
                // The elapsed seconds as last updated by the timer, including earlier visits. This
                // stays 0 when no timer ran.
                parameters.put("time_taken", String.valueOf(timeTaken));
                // Builds the answers on the worker thread from the model, which readAnswer already
                // updated on the UI thread before the task started.
                parameters.put("answer_data", buildAnswers().toString());
                response = calfService.saveAssessment(parameters);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            btnSaveSubmit.setEnabled(true);
            progress.hideProgress();
            // Cancelling and clearing the timer stops any later automatic submit and keeps
            // onDestroy from posting time after a completed submission.
            if (response.isSuccess()) {
                if (assessmentTimer != null) {
                    assessmentTimer.cancel();
                    assessmentTimer = null;
                }
                showResult(response);
            } else {
                // On failure any running timer keeps going, and the button is enabled again so the
                // user can retry.
                showFailure(context, response);
            }
        }
    }
}
