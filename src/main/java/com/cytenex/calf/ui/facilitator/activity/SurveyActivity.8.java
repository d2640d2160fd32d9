package com.cytenex.calf.ui.facilitator.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import com.cytenex.calf.R;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.Section;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.ToggleButtonGroupTableLayout;
import com.cytenex.calf.utilities.http.CalfLog;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyActivity extends BaseActivity {

    private List<Section> sectionList;
    private CalfButton btnSave;
    private CalfButton btnSaveSubmit;
    private CalfButton btnPrevious;
    private CalfButton btnQuestionNext;
    private CalfButton btnSectionNext;
    private AppCompatEditText etComment;
    private LinearLayout llQuestionLayout;
    private View commentContainer;
    private TextView tvCommentLabel;
    private View tvCommentRequired;
    /**
     * Answer objects hold question_id, option_id (always null here), answer text and section_id.
     * Every button appends to this array and passes it to the save task.
     */
    private JSONArray answerArray;
    private List<Question> questionList;
    private List<Integer> unAnsweredQuestions;
    /**
     * sectionTrack indexes sectionList and questionTrack indexes questions within the current
     * section. Both are advanced or used by the button handlers.
     */
    private int sectionTrack = 0;
    private int questionTrack = 0;
    private String sectionId = "0";
    /**
     * When true, inputs are disabled and no save task is started; Save and Save & Submit just
     * finish the activity.
     */
    private boolean isCompleted;

    /**
     * Builds the Likert (agree / disagree) question layout: the question area, an optional
     * comments box gated by the question flags, and a toggle-button group with Question Next /
     * Section Next / Previous / Save / Save & Submit actions.
     */

    private void populateLikertAgree(Question question) {
        // Clear the previous question's views so this question's text and toggle group are not
        // stacked beneath them.
        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }
        // MATCH_PARENT in both directions lets the question area fill its parent.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        llQuestionLayout.setLayoutParams(linearParams);

        if (question != null) {
            // The comment box is shown only when the question asks for it. The "required" marker
            // and label text then depend on whether the comment is mandatory.
            if (question.isCommentBoxRequired) {
                commentContainer.setVisibility(View.VISIBLE);

                if (question.isCommentBoxMandatory) {
                    tvCommentRequired.setVisibility(View.VISIBLE);
                    tvCommentLabel.setText(getString(R.string.please_enter_your_comments_below));
                } else {
                    tvCommentLabel.setText(getString(R.string.comments_if_any));
                    tvCommentRequired.setVisibility(View.GONE);
                }
            } else {
                commentContainer.setVisibility(View.GONE);
            }

            // The extra text view is added only for a non-empty additionalQuestion.
            if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {
                // Line breaks are stripped before display, and the question's own field is
                // overwritten with the stripped text.
                question.additionalQuestion = question.additionalQuestion.replace("\n", "");
                TextView questionView = new TextView(this);
                float scale = getResources().getDisplayMetrics().density;
                // This is 4 dp in pixels. For example, at density 2.0 it is (int) 8.0 = 8 px, and
                // at density 1.5 it is 6 px.
                int padding_1dp = (int) (4 * scale);
                questionView.setText(question.additionalQuestion);
                questionView.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                // This is the same params object already set on llQuestionLayout, so these margins
                // land on that object as well.
                linearParams.setMargins(padding_1dp, padding_1dp, padding_1dp, padding_1dp);
                questionView.setLayoutParams(linearParams);
                questionView.setEllipsize(TextUtils.TruncateAt.END);
                llQuestionLayout.addView(questionView);
            }
        }
        /*
         * Instantiating single toggle group button layout containing
         * strongly disagree, disagree, neutral, agree and strongly agree options to select.
         */
        ToggleButtonGroupTableLayout toggleButtonGroup = (ToggleButtonGroupTableLayout)
            LayoutInflater.from(this).inflate(R.layout.toogle_group_button_layout, null, false);

        // radioButton4 holds rb_strongly_agree and radioButton5 holds rb_agree, so the numbers do
        // not follow the scale order. The answer mapping below and the five styling blocks rely on
        // this pairing.
        final RadioButton radioButton1 = (AppCompatRadioButton) toggleButtonGroup.findViewById(R.id.rb_strongly_disagree);
        final RadioButton radioButton2 = (AppCompatRadioButton) toggleButtonGroup.findViewById(R.id.rb_disagree);
        final RadioButton radioButton3 = (AppCompatRadioButton) toggleButtonGroup.findViewById(R.id.rb_neutral);
        final RadioButton radioButton4 = (AppCompatRadioButton) toggleButtonGroup.findViewById(R.id.rb_strongly_agree);
        final RadioButton radioButton5 = (AppCompatRadioButton) toggleButtonGroup.findViewById(R.id.rb_agree);

        // Start with nothing checked, so a null, empty or unrecognised stored answer shows no
        // selection. Matching is a whole-string, case-insensitive compare, so "agree" selects
        // Agree but "Agree " selects nothing.
        toggleButtonGroup.setChecked(null);

        if (question.answer != null && !question.answer.isEmpty() && question.answer.equalsIgnoreCase("Strongly Disagree")) {
            toggleButtonGroup.setChecked(radioButton1);
        } else if (question.answer != null && !question.answer.isEmpty() && question.answer.equalsIgnoreCase("Disagree")) {
            toggleButtonGroup.setChecked(radioButton2);
        } else if (question.answer != null && !question.answer.isEmpty() && question.answer.equalsIgnoreCase("Neutral")) {
            toggleButtonGroup.setChecked(radioButton3);
        } else if (question.answer != null && !question.answer.isEmpty() && question.answer.equalsIgnoreCase("Agree")) {
            toggleButtonGroup.setChecked(radioButton5);
        } else if (question.answer != null && !question.answer.isEmpty() && question.answer.equalsIgnoreCase("Strongly Agree")) {
            toggleButtonGroup.setChecked(radioButton4);
        }

        // Adding single toggle group button layout containing strongly disagree, disagree, neutral, agree and strongly agree options to select
        llQuestionLayout.addView(toggleButtonGroup);

        // Tablet and phone layouts are branded differently: tablets tint each button's drawable,
        // phones tint the radio button itself. Both do this only when branding is on and the API
        // level is 21 or higher.
        if (getResources().getBoolean(R.bool.is_tablet)){
            if (Helper.isAppBranding(SurveyActivity.this) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Color.parseColor throws IllegalArgumentException if the brand colour string is
                // not a valid colour.
                int brandColor = Color.parseColor(Helper.getBrandColorCodeDark(SurveyActivity.this));
                // Index 3 of getCompoundDrawables is the bottom drawable, in the order left, top,
                // right, bottom. Each tablet button must define one, or setColorFilter fails on
                // null.
                Drawable drawable1 = radioButton1.getCompoundDrawables()[3];
                Drawable drawable2 = radioButton2.getCompoundDrawables()[3];
                Drawable drawable3 = radioButton3.getCompoundDrawables()[3];
                Drawable drawable4 = radioButton4.getCompoundDrawables()[3];
                Drawable drawable5 = radioButton5.getCompoundDrawables()[3];
                drawable1.setColorFilter(brandColor, PorterDuff.Mode.SRC_ATOP);
                drawable2.setColorFilter(brandColor, PorterDuff.Mode.SRC_ATOP);
                drawable3.setColorFilter(brandColor, PorterDuff.Mode.SRC_ATOP);
                drawable4.setColorFilter(brandColor, PorterDuff.Mode.SRC_ATOP);
                drawable5.setColorFilter(brandColor, PorterDuff.Mode.SRC_ATOP);
            }
        }else{
            if (Helper.isAppBranding(SurveyActivity.this) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int brandColor = Color.parseColor(Helper.getBrandColorCodeDark(SurveyActivity.this));
                CompoundButtonCompat.setButtonTintList(radioButton1, ColorStateList.valueOf(brandColor));
                CompoundButtonCompat.setButtonTintList(radioButton2, ColorStateList.valueOf(brandColor));
                CompoundButtonCompat.setButtonTintList(radioButton3, ColorStateList.valueOf(brandColor));
                CompoundButtonCompat.setButtonTintList(radioButton4, ColorStateList.valueOf(brandColor));
                CompoundButtonCompat.setButtonTintList(radioButton5, ColorStateList.valueOf(brandColor));
            }
        }

        // In a completed survey the options stay visible at half opacity but can no longer be
        // clicked. The stored answer still shows as checked.
        if (isCompleted) {
            radioButton1.setClickable(false);
            radioButton1.setAlpha(0.5f);
            radioButton2.setClickable(false);
            radioButton2.setAlpha(0.5f);
            radioButton3.setClickable(false);
            radioButton3.setAlpha(0.5f);
            radioButton4.setClickable(false);
            radioButton4.setAlpha(0.5f);
            radioButton5.setClickable(false);
            radioButton5.setAlpha(0.5f);
        }

        // Question Next Button clicked
        btnQuestionNext.setOnClickListener(new View.OnClickListener() {

            // Each call to this method replaces all five listeners. The handlers therefore always
            // act on the question and toggle group from the most recent call.
            @Override
            public void onClick(View v) {
                List<String> answerList = new ArrayList<String>();
                String commentText = etComment.getText().toString().trim();

                // Shared by every button: a mandatory comment must be 5 to 200 characters after
                // trimming. For example, "abcd" (4) is rejected and "abcde" (5) passes. This check
                // runs before the answer check, so a bad comment blocks navigation even when an
                // option is selected.
                if (question.isCommentBoxRequired && question.isCommentBoxMandatory && commentText.isEmpty()) {
                    Helper.hideSoftKeyboard(SurveyActivity.this, v);
                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                    return;
                } else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (commentText.length() < 5 || commentText.length() > 200)) {
                    Helper.hideSoftKeyboard(SurveyActivity.this, v);
                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Null or empty checked text means no option is selected.
                if (toggleButtonGroup.getCheckedRadioButtonText() == null ||
                        toggleButtonGroup.getCheckedRadioButtonText().isEmpty()) {
                    // With no option selected, an empty answer is recorded only when required is
                    // non-zero or the survey is completed. Otherwise a toast is shown and nothing
                    // is appended or saved.
                    if (question.required != 0 || isCompleted) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("question_id", question.questionId);
                            jsonObject.put("option_id", null);
                            jsonObject.put("answer", "");
                            jsonObject.put("section_id", question.sectionId);
                            // Every press appends a new object, and nothing here removes earlier
                            // entries. Repeated visits to a question add further entries for the
                            // same question_id.
                            answerArray.put(jsonObject);
                            CalfLog.d("FreeText AnswerArray submit: ", "" + answerArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A completed survey is never re-saved; it only moves through its
                        // questions.
                        if (!isCompleted) {
                            CalfLog.d("answerList.size() else: " + answerList.size());
                            CalfLog.d("FreeText AnswerArray submit else: ", "" + answerArray.toString());
                            // The task is built with questionTrack before the increment below, so
                            // it carries the index of the question that was just answered.
                            new SaveSurveyAsync(SurveyActivity.this, false, false,
                                    answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        questionTrack++;

                        // List.get throws if sectionTrack is out of range. A null section stops
                        // here with the buttons unchanged.
                        Section section = sectionList.get(sectionTrack);
                        if (section == null) {
                            return;
                        }
                        // renderQuestion is called for every successful Next press, including the
                        // final one.
                        renderQuestion(section.questions);
                        // Only the last question of the last section switches the buttons
                        if (questionList == null || questionList.size() <= 0
                                || questionTrack + 1 != questionList.size() || sectionTrack + 1 != sectionList.size()) {
                            return;
                        }
                        // In a completed survey the final question gets Save but never Save &
                        // Submit.
                        if (!isCompleted) {
                            btnSaveSubmit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // The checked button's text is what gets stored as the answer, so the stored
                    // value follows the button labels.
                    CalfLog.d("Radio Text: ", toggleButtonGroup.getCheckedRadioButtonText() + " Test");
                    try {
                        answerList.add(toggleButtonGroup.getCheckedRadioButtonText());

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("question_id", question.questionId);
                        jsonObject.put("option_id", null);
                        jsonObject.put("answer", toggleButtonGroup.getCheckedRadioButtonText());
                        jsonObject.put("section_id", question.sectionId);
                        answerArray.put(jsonObject);
                        CalfLog.d("Likert AnswerArray submit: ", "" + answerArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!isCompleted) {
                        CalfLog.d("FreeText AnswerArray submit ", "" + answerArray.toString());
                        new SaveSurveyAsync(SurveyActivity.this, false, false,
                                answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    questionTrack++;

                    Section section = sectionList.get(sectionTrack);
                    if (section == null) {
                        return;
                    }
                    renderQuestion(section.questions);
                    // Only the last question of the last section switches the buttons
                    if (questionList == null || questionList.size() <= 0
                            || questionTrack + 1 != questionList.size() || sectionTrack + 1 != sectionList.size()) {
                        return;
                    }
                    if (!isCompleted) {
                        btnSaveSubmit.setVisibility(View.VISIBLE);
                    }
                }

                // Reached only from either branch's last-question path, because every other path
                // has already returned. Save replaces both Next buttons at the end of the survey.
                btnSave.setVisibility(View.VISIBLE);
                btnSectionNext.setVisibility(View.GONE);
                btnQuestionNext.setVisibility(View.GONE);

            }

        });

        // Section Next Button clicked
        btnSectionNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // navigate to next section
                String commentText = etComment.getText().toString().trim();

                if (question.isCommentBoxRequired && question.isCommentBoxMandatory && commentText.isEmpty()) {
                    Helper.hideSoftKeyboard(SurveyActivity.this, v);
                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                    return;
                } else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (commentText.length() < 5 || commentText.length() > 200)) {
                    Helper.hideSoftKeyboard(SurveyActivity.this, v);
                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (toggleButtonGroup.getCheckedRadioButtonText() == null ||
                        toggleButtonGroup.getCheckedRadioButtonText().isEmpty()) {
                    // This is the same empty-answer rule as Question Next. Here the code falls
                    // through to the section change instead of rendering the next question.
                    if (question.required != 0 || isCompleted) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("question_id", question.questionId);
                            jsonObject.put("option_id", null);
                            jsonObject.put("answer", "");
                            jsonObject.put("section_id", question.sectionId);
                            answerArray.put(jsonObject);
                            CalfLog.d("FreeText AnswerArray submit: ", "" + answerArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!isCompleted) {
                            new SaveSurveyAsync(SurveyActivity.this, false, false,
                                    answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    CalfLog.d("Radio Text: ", toggleButtonGroup.getCheckedRadioButtonText() + " Test");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("question_id", question.questionId);
                        jsonObject.put("option_id", null);
                        jsonObject.put("answer", toggleButtonGroup.getCheckedRadioButtonText());
                        jsonObject.put("section_id", question.sectionId);
                        answerArray.put(jsonObject);
                        CalfLog.d("Likert AnswerArray submit: ", "" + answerArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!isCompleted) {
                        new SaveSurveyAsync(SurveyActivity.this, false, false,
                                answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

                // The section advances even when the answer was saved empty. Validation failures
                // are the only way to stay on this question.
                sectionTrack++;
                renderSection();

            }
        });


        // Previous Button clicked
        btnPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String commentText = etComment.getText().toString().trim();

                if (question.isCommentBoxRequired && question.isCommentBoxMandatory && commentText.isEmpty()) {
                    Helper.hideSoftKeyboard(SurveyActivity.this, v);
                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                    return;
                } else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (commentText.length() < 5 || commentText.length() > 200)) {
                    Helper.hideSoftKeyboard(SurveyActivity.this, v);
                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (toggleButtonGroup.getCheckedRadioButtonText() == null ||
                        toggleButtonGroup.getCheckedRadioButtonText().isEmpty()) {
                    // This is the same empty-answer rule as the other buttons. A required-question
                    // toast here keeps the user on the current question.
                    if (question.required != 0 || isCompleted) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("question_id", question.questionId);
                            jsonObject.put("option_id", null);
                            jsonObject.put("answer", "");
                            jsonObject.put("section_id", question.sectionId);
                            answerArray.put(jsonObject);
                            CalfLog.d("FreeText AnswerArray submit: ", "" + answerArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!isCompleted) {
                            new SaveSurveyAsync(SurveyActivity.this, false, false,
                                    answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    CalfLog.d("Radio Text: ", toggleButtonGroup.getCheckedRadioButtonText() + " Test");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("question_id", question.questionId);
                        jsonObject.put("option_id", null);
                        jsonObject.put("answer", toggleButtonGroup.getCheckedRadioButtonText());
                        jsonObject.put("section_id", question.sectionId);
                        answerArray.put(jsonObject);
                        CalfLog.d("Likert AnswerArray submit: ", "" + answerArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!isCompleted) {
                        new SaveSurveyAsync(SurveyActivity.this, false, false,
                                answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

                // Going back first validates and saves the current answer. A mandatory comment
                // that is missing or out of range therefore blocks moving to the previous
                // question.
                previousBtnClick();

            }
        });


        // Save Button clicked
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String commentText = etComment.getText().toString().trim();

                if (question.isCommentBoxRequired && question.isCommentBoxMandatory && commentText.isEmpty()) {
                    Helper.hideSoftKeyboard(SurveyActivity.this, v);
                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                    return;
                } else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (commentText.length() < 5 || commentText.length() > 200)) {
                    Helper.hideSoftKeyboard(SurveyActivity.this, v);
                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (toggleButtonGroup.getCheckedRadioButtonText() == null ||
                        toggleButtonGroup.getCheckedRadioButtonText().isEmpty()) {
                    // Save uses the same empty-answer rule. In a completed survey, a valid press
                    // closes the screen instead of saving.
                    if (question.required != 0 || isCompleted) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("question_id", question.questionId);
                            jsonObject.put("option_id", null);
                            jsonObject.put("answer", "");
                            jsonObject.put("section_id", question.sectionId);
                            answerArray.put(jsonObject);
                            CalfLog.d("FreeText AnswerArray submit: ", "" + answerArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!isCompleted) {
                            // Only Save and Save & Submit change the two boolean flags; the
                            // navigation buttons always pass false, false. In a completed survey
                            // nothing is saved and Save just closes the screen.
                            new SaveSurveyAsync(SurveyActivity.this, false, true,
                                    answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            finish();
                        }
                    } else {
                        Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // This branch has no "Radio Text" log, unlike the other buttons; the saved
                    // JSON is the same.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("question_id", question.questionId);
                        jsonObject.put("option_id", null);
                        jsonObject.put("answer", toggleButtonGroup.getCheckedRadioButtonText());
                        jsonObject.put("section_id", question.sectionId);
                        answerArray.put(jsonObject);
                        CalfLog.d("Likert AnswerArray submit: ", "" + answerArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!isCompleted) {
                        new SaveSurveyAsync(SurveyActivity.this, false, true,
                                answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        finish();
                    }
                }


            }
        });


        // Save & Submit is made visible only on the last question of the last section of an
        // uncompleted survey.
        btnSaveSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String commentText = etComment.getText().toString().trim();

                if (question.isCommentBoxRequired && question.isCommentBoxMandatory && commentText.isEmpty()) {
                    Helper.hideSoftKeyboard(SurveyActivity.this, v);
                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                    return;
                } else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (commentText.length() < 5 || commentText.length() > 200)) {
                    Helper.hideSoftKeyboard(SurveyActivity.this, v);
                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (toggleButtonGroup.getCheckedRadioButtonText() == null ||
                        toggleButtonGroup.getCheckedRadioButtonText().isEmpty()) {
                    // This is the empty-answer rule again. It runs before the unanswered-questions
                    // check, so a required-question toast takes precedence.
                    if (question.required != 0 || isCompleted) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("question_id", question.questionId);
                            jsonObject.put("option_id", null);
                            jsonObject.put("answer", "");
                            jsonObject.put("section_id", question.sectionId);
                            answerArray.put(jsonObject);
                            CalfLog.d("FreeText AnswerArray submit: ", "" + answerArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!isCompleted) {
                            // Submitting requires unAnsweredQuestions to be empty. The answer has
                            // already been appended to answerArray by this point, so a rejected
                            // submit still leaves that entry in place.
                            if (unAnsweredQuestions.size() == 0) {
                                new SaveSurveyAsync(SurveyActivity.this, true, true,
                                        answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                Toast.makeText(SurveyActivity.this,
                                        getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            finish();
                        }
                    } else {
                        Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    CalfLog.d("Radio Text: ", toggleButtonGroup.getCheckedRadioButtonText() + " Test");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("question_id", question.questionId);
                        jsonObject.put("option_id", null);
                        jsonObject.put("answer", toggleButtonGroup.getCheckedRadioButtonText());
                        jsonObject.put("section_id", question.sectionId);
                        answerArray.put(jsonObject);
                        CalfLog.d("Likert AnswerArray submit: ", "" + answerArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This follows the same rule as the empty branch: a completed survey finishes
                    // without saving, and otherwise a submit goes through only when no mandatory
                    // questions remain unanswered.
                    if (!isCompleted) {
                        if (unAnsweredQuestions.size() == 0) {
                            new SaveSurveyAsync(SurveyActivity.this, true, true,
                                    answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            Toast.makeText(SurveyActivity.this,
                                    getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        finish();
                    }
                }

            }
        });

    }
}
