package com.cytenex.calf.ui.facilitator.activity;

import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatEditText;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Option;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.Section;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyActivity extends BaseActivity {
    private AppCompatEditText etComment, etOtherAnswer;
    private View commentContainer, tvCommentRequired;
    private TextView tvCommentLabel;
    private CalfButton btnQuestionNext, btnSectionNext, btnSave, btnSaveSubmit, btnPrevious;
    private TextView txtSectionNo, txtQuestionNo, txtSectionName;
    private View viewPrevious, btnSkipNext;
    private LinearLayout llQuestionLayout;
    private int sectionTrack = 0;
    private int questionTrack = 0;
    private boolean isCompleted;
    private boolean isFromFacilitator;
    private boolean isFromManager;
    private JSONArray answerArray;

    private List<Section> sectionList;
    private List<Question> questionList;
    private List<Integer> unAnsweredQuestions;

    /**
     * Validates the dropdown answer, adds it to the answer array and handles the pressed button.
     *
     * @param question          current displaying question
     * @param btnTag            tag of the pressed button
     * @param isFromFacilitator true if survey to be conducted by assessment facilitator
     * @param isFromManager     if survey screen viewed by manager
     * @param rootView          view used to hide the soft keyboard
     * @param spnAnswer         dropdown holding the selected option
     */
    private void dropdownBtnClick(Question question, String btnTag, boolean isFromFacilitator,
                                  boolean isFromManager, View rootView, Spinner spnAnswer) {
        // Assumes the spinner always has a selection. The placeholder option is recognised only by
        // its title matching the select_from_list text, ignoring case.
        Option selectedItem = (Option) spnAnswer.getSelectedItem();
        CalfLog.d("spinner sel : ", selectedItem.title);
        String answerStr = selectedItem.title;
        String comments = etComment.getText().toString().trim();
        // The "not answered" toast appears only when required is 0, the placeholder is still
        // selected and the survey is not completed; in every other case an unselected dropdown
        // goes through.
        if (question.required == 0 &&
                answerStr.equalsIgnoreCase(getString(R.string.select_from_list)) && !isCompleted) {
            Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast
                    .LENGTH_SHORT)
                    .show();
            return;
        }
        if (question.isCommentBoxRequired && question.isCommentBoxMandatory &&
                comments.isEmpty()) {
            Helper.hideSoftKeyboard(this, rootView);
            Toast.makeText(this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The trimmed comment must be 5 to 200 characters inclusive: 5 and 200 pass, 4 and 201 are
        // rejected. The empty check above runs first so a blank comment gets its own message.
        if (question.isCommentBoxRequired && question.isCommentBoxMandatory &&
                (comments.length() < 5 || comments.length() > 200)) {
            Helper.hideSoftKeyboard(this, rootView);
            Toast.makeText(this, getString(R.string.please_enter_value_between_5_200), Toast
                    .LENGTH_SHORT)
                    .show();
            return;
        }

        boolean isOptChecked = true;
        if (answerStr.equalsIgnoreCase(getString(R.string.select_from_list))) {
            isOptChecked = false;
        }

        try {
            if (isOptChecked) {
                JSONObject jObj = new JSONObject();
                jObj.put("question_id", question.questionId);
                jObj.put("option_id", selectedItem.optionId);
                jObj.put("answer", selectedItem.optionId);
                jObj.put("section_id", question.sectionId);
                if (question.isCommentBoxRequired) {
                    jObj.put("comment_answer", comments);
                }
                answerArray.put(jObj);
                CalfLog.d("DropDown AnswerArray questNext: ", answerArray.toString());
            } else {
                // With nothing chosen, an entry with empty option_id and answer is still added, so
                // the question is recorded as visited.
                JSONObject jObj = new JSONObject();
                jObj.put("question_id", question.questionId);
                jObj.put("option_id", "");
                jObj.put("answer", "");
                jObj.put("section_id", question.sectionId);
                if (question.isCommentBoxRequired) {
                    jObj.put("comment_answer", comments);
                }
                answerArray.put(jObj);
                CalfLog.d("DropDown AnswerArray questNext: ", answerArray.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The answer is appended before the button is handled, so every button, including
        // Previous, sends the current answer with the save.
        switch (btnTag) {
            case "questionNext":
                if (!isCompleted) {
                    // The save receives sectionTrack and questionTrack before the increment below,
                    // so it reports the question that was just answered.
                    new SaveSurveyAsync(this, isFromFacilitator, isFromManager,
                            answerArray, question, sectionTrack, questionTrack)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                questionTrack++;

                Section nextSection = sectionList.get(sectionTrack);
                if (nextSection != null) {
                    renderQuestion(nextSection.questions);

                    if (questionList != null && !questionList.isEmpty()) {

                        // This is read after renderQuestion, so it uses questionList as it stands
                        // after rendering. Example: with 5 questions, questionTrack becoming 4 in
                        // the last section marks the final question, and Next is swapped for Save
                        // and Save/Submit.
                        if (questionTrack + 1 == questionList.size() && (sectionTrack + 1) == sectionList.size()) {

                            // Completed surveys never get Save/Submit; they only end.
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

                if (!isCompleted) {
                    new SaveSurveyAsync(this, isFromFacilitator, isFromManager,
                            answerArray, question, sectionTrack, questionTrack)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                sectionTrack++;
                renderSection();

                break;


            case "previousBtn":

                if (!isCompleted) {
                    new SaveSurveyAsync(this, isFromFacilitator, isFromManager,
                            answerArray, question, sectionTrack, questionTrack)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                previousBtnClick();

                break;
            case "save":
                if (!isCompleted) {
                    Helper.hideSoftKeyboard(this, rootView);
                    new SaveSurveyAsync(this, isFromFacilitator, isFromManager,
                            answerArray, question, sectionTrack, questionTrack)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    finish();
                }
                break;

            case "saveSubmit":

                // A completed survey is read-only: nothing is saved, and the screen is simply
                // closed.
                if (isCompleted) {
                    finish();
                    return;
                }
                // Submit is sent only when no mandatory question is left unanswered. Otherwise
                // nothing is saved and only a toast is shown.
                if (unAnsweredQuestions.size() == 0) {
                    new SaveSurveyAsync(this, isFromFacilitator, isFromManager,
                            answerArray, question, sectionTrack, questionTrack)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(this, getString(R.string.please_answer_all_mandatory_questions),
                            Toast.LENGTH_SHORT).show();

                }

                break;
        }

    }

    /**
     * Method to process free text and handle different section accordingly.
     *
     * @param question          current question
     * @param btnTag            tag of the pressed button
     * @param isFromFacilitator if user is Assessment facilitator
     * @param isFromManager     if user is Assessment manager
     * @param rootView          view used to hide the soft keyboard
     * @param etFreeText        field holding the answered text
     */
    private void freeTextBtnClick(Question question, String btnTag, boolean isFromFacilitator,
                                  boolean isFromManager, View rootView, AppCompatEditText etFreeText) {

        String answerStr = etFreeText.getText().toString().trim();
        try {
            if (!answerStr.isEmpty()) {
                JSONObject jObj = new JSONObject();
                jObj.put("question_id", question.questionId);
                // Android's org.json removes a key when it is put with a null value, so free-text
                // entries carry no option_id key at all, unlike the dropdown entries.
                jObj.put("option_id", null);
                jObj.put("answer", answerStr);
                jObj.put("section_id", question.sectionId);
                answerArray.put(jObj);
                CalfLog.d("FreeText AnswerArray questNext: ", answerArray.toString());
            } else {
                // An empty answer is blocked only when required is 0 and the survey is not
                // completed. Otherwise an empty answer string is stored for the question.
                if (question.required == 0 && !isCompleted) {
                    Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast
                            .LENGTH_SHORT)
                            .show();
                    return;
                } else {

                    JSONObject jObj = new JSONObject();
                    jObj.put("question_id", question.questionId);
                    jObj.put("option_id", null);
                    jObj.put("answer", answerStr);
                    jObj.put("section_id", question.sectionId);
                    answerArray.put(jObj);
                    CalfLog.d("FreeText AnswerArray questNext: ", answerArray.toString());
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (btnTag) {
            case "questionNext":
                // The keyboard is hidden before saving or navigating, so it does not stay over the
                // next rendered question.
                Helper.hideSoftKeyboard(this, rootView);
                if (!isCompleted) {
                    new SaveSurveyAsync(this, isFromFacilitator, isFromManager,
                            answerArray, question, sectionTrack, questionTrack)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                questionTrack++;
                Section nextSection = sectionList.get(sectionTrack);
                if (nextSection != null) {
                    renderQuestion(nextSection.questions);

                    if (questionList != null && !questionList.isEmpty()) {

                        if (questionTrack + 1 == questionList.size() && (sectionTrack + 1) == sectionList.size()) {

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
                Helper.hideSoftKeyboard(this, rootView);
                if (!isCompleted) {
                    new SaveSurveyAsync(this, isFromFacilitator, isFromManager,
                            answerArray, question, sectionTrack, questionTrack)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                sectionTrack++;
                renderSection();
                break;


            case "previousBtn":
                Helper.hideSoftKeyboard(this, rootView);
                if (!isCompleted) {
                    new SaveSurveyAsync(this, isFromFacilitator, isFromManager,
                            answerArray, question, sectionTrack, questionTrack)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                previousBtnClick();
                break;
            case "save":

                Helper.hideSoftKeyboard(this, rootView);

                if (!isCompleted) {
                    new SaveSurveyAsync(this, isFromFacilitator, isFromManager,
                            answerArray, question, sectionTrack, questionTrack)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    finish();
                }

                break;

            case "saveSubmit":

                Helper.hideSoftKeyboard(this, rootView);

                if (isCompleted) {
                    finish();
                    return;
                }
                if (unAnsweredQuestions.size() == 0) {
                    new SaveSurveyAsync(this, isFromFacilitator, isFromManager,
                            answerArray, question, sectionTrack, questionTrack)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(this, getString(R.string.please_answer_all_mandatory_questions),
                            Toast.LENGTH_SHORT).show();

                }

                break;
        }

    }

    /**
     * Initialize views of layout
     */
    private void initView() {
        btnQuestionNext = findViewById(R.id.btn_question_next);
        btnSectionNext = findViewById(R.id.btn_section_next);
        btnSave = findViewById(R.id.btn_section_save);
        btnSaveSubmit = findViewById(R.id.btn_save_submit);
        btnPrevious = findViewById(R.id.btnPrevious);
        txtSectionNo = findViewById(R.id.txt_section_no);
        txtQuestionNo = findViewById(R.id.txt_question_no);
        txtSectionName = findViewById(R.id.txt_section_name);
        llQuestionLayout = findViewById(R.id.ll_question_layout);
        viewPrevious = findViewById(R.id.btn_question_previous);
        btnSkipNext = findViewById(R.id.btn_skip_next);
        commentContainer = findViewById(R.id.commentContainer);
        tvCommentRequired = findViewById(R.id.tvCommentRequired);
        tvCommentLabel = findViewById(R.id.tvCommentLabel);
        etComment = findViewById(R.id.etComment);
        etOtherAnswer = findViewById(R.id.etOtherAnswer);

        View btnContainer = findViewById(R.id.btn_container);

        // The same condition drives both containers: completed, facilitator and manager modes hide
        // the save buttons, label Save as End and show Next/Previous. The three flags must be set
        // before this runs.
        if (isCompleted || isFromFacilitator || isFromManager) {
            btnSave.setText(getString(R.string.end));
            btnContainer.setVisibility(View.GONE);
        } else {
            btnSave.setText(getString(R.string.save));
            btnContainer.setVisibility(View.VISIBLE);
        }

        View nextPreviousContainer = findViewById(R.id.nextPreviousContainer);
        if (isCompleted || isFromFacilitator || isFromManager) {
            nextPreviousContainer.setVisibility(View.VISIBLE);
        } else {
            nextPreviousContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Method to check question is answered yet
     *
     * @param question Question
     * @return true if question answered
     */
    private boolean isAnsweredQuestion(Question question) {
        // Types are matched exactly and case-sensitively; any other type counts as unanswered.
        switch (question.type) {
            case "Likert": {
                return question.answer != null && !question.answer.trim().isEmpty();
            }
            case "Likert Matrix":
            case "Multiple Choice":
            case "Single":
            case "Dropdown":
            case "Slider": {
                return isAnsweredFromOptionsList(question);
            }
            case "Free Text": {
                return question.answer != null && !question.answer.trim().isEmpty();
            }
            default:
                return false;
        }
    }

    /**
     * Method to check if question is answered from predefined options
     *
     * @param question Question
     * @return true if question answered from option list
     */
    private boolean isAnsweredFromOptionsList(Question question) {
        List<Option> options = question.options;
        boolean isAnsweredFromOptions = false;
        // A whitespace-only answer counts as unanswered. An empty option list returns false, and a
        // null list is not allowed.
        for (int i = 0; i < options.size(); i++) {
            String answer = options.get(i).answer;
            if (answer != null && !answer.trim().isEmpty()) {
                isAnsweredFromOptions = true;
                break;
            }
        }
        return isAnsweredFromOptions;
    }

    /**
     * Method to distinguish horizontal and vertical view possibility
     *
     * @param size number of available option
     * @return true if horizontal view possible
     */
    private boolean isHorizontalView(int size) {
        boolean isHorizontal = false;
        if (getResources().getBoolean(R.bool.is_tablet)) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            float scaleFactor = metrics.density;

            // Pixel sizes are converted to dp. Example: 1200x1920 px at density 2.0 gives 600x960
            // dp, so the smallest width is 600 and horizontal layout needs fewer than 7 options.
            float widthDp = widthPixels / scaleFactor;
            float heightDp = heightPixels / scaleFactor;
            // The smaller side is used so the result does not change with orientation.
            float smallestWidth = Math.min(widthDp, heightDp);

            if (smallestWidth >= 720) {
                isHorizontal = true;
            } else if (smallestWidth >= 600) {
                isHorizontal = size < 7;
            } else {
                isHorizontal = size < 4;
            }
        } else {
            // Non-tablets always use the strictest limit of fewer than 4 options.
            isHorizontal = size < 4;
        }
        return isHorizontal;
    }

    /**
     * Method to check if right label present
     *
     * @param optionList list of option
     * @return true is right label present
     */
    private boolean isRightLabelPresent(List<Option> optionList) {
        // Every option's rightLabel must be non-null. An empty list returns false.
        for (Option option : optionList) {
            if (!option.rightLabel.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
