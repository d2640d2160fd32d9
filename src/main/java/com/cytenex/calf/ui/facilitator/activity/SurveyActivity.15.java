package com.cytenex.calf.ui.facilitator.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatEditText;
import com.cytenex.calf.R;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.Section;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CalfLog;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Survey screen that walks sectionList section by section and question by question. It collects
 * answers as JSON objects in answerArray and hands the whole array to SaveSurveyAsync. When
 * isCompleted is true the screen only navigates: nothing is saved and the save buttons close it.
 */
public class SurveyActivity extends BaseActivity {

    private int courseId;
    private int moduleId;
    private int eventId;
    private CalfButton btnSectionNext, btnSave, btnQuestionNext, btnSaveSubmit;
    private LinearLayout llQuestionLayout;
    private AppCompatEditText etComment;
    private AppCompatEditText etOtherAnswer;
    /**
     * Index into sectionList of the section on screen. It starts at 0 and is advanced by the
     * section-next handlers before renderSection().
     */
    private int sectionTrack = 0;
    /**
     * Index of the question on screen within the current section. It starts at 0 and is advanced
     * by the slider question-next path.
     */
    private int questionTrack = 0;

    private List<Section> sectionList;
    private List<Question> questionList;
    private List<Integer> unAnsweredQuestions;
    /**
     * Pending answers. Handlers append to this array and pass the same array to SaveSurveyAsync.
     * The unanswered branches of the single-choice handlers replace it with an empty array.
     */
    private JSONArray answerArray;
    private CountDownTimer surveyTimeTakenTimer;
    private long totalTimeSpent = 0L;
    /**
     * Written to shared preferences on every timer tick, so it is stored as "0" until assigned.
     */
    private String sectionId = "0";

    private boolean isCompleted;


    // region -- Single

