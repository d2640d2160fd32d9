package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Option;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.Section;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.participant.fragment.CongratulationDialogFragment;
import com.cytenex.calf.ui.participant.fragment.PreAssessmentInfoDialogFragment;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.CalfTextView;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a survey and saves its answers. The Likert configuration is loaded first, then the
 * sections, and answers are then saved one question at a time.
 */
public class SurveyActivity extends BaseActivity {
    private List<Section> sectionList;
    private List<Integer> unAnsweredQuestions;
    private int courseId, moduleId, eventId, pc_id, sectionTrack = 0, questionTrack = 0;
    private String month, courseType,surveyLikertConfig;
    private int lastModuleId, lastModuleCourseId, lastModulePcId;
    private CalfTextView tvToolBarTitle;
    private boolean isCompleted,isFromFacilitator,isFromManager;
    private boolean isPreAssessmentInfoShow;
    private boolean isFromManagerPreview;
    private boolean isModuleLocked;
    private int participantId;
    private CalfButton btnSave;
    private CalfButton btnSaveSubmit;
    private AppCompatEditText etComment;
    private CountDownTimer surveyTimeTakenTimer;

    /**
     * Writes server answers back onto a single-choice question and replaces it in sectionList at
     * the given positions.
     */
    private void updateDropDownSingleAnswer(JSONArray array, Question question, int sectionPosition, int questionPosition) {
        try {
            List<Option> options = question.options;
            // With null or no options, nothing is read and the question in sectionList is not
            // replaced.
            if (options != null && options.size() > 0) {
                // Every answer entry clears all options it does not match. With several entries,
                // only the last entry's option keeps an answer: for entries with option ids 3 then
                // 5, option 3 ends up empty. An empty array leaves the options untouched.
                for (int answerIndex = 0; answerIndex < array.length(); answerIndex++) {
                    JSONObject jsonObject = array.getJSONObject(answerIndex);
                    // When several entries carry a comment or other answer, the last one wins.
                    if (question.isCommentBoxRequired && jsonObject.has("comment_answer")) {
                        question.commentAnswer = jsonObject.getString("comment_answer");
                    }
                    if (question.isOtherAnswerRequired && jsonObject.has("other_answer")) {
                        question.otherAnswer = jsonObject.optString("other_answer");
                    }
                    // Only the selected option keeps the answer, all others are cleared
                    for (int optionIndex = 0; optionIndex < options.size(); optionIndex++) {
                        Option option = options.get(optionIndex);
                        // optInt returns 0 when option_id is absent, so such an entry matches an
                        // option whose id is 0.
                        if (option.optionId == jsonObject.optInt("option_id")) {
                            option.answer = jsonObject.optString("answer");
                        } else {
                            option.answer = "";
                        }
                        options.set(optionIndex, option);
                    }
                }
                question.options = options;
                sectionList.get(sectionPosition).questions.set(questionPosition, question);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateLikertFreeTextAnswer(JSONArray array, Question question, int sectionPosition, int questionPosition) {
        try {
            // Only the first entry is read. An empty array throws here, the exception is caught,
            // and nothing is changed.
            JSONObject jsonObject = array.getJSONObject(0);
            // optString gives an empty string when the answer key is missing, so an earlier answer
            // is cleared.
            question.answer = jsonObject.optString("answer");
            if (question.isCommentBoxRequired && jsonObject.has("comment_answer")) {
                question.commentAnswer = jsonObject.getString("comment_answer");
            }
            if (question.isOtherAnswerRequired && jsonObject.has("other_answer")) {
                question.otherAnswer = jsonObject.optString("other_answer");
            }
            sectionList.get(sectionPosition).questions.set(questionPosition, question);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateLikertMatrixSliderMultipleAnswer(JSONArray array, Question question, int sectionPosition, int questionPosition) {
        try {
            List<Option> options = question.options;
            // Unlike the single-answer case, options with no matching entry keep their previous
            // answer.
            for (int answerIndex = 0; answerIndex < array.length(); answerIndex++) {
                JSONObject jsonObject = array.getJSONObject(answerIndex);
                if (question.isCommentBoxRequired && jsonObject.has("comment_answer")) {
                    question.commentAnswer = jsonObject.getString("comment_answer");
                }
                if (question.isOtherAnswerRequired && jsonObject.has("other_answer")) {
                    question.otherAnswer = jsonObject.optString("other_answer");
                }
                // Each answer is stored on the option with the matching id
                for (int optionIndex = 0; optionIndex < options.size(); optionIndex++) {
                    Option option = options.get(optionIndex);
                    if (option.optionId == jsonObject.optInt("option_id")) {
                        option.answer = jsonObject.optString("answer");
                        options.set(optionIndex, option);
                    }
                }
            }
            question.options = options;
            sectionList.get(sectionPosition).questions.set(questionPosition, question);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Helper.hideSoftKeyboard(this, etComment);
        // Completed surveys and the facilitator and manager views close without asking. Only a
        // participant with an open survey is asked to confirm leaving.
        if (isCompleted || isFromFacilitator||isFromManager) {
            finish();
        } else {
            askForConfirmation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        unAnsweredQuestions = new ArrayList<>();
        setContentView(R.layout.activity_survey_assessment);
        courseId = getIntent().getIntExtra("CourseId", 0);
        moduleId = getIntent().getIntExtra("ModuleId", 0);
        eventId = getIntent().getIntExtra("EventId", 0);
        participantId =getIntent().getIntExtra("participantId",0);
        lastModuleId = getIntent().getIntExtra("LastModuleId", 0);
        lastModuleCourseId = getIntent().getIntExtra("LastModuleCourseId", 0);
        lastModulePcId = getIntent().getIntExtra("LastPcId", 0);
        courseType = getIntent().getStringExtra("CourseType");
        month = getIntent().getStringExtra("Month");
        pc_id = getIntent().getIntExtra("pc_id", 0);
        isCompleted = getIntent().getBooleanExtra("isCompleted", false);
        isFromFacilitator = getIntent().getBooleanExtra("IsFromFacilitator", false);
        isFromManager = getIntent().getBooleanExtra("IsFromManager", false);
        isFromManagerPreview = getIntent().getBooleanExtra("IsFromManagerPreview", false);
        isPreAssessmentInfoShow = getIntent().getBooleanExtra("IsPreAssessmentInfo", false);
        isModuleLocked = getIntent().getBooleanExtra("ModuleLocked", false);
        final String courseTitle = getIntent().getStringExtra("CourseTitle");
        final CalfToolBar toolbar = findViewById(com.cytenex.licious_academy.R.id.toolbar);
        setSupportActionBar(toolbar);
        tvToolBarTitle = toolbar.findViewById(com.cytenex.licious_academy.R.id.toolbar_title);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.g(false);
            actionBar.d(true);
            actionBar.f(true);
            tvToolBarTitle.setText(Helper.fromHtml(courseTitle));
        }
        if (isModuleLocked){
            Toast.makeText(this, getString(R.string.survey_is_locked), Toast.LENGTH_LONG).show();
        }
        initView();
        // The survey itself is requested only after the Likert configuration arrives, because
        // SurveyLikertConfigAsync starts it on success.
        startLikertConfigAsync(courseId, moduleId, eventId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pre_assessment_menu, menu);
        menu.findItem(R.id.action_info);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Cancelled first so no further ticks run once the activity is going away.
        if (surveyTimeTakenTimer != null) {
            surveyTimeTakenTimer.cancel();
        }
        int courseId = Helper.getIntFromPreference(this, "SurveyCourseId");
        int moduleId = Helper.getIntFromPreference(this, "SurveyModuleId");
        int eventId = Helper.getIntFromPreference(this, "SurveyEventId");
        long timeTaken = Helper.getLongFromPreference(this, "SurveyTimeTaken");
        String sectionId = Helper.getStringFromPreference(this, "SurveySectionId");
        // Time is saved only when a nonzero time and all three ids are stored. These values come
        // from preferences, not from this activity's fields.
        if (timeTaken != 0 && courseId != 0 && moduleId != 0 && eventId != 0) {
            new Helper.AssessmentTimerSaveAsync(SurveyActivity.this, courseId, moduleId, eventId, timeTaken, 0, sectionId, "Survey").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home goes through onBackPressed so the same leave confirmation applies.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.action_info) {
            final PreAssessmentInfoDialogFragment dialogFragment = new PreAssessmentInfoDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "PreAssessmentInfo");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, with a weak reference to the activity, so the pending request does not hold the
     * activity itself.
     */
    private static class SurveyLikertConfigAsync extends AsyncTask<Void, Void, Response<String>> {
        private WeakReference<SurveyActivity> context;
        private MessageBox progress;
        private int courseId;
        private int moduleId;
        private int eventId;

        SurveyLikertConfigAsync(SurveyActivity context, int courseId, int moduleId, int eventId) {
            this.context = new WeakReference<>(context);
            this.courseId = courseId;
            this.moduleId = moduleId;
            this.eventId = eventId;
        }

        @Override
        protected Response<String> doInBackground(Void... params) {

            Response<String> response = new Response<>();
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(context.get());
                response = calfService.surveyLikertConfig();
            } catch (CALFException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<String> response) {
            super.onPostExecute(response);
            if (progress != null) {
                progress.hideProgress();
            }
            // On failure only the progress is hidden. No message is shown and the survey is not
            // loaded.
            if (response.isSuccess()) {
                // The configuration is stored before the survey load starts, so it is in place
                // when the sections arrive.
                context.get().surveyLikertConfig = response.getResult();
                context.get().startAsync(courseId, moduleId, eventId);
            }
        }

        @Override
        protected void onPreExecute() {
            progress = new MessageBox(context.get(), context.get().getResources().getString(R.string.processing_request), context.get().getResources().getString(R.string.please_wait));
            progress.showProgress();
            super.onPreExecute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveSurveyAsync extends AsyncTask<Void, Void, Response> {

        private boolean isFinalSubmit;
        private Context context;
        private MessageBox progress;
        private JSONArray jsonArray;
        private Question question;
        private int sectionTrack;
        private int questionTrack;
        private boolean isSubmitCall;

        SaveSurveyAsync(Context context, boolean isFinalSubmit, boolean isSubmitCall, JSONArray jsonArray, Question question, int section, int question1) {

            this.context = context;
            this.isFinalSubmit = isFinalSubmit;
            this.isSubmitCall = isSubmitCall;
            this.jsonArray = jsonArray;
            this.question = question;
            this.sectionTrack = section;
            this.questionTrack = question1;
            CalfLog.d("answer Array doinback : " + jsonArray.toString());

        }

        @Override
        protected Response doInBackground(Void... params) {

            Response response = new Response();
            try {

                CalfService calfService = CalfServiceFactory.getCALFService(context);
                SharedPreferences preferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
                // An empty token is sent when none is stored.
                String userToken = preferences.getString("calf_token", "");

                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("token", userToken);
                parameters.put("course_id", String.valueOf(courseId));
                // Sent as the text true or false.
                parameters.put("final_submit", String.valueOf(isFinalSubmit));
                parameters.put("module_id", String.valueOf(moduleId));
                parameters.put("answer_data", jsonArray.toString());
                parameters.put("event_id", String.valueOf(eventId));
                response = calfService.saveSurvey(parameters);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            // Both buttons are re-enabled on every outcome, including failures, since onPreExecute
            // may have disabled them.
            btnSave.setEnabled(true);
            btnSaveSubmit.setEnabled(true);
            try {
                if (progress != null) {
                    progress.hideProgress();
                }

                if (response.isSuccess()) {
                    // Integer.valueOf makes this remove the question id by value. A plain int
                    // argument would pick List.remove(int) and remove by index instead.
                    unAnsweredQuestions.remove(Integer.valueOf(question.questionId));
                    updateAnswerObject(jsonArray, question, sectionTrack, questionTrack);
                    if (isFinalSubmit) {
                        // These locals shadow the activity's courseId, moduleId and eventId, so
                        // the dialog and the result below name SurveyActivity.this.courseId
                        // explicitly.
                        int courseId = Helper.getIntFromPreference(context, "SurveyCourseId");
                        int moduleId = Helper.getIntFromPreference(context, "SurveyModuleId");
                        int eventId = Helper.getIntFromPreference(context, "SurveyEventId");
                        long timeTaken = Helper.getLongFromPreference(context, "SurveyTimeTaken");
                        String sectionId = Helper.getStringFromPreference(context, "SurveySectionId");

                        // Unlike onDestroy, a zero time taken does not block the save on final
                        // submit.
                        if ( courseId!= 0 && moduleId != 0 && eventId != 0) {
                            new Helper.AssessmentTimerSaveAsync(SurveyActivity.this, courseId, moduleId, eventId, timeTaken, 0, sectionId, "Survey").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        // Points above zero show the congratulation dialog and the activity stays
                        // open. Otherwise it returns RESULT_OK with isRefresh and finishes.
                        int gamificationPoint = (int) response.getMetaData();

                        if (gamificationPoint > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("CourseType", getString(R.string.survey));
                            bundle.putInt("GamificationPoint", gamificationPoint);
                            bundle.putInt("CourseId", SurveyActivity.this.courseId);
                            final CongratulationDialogFragment dialogFragment = new CongratulationDialogFragment();
                            dialogFragment.setArguments(bundle);
                            dialogFragment.show(getSupportFragmentManager(), "CongratlationsDialog");
                        } else {
                            Toast.makeText(context, context.getString(R.string.survey) + " " + context.getString(R.string.submitted_success), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("isRefresh", true);
                            intent.putExtra("CourseId", SurveyActivity.this.courseId);
                            intent.putExtra("CourseType", "Survey");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        // A non-final save that came from a submit action still closes, reporting
                        // SurveyFeedBack as the course type. Plain saves keep the activity open.
                        if (isSubmitCall){
                            Intent intent = new Intent();
                            intent.putExtra("isRefresh", true);
                            intent.putExtra("CourseId", courseId);
                            intent.putExtra("CourseType", "SurveyFeedBack");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else {
                    // An expired session is recognised by this exact server message, ignoring
                    // case, and leads to the login screen.
                    if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                        Helper.showConfirmAlertOneButton(context, context.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                            @Override
                            public void onNeutralButtonClick() {

                            }

                            @Override
                            public void onPositiveButtonClick() {
                                Helper.navigateToLoginActivity(context);
                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        });
                    } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                        Helper.showAlert(context, context.getString(R.string.app_name), response.getServerMessage());
                    } else {
                        Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any error while handling the result is only logged.
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

            // Only submit calls block the buttons and show progress. Other saves run without a
            // dialog.
            if (isSubmitCall) {
                btnSave.setEnabled(false);
                btnSaveSubmit.setEnabled(false);
                progress = new MessageBox(context, context.getResources().getString(R.string.processing_request), context.getResources().getString(R.string.please_wait));
                progress.showProgress();
            }
            super.onPreExecute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SurveyAsync extends AsyncTask<Void, Void, Response<List<Section>>> {
        private WeakReference<SurveyActivity> context;
        private MessageBox progress;
        private int courseId;
        private int eventId;
        private int moduleId;

        SurveyAsync(SurveyActivity context, int courseId, int moduleId, int eventId) {

            this.context = new WeakReference<>(context);
            this.courseId = courseId;
            this.moduleId = moduleId;
            this.eventId = eventId;
        }

        @Override
        protected Response<List<Section>> doInBackground(Void... params) {

            Response<List<Section>> response = new Response<>();
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(context.get());
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("course_id", String.valueOf(courseId));
                parameters.put("module_id", String.valueOf(moduleId));
                // The manager flag takes precedence over the preview flag. The manager preview
                // request carries no event_id.
                if (SurveyActivity.this.isFromManager) {
                    response = calfService.managerSurveyPreview(parameters);
                } else if (SurveyActivity.this.isFromManagerPreview){
                    parameters.put("event_id", String.valueOf(eventId));
                    parameters.put("participant_id",String.valueOf(SurveyActivity.this.participantId));
                    response = calfService.managerParticipantSurveyComp(parameters);
                } else {
                    parameters.put("event_id", String.valueOf(eventId));
                    response = calfService.survey(parameters);
                }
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
            if (response.isSuccess() && response.getResult() != null) {
                List<Section> sectionList = response.getResult();
                SurveyActivity.this.sectionList = sectionList;
                // Resets the activity's position to the first question of the first section before
                // rendering.
                sectionTrack = 0;
                questionTrack = 0;

                // An empty section list renders nothing and shows no message.
                if (sectionList != null && sectionList.size() > 0) {
                    // The time-taken timer runs only for a participant answering an open survey,
                    // not for completed, manager or facilitator views.
                    if (!context.get().isCompleted && !context.get().isFromManagerPreview&&!context.get().isFromManager&&!context.get().isFromFacilitator) {
                        context.get().startSurveyTimeTakenTimer();
                    }

                    CalfLog.d("sectionList : " + sectionList.size());
                    renderSection();
                }
            } else {

                if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(context.get(), context.get().getString(R.string.session_expires), new ConfirmationAlertCallback() {
                        @Override
                        public void onNeutralButtonClick() {

                        }

                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context.get());
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });
                } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                    Helper.showAlert(context.get(), context.get().getString(R.string.app_name), response.getServerMessage());
                } else {
                    Toast.makeText(context.get(), context.get().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progress = new MessageBox(context.get(), context.get().getString(R.string.processing_request), context.get().getString(R.string.please_wait));
            progress.showProgress();
            super.onPreExecute();
        }
    }
}