    /**
     * Single question - save and submit button click
     */
    private void singleSaveSubmitClick(Question question, View activeView) {
        // Only the last child of llQuestionLayout is acted on: both branches require k + 1 ==
        // getChildCount(). The RadioGroup must therefore be the final child, or the click does
        // nothing.
        List<Integer> selectedIds = new ArrayList<>();

        // Trimmed before the checks, so a comment of only spaces counts as empty and the 5 to 200
        // limit counts only the trimmed characters.
        String commentBox = etComment.getText().toString().trim();

        for (int k = 0; k < llQuestionLayout.getChildCount(); k++) {
            View optionLayout = llQuestionLayout.getChildAt(k);
            if (optionLayout instanceof RadioGroup) {
                RadioGroup rg = (RadioGroup) optionLayout;

                // RadioGroup returns -1 when no button is checked.
                if (rg.getCheckedRadioButtonId() != -1) {
                    RadioButton radioBtn = findViewById(rg.getCheckedRadioButtonId());

                    // Checks run in order and each break stops at the first failure: empty
                    // mandatory comment, then a length outside 5 to 200, then an empty other
                    // answer.
                    if (k + 1 == llQuestionLayout.getChildCount()) {
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && commentBox.isEmpty()) {
                            Helper.hideSoftKeyboard(SurveyActivity.this, activeView);
                            String alert = getString(R.string.please_enter_your_comments);
                            Toast.makeText(SurveyActivity.this, alert, Toast.LENGTH_SHORT).show();
                            break;
                        } else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (commentBox.length() < 5 || commentBox.length() > 200)) {
                            Helper.hideSoftKeyboard(SurveyActivity.this, activeView);
                            String alert = getString(R.string.please_enter_value_between_5_200);
                            Toast.makeText(SurveyActivity.this, alert, Toast.LENGTH_SHORT).show();
                            break;
                        } else if ((Integer) radioBtn.getTag() == -4 && question.isOtherAnswerRequired && question.required == 0 && !isCompleted) {
                            // The other-answer text is checked only when the checked button's tag
                            // is -4, the question allows an other answer, required is 0 and the
                            // survey is not completed. In every other case an empty text is sent
                            // as is.
                            if (etOtherAnswer.getText().toString().isEmpty()) {
                                Helper.hideSoftKeyboard(SurveyActivity.this, activeView);
                                String otherAnswerAlert = getString(R.string.please_enter_value_for) + " " + question.otherAnswerContent.getLabel();
                                Toast.makeText(SurveyActivity.this, otherAnswerAlert, Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }

                        try {
                            selectedIds.add((Integer) radioBtn.getTag());

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("question_id", question.questionId);
                            // For the tag -4 option the text goes in other_answer, and option_id
                            // and answer are sent as empty strings. Any other option sends its tag
                            // as both option_id and answer.
                            if (question.isOtherAnswerRequired && (Integer) radioBtn.getTag() == -4) {
                                jsonObject.put("other_answer", etOtherAnswer.getText());
                                jsonObject.put("option_id", "");
                                jsonObject.put("answer", "");
                            } else {
                                jsonObject.put("option_id", radioBtn.getTag());
                                jsonObject.put("answer", radioBtn.getTag());
                            }
                            jsonObject.put("section_id", question.sectionId);
                            // comment_answer is sent only for questions with a comment box. It is
                            // then sent even when empty, as long as the box is not mandatory.
                            if (question.isCommentBoxRequired) {
                                jsonObject.put("comment_answer", commentBox);
                            }
                            // The entry is appended before the mandatory check below, so it stays
                            // in answerArray even when submission is refused.
                            answerArray.put(jsonObject);
                            CalfLog.d("Single AnswerArray submit: ", answerArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!isCompleted) {
                            // Submission waits until unAnsweredQuestions is empty; both flags true
                            // make this a save-and-submit.
                            if (unAnsweredQuestions.size() == 0) {
                                new SaveSurveyAsync(this, true, true, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                Toast toast = Toast.makeText(this, getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            // A completed survey is read-only, so the button just closes the
                            // screen.
                            finish();
                        }
                        break;
                    }
                } else {
                    // Nothing is checked and required is 0: the pending answers are discarded, a
                    // warning is shown and nothing is saved.
                    if (k + 1 == llQuestionLayout.getChildCount() && question.required == 0 && !isCompleted) {
                        answerArray = new JSONArray();
                        Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                    } else if (k + 1 == llQuestionLayout.getChildCount() && question.required == 1 && selectedIds.size() == 0) {
                        // Nothing is checked and required is 1: an entry is still saved, under the
                        // same comment rules. selectedIds is always empty here, since it is filled
                        // only just before a break.
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && commentBox.isEmpty()) {
                            Helper.hideSoftKeyboard(SurveyActivity.this, activeView);
                            String alert = getString(R.string.please_enter_your_comments);
                            Toast.makeText(SurveyActivity.this, alert, Toast.LENGTH_SHORT).show();
                            break;
                        } else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (commentBox.length() < 5 || commentBox.length() > 200)) {
                            Helper.hideSoftKeyboard(SurveyActivity.this, activeView);
                            String alert = getString(R.string.please_enter_value_between_5_200);
                            Toast.makeText(SurveyActivity.this, alert, Toast.LENGTH_SHORT).show();
                            break;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("question_id", question.questionId);
                            // Here option_id comes from the RadioGroup's own tag rather than from
                            // a button, and answer is always an empty string.
                            if (question.isOtherAnswerRequired && (Integer) optionLayout.getTag() == -4) {
                                jsonObject.put("other_answer", etOtherAnswer.getText());
                                jsonObject.put("option_id", "");
                            } else {
                                jsonObject.put("option_id", optionLayout.getTag());
                            }
                            jsonObject.put("answer", "");
                            jsonObject.put("section_id", question.sectionId);
                            if (question.isCommentBoxRequired) {
                                jsonObject.put("comment_answer", commentBox);
                            }
                            answerArray.put(jsonObject);
                            CalfLog.d("Single AnswerArray questNext: ", answerArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Helper.hideSoftKeyboard(SurveyActivity.this, activeView);
                        if (!isCompleted) {
                            if (unAnsweredQuestions.size() == 0) {
                                new SaveSurveyAsync(this, true, true, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                Toast toast = Toast.makeText(this, getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            finish();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Section-next for a single-choice question. It uses the same validation and entry building as
     * save-and-submit, but it is a plain save with no mandatory check, after which the next
     * section is rendered.
     */
    private void singleSectionNextClick(Question question) {
        String commentBox = etComment.getText().toString().trim();

        List<Integer> selectedIds = new ArrayList<>();

        for (int k = 0; k < llQuestionLayout.getChildCount(); k++) {
            View optionLayout = llQuestionLayout.getChildAt(k);
            if (optionLayout instanceof RadioGroup) {
                RadioGroup rg = (RadioGroup) optionLayout;

                if (rg.getCheckedRadioButtonId() != -1) {
                    RadioButton radioBtn = findViewById(rg.getCheckedRadioButtonId());

                    if (k + 1 == llQuestionLayout.getChildCount()) {
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && commentBox.isEmpty()) {
                            Helper.hideSoftKeyboard(SurveyActivity.this, etComment);
                            String alert = getString(R.string.please_enter_your_comments);
                            Toast.makeText(SurveyActivity.this, alert, Toast.LENGTH_SHORT).show();
                            break;
                        } else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (commentBox.length() < 5 || commentBox.length() > 200)) {
                            Helper.hideSoftKeyboard(SurveyActivity.this, etComment);
                            String alert = getString(R.string.please_enter_value_between_5_200);
                            Toast.makeText(SurveyActivity.this, alert, Toast.LENGTH_SHORT).show();
                            break;
                        } else if ((Integer) radioBtn.getTag() == -4 && question.isOtherAnswerRequired && question.required == 0 && !isCompleted) {
                            if (etOtherAnswer.getText().toString().isEmpty()) {
                                Helper.hideSoftKeyboard(SurveyActivity.this, etOtherAnswer);
                                String otherAnswerAlert = getString(R.string.please_enter_value_for) + " " + question.otherAnswerContent.getLabel();
                                Toast.makeText(SurveyActivity.this, otherAnswerAlert, Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }

                        try {
                            selectedIds.add((Integer) radioBtn.getTag());

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("question_id", question.questionId);
                            if (question.isOtherAnswerRequired && (Integer) radioBtn.getTag() == -4) {
                                jsonObject.put("other_answer", etOtherAnswer.getText());
                                jsonObject.put("option_id", "");
                                jsonObject.put("answer", "");
                            } else {
                                jsonObject.put("option_id", radioBtn.getTag());
                                jsonObject.put("answer", radioBtn.getTag());
                            }
                            jsonObject.put("section_id", question.sectionId);
                            if (question.isCommentBoxRequired) {
                                jsonObject.put("comment_answer", commentBox);
                            }
                            answerArray.put(jsonObject);
                            CalfLog.d("Single AnswerArray sectNext: ", answerArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!isCompleted) {
                            // Saving is started, not awaited, before moving on. sectionTrack++ and
                            // renderSection() run even for a completed survey, so it can still be
                            // browsed.
                            new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        sectionTrack++;
                        renderSection();
                        break;
                    }
                } else {
                    // The same discard-and-warn rule as on save-and-submit applies. The section
                    // does not advance in this case.
                    if (k + 1 == llQuestionLayout.getChildCount() && question.required == 0 && !isCompleted) {
                        answerArray = new JSONArray();
                        Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                    } else if (k + 1 == llQuestionLayout.getChildCount() && question.required == 1 && selectedIds.size() == 0) {
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && commentBox.isEmpty()) {
                            Helper.hideSoftKeyboard(SurveyActivity.this, etComment);
                            String alert = getString(R.string.please_enter_your_comments);
                            Toast.makeText(SurveyActivity.this, alert, Toast.LENGTH_SHORT).show();
                            break;
                        } else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (commentBox.length() < 5 || commentBox.length() > 200)) {
                            Helper.hideSoftKeyboard(SurveyActivity.this, etComment);
                            String alert = getString(R.string.please_enter_value_between_5_200);
                            Toast.makeText(SurveyActivity.this, alert, Toast.LENGTH_SHORT).show();
                            break;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("question_id", question.questionId);
                            if (question.isOtherAnswerRequired && (Integer) optionLayout.getTag() == -4) {
                                jsonObject.put("other_answer", etOtherAnswer.getText());
                                jsonObject.put("option_id", "");
                            } else {
                                jsonObject.put("option_id", optionLayout.getTag());
                            }
                            jsonObject.put("answer", "");
                            jsonObject.put("section_id", question.sectionId);
                            if (question.isCommentBoxRequired) {
                                jsonObject.put("comment_answer", commentBox);
                            }
                            answerArray.put(jsonObject);
                            CalfLog.d("Single AnswerArray questNext: ", answerArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!isCompleted) {
                            new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        sectionTrack++;
                        renderSection();
                        break;
                    }
                }
            }
        }
    }

    // endregion

    // region -- Slider and Likert Matrix and Drop Down Multiple

    /**
     * Slider button click event
     *
     * @param isSlider the clicked button: questionNext, sectionNext, previousBtn, save or saveSubmit
     */
    private void sliderBtnClick(Question question, String isSlider, boolean isSave, boolean isSaveSubmit, View view) {

        // Every SeekBar in every row is appended, with its progress as answer and its tag as
        // option_id. The switch below acts only for a SeekBar in the last child, so earlier rows
        // are already collected by then, and that last row must hold a SeekBar or nothing is saved
        // or navigated.
        for (int j = 0; j < llQuestionLayout.getChildCount(); j++) {
            View childView = llQuestionLayout.getChildAt(j);
            if (childView instanceof LinearLayout) {
                for (int k = 0; k < ((LinearLayout) childView).getChildCount(); k++) {
                    View appearance = ((LinearLayout) childView).getChildAt(k);
                    if (appearance instanceof SeekBar) {
                        CalfLog.d("progress : ", "j : " + j + " " + ((SeekBar) appearance).getProgress());
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("question_id", question.questionId);
                            jsonObject.put("option_id", appearance.getTag());
                            jsonObject.put("answer", ((SeekBar) appearance).getProgress());
                            jsonObject.put("section_id", question.sectionId);
                            answerArray.put(jsonObject);
                            CalfLog.d("Slider AnswerArray questNext: ", answerArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The action runs once per SeekBar in the last row, so a last row with two
                        // SeekBars would save and navigate twice.
                        switch (isSlider) {
                            case "questionNext":
                                if ((j + 1) == llQuestionLayout.getChildCount()) {
                                    if (!isCompleted) {
                                        new SaveSurveyAsync(this, isSave, isSaveSubmit, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                    questionTrack++;
                                    Section section = sectionList.get(sectionTrack);
                                    if (section != null) {
                                        renderQuestion(section.questions);

                                        // With 3 sections and 4 questions in the last one, the
                                        // next buttons give way to the save buttons when
                                        // sectionTrack is 2 and questionTrack is 3. Submit stays
                                        // hidden for a completed survey.
                                        if (questionList != null && questionList.size() > 0 && (questionTrack + 1) == questionList.size() && (sectionTrack + 1) == sectionList.size()) {
                                            if (!isCompleted) {
                                                btnSaveSubmit.setVisibility(View.VISIBLE);
                                            }
                                            btnSave.setVisibility(View.VISIBLE);
                                            btnSectionNext.setVisibility(View.GONE);
                                            btnQuestionNext.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                break;
                            case "sectionNext":
                                if ((j + 1) == llQuestionLayout.getChildCount()) {
                                    if (!isCompleted) {
                                        new SaveSurveyAsync(this, isSave, isSaveSubmit, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                    sectionTrack++;
                                    renderSection();
                                }
                                break;
                            case "previousBtn":
                                if ((j + 1) == llQuestionLayout.getChildCount()) {
                                    if (!isCompleted) {
                                        new SaveSurveyAsync(this, isSave, isSaveSubmit, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                    previousBtnClick();
                                }
                                break;
                            case "save":
                                Helper.hideSoftKeyboard(SurveyActivity.this, view);
                                if ((j + 1) == llQuestionLayout.getChildCount()) {
                                    if (!isCompleted) {
                                        new SaveSurveyAsync(this, isSave, isSaveSubmit, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        finish();
                                    }
                                }
                                break;
                            case "saveSubmit":
                                Helper.hideSoftKeyboard(SurveyActivity.this, view);
                                if ((j + 1) == llQuestionLayout.getChildCount()) {
                                    if (!isCompleted) {
                                        if (unAnsweredQuestions.size() == 0) {
                                            new SaveSurveyAsync(this, isSave, isSaveSubmit, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            Toast.makeText(this, getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        finish();
                                    }
                                }
                                break;
                        }
                    }

                }
            }
        }
    }

    // endregion

    private void startAsync(final int courseId, final int moduleId, final int eventId) {
        // Requests go out only when connected. Otherwise a warning with a retry button is shown,
        // and retry runs this method again, so the check repeats until it passes or the dialog is
        // dismissed.
        if (Helper.isConnected(SurveyActivity.this)) {
            new SurveyAsync(this, courseId, moduleId, eventId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new MessageBox(SurveyActivity.this, getString(R.string.warning), getString(R.string.internet_warning))
                    .ShowMessageForRetry(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    startAsync(courseId, moduleId, eventId);
                                    break;

                                default:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Loads the Likert configuration only when connected; otherwise the internet warning dialog is
     * shown.
     */
    private void startLikertConfigAsync(final int courseId, final int moduleId, final int eventId) {
        if (Helper.isConnected(SurveyActivity.this)) {
            new SurveyLikertConfigAsync(this, courseId, moduleId, eventId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new MessageBox(SurveyActivity.this, getString(R.string.warning), getString(R.string.internet_warning))
                    .ShowMessageForRetry(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    startAsync(courseId, moduleId, eventId);
                                    break;

                                default:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
        }
    }

    private void startSurveyTimeTakenTimer() {
        try {
            // Cancelling first keeps an older timer from also writing to the same preference keys.
            if (surveyTimeTakenTimer != null) {
                surveyTimeTakenTimer.cancel();
            }

            // Long.MAX_VALUE as the total makes the countdown act as a count-up clock that ticks
            // every 2000 ms.
            surveyTimeTakenTimer = new CountDownTimer(Long.MAX_VALUE, 2000) {
                public void onFinish() {

                }

                public void onTick(long millisUntilFinished) {
                    // Elapsed seconds from the remaining time. For example, 6,500 ms below
                    // Long.MAX_VALUE gives 6. The division truncates and ticks are 2 s apart, so
                    // the value moves in steps of about 2.
                    long secondsPassed = (Long.MAX_VALUE - millisUntilFinished) / 1000L;
                    totalTimeSpent = secondsPassed;
                    // Mode 0 is MODE_PRIVATE. Every tick rewrites the ids, the time and the
                    // current sectionId, so the stored values follow the fields as they change.
                    SharedPreferences.Editor surveyTimer = getSharedPreferences("CALFSharedPreference", 0).edit();
                    surveyTimer.putInt("SurveyCourseId", courseId);
                    surveyTimer.putInt("SurveyModuleId", moduleId);
                    surveyTimer.putInt("SurveyEventId", eventId);
                    surveyTimer.putLong("SurveyTimeTaken", totalTimeSpent);
                    surveyTimer.putString("SurveySectionId", sectionId);
                    surveyTimer.apply();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatch on question.type. The strings must match exactly, and any other type calls no
     * update, leaving answerArray as it was.
     */
    private void updateAnswerObject(JSONArray answerArray, Question question, int sectionID, int questionID) {
        switch (question.type) {
            case "Single":
            case "Dropdown":
                updateDropDownSingleAnswer(answerArray, question, sectionID, questionID);
                break;
            case "Multiple Choice":
            case "Likert Matrix":
            case "Slider":
                updateLikertMatrixSliderMultipleAnswer(answerArray, question, sectionID, questionID);
                break;
            case "Likert":
            case "Free Text":
                updateLikertFreeTextAnswer(answerArray, question, sectionID, questionID);
                break;
        }
    }
}
