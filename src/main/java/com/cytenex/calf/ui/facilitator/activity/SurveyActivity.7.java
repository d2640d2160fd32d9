package com.cytenex.calf.ui.facilitator.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import com.cytenex.calf.R;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.Section;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Survey screen that shows one Likert-style question at a time. sectionTrack and questionTrack
 * index into sectionList and questionList, and answerArray collects one JSON object per recorded
 * answer.
 */
@SuppressWarnings("FieldCanBeLocal")
public class SurveyActivity extends BaseActivity {

    private CalfButton btnQuestionNext, btnPrevious, btnSectionNext, btnSave, btnSaveSubmit;
    private LinearLayout llQuestionLayout;
    private AppCompatEditText etComment;
    private List<Question> questionList;
    private List<Section> sectionList;
    private int sectionTrack = 0, questionTrack = 0;
    private JSONArray answerArray;
    private String sectionId = "0";
    private List<Integer> unAnsweredQuestions;
    private boolean isCompleted;
    private TextView tvCommentLabel;
    private View commentContainer, tvCommentRequired;

    /*Render likert layout*/
    private void populateLikert(final Question question) {

        // Clears the previous question's label and radio group, so the loops in the listeners
        // below only see this question's views.
        if (llQuestionLayout.getChildCount() > 0)
            llQuestionLayout.removeAllViews();
        int checkedId = -1;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llQuestionLayout.setLayoutParams(layoutParams);
        // A null question leaves the container empty and keeps the listeners from the previously
        // shown question.
        if (question != null) {

           /* check is additional comment required*/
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

            if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {
                // Newlines are removed from the stored question itself, not only from the
                // displayed text.
                question.additionalQuestion = question.additionalQuestion.replace("\n", "");

                // 4 dp converted to pixels and truncated: density 1.5 gives 6 px, density 0.75
                // gives 3 px.
                int margin = (int) (4 * getResources().getDisplayMetrics().density);

                TextView tvQuestionLabel = new TextView(this);
                tvQuestionLabel.setText(question.additionalQuestion);
                tvQuestionLabel.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                layoutParams.setMargins(margin, margin, margin, margin);
                tvQuestionLabel.setLayoutParams(layoutParams);

                tvQuestionLabel.setEllipsize(TextUtils.TruncateAt.END);
                llQuestionLayout.addView(tvQuestionLabel);
            }

            // The "Poor" test runs first, so a scale type mentioning both words builds the
            // Poor/Excellent pair. A scale type naming neither word goes to the numeric branch.
            if (question.scaleType.contains("Poor")) {

                RadioGroup radioGroup = new RadioGroup(this);

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                radioGroup.setLayoutParams(params);
                radioGroup.setOrientation(RadioGroup.HORIZONTAL);

                for (int i = 0; i < 2; i++) {

                    // The labels come from string resources, and the saved answer is the text of
                    // whichever button is checked.
                    String likertValue = (i == 0) ? getString(R.string.poor) : getString(R.string.excellent);

                    RadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(this).inflate(R.layout.likert_radio_button, null, false);
                    radioButton.setText(likertValue);
                    // Button ids equal their 0-based position. checkedId, radioGroup.check and
                    // getCheckedRadioButtonId therefore all work in positions, and -1 means
                    // nothing is selected.
                    radioButton.setId(i);
                    // i + 1 == 1 holds only for the first button and i + 1 == 2 only for the
                    // second. The stored answer, compared without regard to case, therefore
                    // selects id 0 for Poor and id 1 for Excellent.
                    if (question.answer != null && !question.answer.isEmpty() && question.answer.equalsIgnoreCase("Poor") && i + 1 == 1) {
                        checkedId = i;
                    } else if (question.answer != null && !question.answer.isEmpty() && question.answer.equalsIgnoreCase("Excellent") && i + 1 == 2) {
                        checkedId = i;
                    }
                    if (Helper.isAppBranding(this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            int color = Color.parseColor(Helper.getBrandColorCodeDark(this));
                            // Index 3 of getCompoundDrawables is the bottom drawable, tinted with
                            // the brand's dark color only from Lollipop on. Color.parseColor
                            // throws if the brand code is not a parseable color string.
                            radioButton.getCompoundDrawables()[3].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }
                    }

                    // Completed surveys show their answers faded and non-clickable.
                    if (isCompleted) {
                        radioButton.setClickable(false);
                        radioButton.setAlpha(0.5f);
                    }

                    RadioGroup.LayoutParams radioButtonParam = new RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    radioButton.setLayoutParams(radioButtonParam);

                    radioGroup.addView(radioButton);
                }
                if (checkedId != -1)
                    radioGroup.check(checkedId);
                llQuestionLayout.addView(radioGroup);
            } else if (question.scaleType.contains("Strength")) {
                RadioGroup radioGroup = new RadioGroup(this);

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                radioGroup.setLayoutParams(params);

                radioGroup.setOrientation(RadioGroup.HORIZONTAL);

                for (int i = 0; i < 2; i++) {

                    // These labels are literal text, and the checked label itself is what gets
                    // saved as the answer.
                    String likertValue = (i == 0) ? "Strength" : "Opportunity";

                    RadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(this).inflate(R.layout.likert_radio_button, null, false);
                    radioButton.setText(likertValue);
                    radioButton.setId(i);
                    if (question.answer != null && !question.answer.isEmpty() && question.answer.equalsIgnoreCase("Strength") && i + 1 == 1) {
                        checkedId = i;
                    } else if (question.answer != null && !question.answer.isEmpty() && question.answer.equalsIgnoreCase("Opportunity") && i + 1 == 2) {
                        checkedId = i;
                    }
                    if (Helper.isAppBranding(this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            int color = Color.parseColor(Helper.getBrandColorCodeDark(this));
                            radioButton.getCompoundDrawables()[3].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }
                    }

                    if (isCompleted) {
                        radioButton.setClickable(false);
                        radioButton.setAlpha(0.5f);
                    }

                    RadioGroup.LayoutParams radioButtonParam = new RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    radioButton.setLayoutParams(radioButtonParam);

                    radioGroup.addView(radioButton);
                }
                if (checkedId != -1)
                    radioGroup.check(checkedId);

                llQuestionLayout.addView(radioGroup);
            } else {

                RadioGroup radioGroup = new RadioGroup(this);

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                radioGroup.setLayoutParams(params);

                radioGroup.setOrientation(RadioGroup.HORIZONTAL);

                // Non-numeric scale types fall back to a 5-point scale. "7" gives buttons 1 to 7,
                // while 0 or a negative number gives no buttons, so the group has nothing to
                // check.
                int scaleSize = 5;
                try {
                    scaleSize = Integer.valueOf(question.scaleType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < scaleSize; i++) {

                    RadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(this).inflate(R.layout.likert_radio_button, null, false);
                    radioButton.setText(String.valueOf(i + 1));
                    radioButton.setId(i);
                    // Numeric answers must equal the label exactly, so "3" checks the button with
                    // id 2, while " 3" or "3.0" checks nothing.
                    if (question.answer != null && !question.answer.isEmpty() && question.answer.equals(String.valueOf(i + 1))) {
                        checkedId = i;
                    }
                    if (isCompleted) {
                        radioButton.setClickable(false);
                        radioButton.setAlpha(0.5f);
                    }

                    RadioGroup.LayoutParams radioButtonParam = new RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    radioButton.setLayoutParams(radioButtonParam);

                    if (Helper.isAppBranding(this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            int color = Color.parseColor(Helper.getBrandColorCodeDark(this));
                            radioButton.getCompoundDrawables()[3].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                    radioGroup.addView(radioButton);
                }
                if (checkedId != -1)
                    radioGroup.check(checkedId);
                llQuestionLayout.addView(radioGroup);
            }

            // Listeners are replaced each time a question is rendered and capture this question,
            // so every button acts on the question currently shown.
            btnQuestionNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View viewz) {

                    // The comment is trimmed before validation and saving, so a comment of only
                    // spaces counts as empty.
                    final String comment = etComment.getText().toString().trim();

                    if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comment.isEmpty()) {
                        Helper.hideSoftKeyboard(SurveyActivity.this, viewz);
                        Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                    } else if (!question.isCommentBoxRequired || !question.isCommentBoxMandatory || ((comment.length() >= 5) && (comment.length() <= 200))) {

                        List<String> answerSetList = new ArrayList<>();

                        // Only RadioGroup children are read; the optional label TextView is
                        // skipped.
                        for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
                            View view = llQuestionLayout.getChildAt(i);
                            if (view instanceof RadioGroup) {
                                final RadioGroup rgp = (RadioGroup) view;
                                if (rgp.getCheckedRadioButtonId() != -1) {
                                    // The checked id is a position index set above, and the button
                                    // is looked up through the whole activity's view tree by that
                                    // id.
                                    RadioButton answer = (RadioButton) findViewById(rgp.getCheckedRadioButtonId());
                                    CalfLog.d("Radio Text: ", answer.getText() + " Test");
                                    try {
                                        answerSetList.add(answer.getText().toString());
                                        JSONObject jObject = new JSONObject();
                                        jObject.put("question_id", question.questionId);
                                        // org.json's put removes the key when the value is null,
                                        // so option_id is absent from every Likert answer object.
                                        jObject.put("option_id", null);
                                        jObject.put("answer", answer.getText().toString());
                                        jObject.put("section_id", question.sectionId);
                                        // comment_answer is sent whenever the box is shown, even
                                        // when it is optional and left empty.
                                        if (question.isCommentBoxRequired) {
                                            jObject.put("comment_answer", comment);
                                        }
                                        // Entries are only appended here, never replaced or
                                        // cleared. Every pass through a question adds another
                                        // entry for the same question_id, and the whole
                                        // accumulated array goes to SaveSurveyAsync.
                                        answerArray.put(jObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The RadioGroup is always the last child added, after the
                                    // optional label. This condition therefore holds once per
                                    // click, and saving and navigation happen on it.
                                    if (i + 1 == llQuestionLayout.getChildCount()) {
                                        if (!isCompleted) {
                                            CalfLog.d("FreeText AnswerArray submit ", answerArray.toString());
                                            // Nothing is saved for a completed survey, but
                                            // navigation still proceeds. The flag pairs differ
                                            // only by button: false, false for navigation, false,
                                            // true for Save, true, true for Save & Submit.
                                            new SaveSurveyAsync(SurveyActivity.this, false, false, answerArray, question, sectionTrack, questionTrack)
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }

                                        // questionTrack is advanced before renderQuestion runs, so
                                        // that call sees the new position.
                                        questionTrack++;
                                        // get throws IndexOutOfBoundsException if sectionTrack is
                                        // past the end; the null check below only covers a null
                                        // entry.
                                        Section section = sectionList.get(sectionTrack);

                                        if (section == null)
                                            return;

                                        renderQuestion(section.questions);

                                        // This is true when the newly shown question is the last
                                        // of the last section. With 4 questions and 2 sections,
                                        // questionTrack 3 and sectionTrack 1 give 3 + 1 == 4 and 1
                                        // + 1 == 2. The forward buttons are then replaced by Save,
                                        // plus Save & Submit unless the survey is completed.
                                        if (questionList != null && questionList.size() > 0 &&
                                                (questionTrack + 1) == questionList.size() &&
                                                (sectionTrack + 1) == sectionList.size()) {
                                            if (!isCompleted)
                                                btnSaveSubmit.setVisibility(View.VISIBLE);
                                            btnSave.setVisibility(View.VISIBLE);
                                            btnSectionNext.setVisibility(View.GONE);
                                            btnQuestionNext.setVisibility(View.GONE);
                                        }
                                        return;
                                    }
                                } else {
                                    // A required value of 0 blocks moving on with a toast while
                                    // the survey is editable. Only a value of 1 records an empty
                                    // answer and advances. Any other value, or 0 on a completed
                                    // survey, leaves the click with no effect.
                                    if ((i + 1 == llQuestionLayout.getChildCount()) && (question.required == 0) && !isCompleted) {
                                        Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                                    } else if ((i + 1 == llQuestionLayout.getChildCount()) && (question.required == 1) && (answerSetList.size() == 0)) {
                                        try {
                                            JSONObject jObject = new JSONObject();
                                            jObject.put("question_id", question.questionId);
                                            jObject.put("option_id", null);
                                            jObject.put("answer", "");
                                            jObject.put("section_id", question.sectionId);
                                            if (question.isCommentBoxRequired) {
                                                jObject.put("comment_answer", comment);
                                            }
                                            answerArray.put(jObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (!isCompleted) {
                                            CalfLog.d("answerList.size() else: " + answerSetList.size());
                                            CalfLog.d("FreeText AnswerArray submit else: ", answerArray.toString());
                                            new SaveSurveyAsync(SurveyActivity.this, false, false, answerArray, question, sectionTrack, questionTrack)
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }

                                        questionTrack++;
                                        Section section = sectionList.get(sectionTrack);

                                        if (section == null)
                                            return;

                                        renderQuestion(section.questions);

                                        if (questionList != null && questionList.size() > 0 &&
                                                (questionTrack + 1) == questionList.size() &&
                                                (sectionTrack + 1) == sectionList.size()) {
                                            if (!isCompleted)
                                                btnSaveSubmit.setVisibility(View.VISIBLE);
                                            btnSave.setVisibility(View.VISIBLE);
                                            btnSectionNext.setVisibility(View.GONE);
                                            btnQuestionNext.setVisibility(View.GONE);
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        Helper.hideSoftKeyboard(SurveyActivity.this, viewz);
                        Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            btnSectionNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    final String comment = etComment.getText().toString().trim();

                    if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comment.isEmpty()) {
                        Helper.hideSoftKeyboard(SurveyActivity.this, view);
                        Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                    } else if (!question.isCommentBoxRequired || !question.isCommentBoxMandatory || ((comment.length() >= 5) && (comment.length() <= 200))) {
                        List<String> answerList = new ArrayList<>();

                        for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
                            View view1 = llQuestionLayout.getChildAt(i);
                            if (view1 instanceof RadioGroup) {
                                final RadioGroup rgp = (RadioGroup) view1;

                                if (rgp.getCheckedRadioButtonId() != -1) {

                                    RadioButton answer = (RadioButton) findViewById(rgp.getCheckedRadioButtonId());
                                    CalfLog.d("Radio Text: ", answer.getText() + " Test");
                                    try {
                                        answerList.add(answer.getText().toString());
                                        JSONObject jObject = new JSONObject();
                                        jObject.put("question_id", question.questionId);
                                        jObject.put("option_id", null);
                                        jObject.put("answer", answer.getText().toString());
                                        jObject.put("section_id", question.sectionId);
                                        if (question.isCommentBoxRequired) {
                                            jObject.put("comment_answer", comment);
                                        }
                                        answerArray.put(jObject);

                                        CalfLog.d("FreeText AnswerArray submit: ", answerArray.toString());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (i + 1 == llQuestionLayout.getChildCount()) {
                                        if (!isCompleted) {
                                            new SaveSurveyAsync(SurveyActivity.this, false, false, answerArray, question, sectionTrack, questionTrack)
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                        // Moving to another section goes through renderSection
                                        // rather than renderQuestion.
                                        sectionTrack++;
                                        renderSection();
                                        return;
                                    }
                                } else {
                                    // Unlike Next, any required value other than a blocking 0
                                    // records an empty answer here. On a completed survey even 0
                                    // falls through, appends an empty answer and moves to the next
                                    // section.
                                    if ((i + 1 == llQuestionLayout.getChildCount()) && (question.required == 0) && !isCompleted) {
                                        Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                                    } else if ((i + 1 == llQuestionLayout.getChildCount()) && (answerList.size() == 0)) {
                                        try {
                                            JSONObject jObject = new JSONObject();
                                            jObject.put("question_id", question.questionId);
                                            jObject.put("option_id", null);
                                            jObject.put("answer", "");
                                            jObject.put("section_id", question.sectionId);
                                            if (question.isCommentBoxRequired) {
                                                jObject.put("comment_answer", comment);
                                            }
                                            answerArray.put(jObject);

                                            CalfLog.d("FreeText AnswerArray submit: ", answerArray.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (!isCompleted) {
                                            new SaveSurveyAsync(SurveyActivity.this, false, false, answerArray, question, sectionTrack, questionTrack)
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                        sectionTrack++;
                                        renderSection();
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        Helper.hideSoftKeyboard(SurveyActivity.this, view);
                        Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            btnPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    final String comment = etComment.getText().toString().trim();

                    if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comment.isEmpty()) {
                        Helper.hideSoftKeyboard(SurveyActivity.this, view);
                        Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                    } else if (!question.isCommentBoxRequired || !question.isCommentBoxMandatory || ((comment.length() >= 5) && (comment.length() <= 200))) {

                        List<String> answerList = new ArrayList<>();

                        for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
                            View view1 = llQuestionLayout.getChildAt(i);
                            if (view1 instanceof RadioGroup) {
                                final RadioGroup rgp = (RadioGroup) view1;
                                if (rgp.getCheckedRadioButtonId() != -1) {
                                    RadioButton answer = (RadioButton) findViewById(rgp.getCheckedRadioButtonId());
                                    CalfLog.d("Radio Text: ", answer.getText() + " Test");
                                    try {
                                        answerList.add(answer.getText().toString());
                                        JSONObject jObject = new JSONObject();
                                        jObject.put("question_id", question.questionId);
                                        jObject.put("option_id", null);
                                        jObject.put("answer", answer.getText().toString());
                                        jObject.put("section_id", question.sectionId);
                                        if (question.isCommentBoxRequired) {
                                            jObject.put("comment_answer", comment);
                                        }
                                        answerArray.put(jObject);

                                        CalfLog.d("FreeText AnswerArray submit: ", answerArray.toString());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (i + 1 == llQuestionLayout.getChildCount()) {
                                        if (!isCompleted) {
                                            new SaveSurveyAsync(SurveyActivity.this, false, false, answerArray, question, sectionTrack, questionTrack)
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                        // Previous stores the current answer first, under the same
                                        // comment checks as the forward buttons, and only then
                                        // steps back.
                                        previousBtnClick();
                                        return;
                                    }
                                } else {
                                    if ((i + 1 == llQuestionLayout.getChildCount()) && (question.required == 0) && !isCompleted) {
                                        // On a completed survey a required value of 0 does not
                                        // block, and an empty answer is appended before going
                                        // back.
                                        Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                                    } else if ((i + 1 == llQuestionLayout.getChildCount()) && (answerList.size() == 0)) {
                                        try {
                                            JSONObject jObject = new JSONObject();
                                            jObject.put("question_id", question.questionId);
                                            jObject.put("option_id", null);
                                            jObject.put("answer", "");
                                            jObject.put("section_id", question.sectionId);
                                            if (question.isCommentBoxRequired) {
                                                jObject.put("comment_answer", comment);
                                            }
                                            answerArray.put(jObject);

                                            CalfLog.d("FreeText AnswerArray submit: ", answerArray.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (!isCompleted) {
                                            new SaveSurveyAsync(SurveyActivity.this, false, false, answerArray, question, sectionTrack, questionTrack)
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                        previousBtnClick();
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        Helper.hideSoftKeyboard(SurveyActivity.this, view);
                        Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final String comment = etComment.getText().toString().trim();

                    if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comment.isEmpty()) {
                        Helper.hideSoftKeyboard(SurveyActivity.this, view);
                        Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                    } else if (!question.isCommentBoxRequired || !question.isCommentBoxMandatory || ((comment.length() >= 5) && (comment.length() <= 200))) {

                        List<String> answerList = new ArrayList<>();

                        for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
                            View view1 = llQuestionLayout.getChildAt(i);
                            if (view1 instanceof RadioGroup) {
                                final RadioGroup rgp = (RadioGroup) view1;
                                if (rgp.getCheckedRadioButtonId() != -1) {
                                    RadioButton answer = (RadioButton) findViewById(rgp.getCheckedRadioButtonId());
                                    CalfLog.d("Radio Text: ", answer.getText() + " Test");
                                    try {
                                        answerList.add(answer.getText().toString());
                                        JSONObject jObject = new JSONObject();
                                        jObject.put("question_id", question.questionId);
                                        jObject.put("option_id", null);
                                        jObject.put("answer", answer.getText().toString());
                                        jObject.put("section_id", question.sectionId);
                                        if (question.isCommentBoxRequired) {
                                            jObject.put("comment_answer", comment);
                                        }
                                        answerArray.put(jObject);

                                        CalfLog.d("FreeText AnswerArray submit: ", answerArray.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The keyboard is hidden before the save starts or the screen
                                    // closes.
                                    Helper.hideSoftKeyboard(SurveyActivity.this, view);
                                    if (i + 1 == llQuestionLayout.getChildCount()) {
                                        if (!isCompleted) {
                                            new SaveSurveyAsync(SurveyActivity.this, false, true, answerArray, question, sectionTrack, questionTrack)
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            // For a completed survey, Save closes the screen
                                            // without saving.
                                            finish();
                                        }
                                    }
                                } else {
                                    // As with Section Next and Previous, a completed survey skips
                                    // the blocking toast and falls through to record an empty
                                    // answer.
                                    if ((i + 1 == llQuestionLayout.getChildCount()) && (question.required == 0) && !isCompleted) {
                                        Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                                    } else if ((i + 1 == llQuestionLayout.getChildCount()) && (answerList.size() == 0)) {
                                        try {
                                            JSONObject jObject = new JSONObject();
                                            jObject.put("question_id", question.questionId);
                                            jObject.put("option_id", null);
                                            jObject.put("answer", "");
                                            jObject.put("section_id", question.sectionId);
                                            if (question.isCommentBoxRequired) {
                                                jObject.put("comment_answer", comment);
                                            }
                                            answerArray.put(jObject);
                                            CalfLog.d("FreeText AnswerArray submit: ", answerArray.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Helper.hideSoftKeyboard(SurveyActivity.this, view);
                                        if (!isCompleted) {
                                            new SaveSurveyAsync(SurveyActivity.this, false, true, answerArray, question, sectionTrack, questionTrack)
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Helper.hideSoftKeyboard(SurveyActivity.this, view);
                        Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            btnSaveSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String comment = etComment.getText().toString().trim();

                    if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comment.isEmpty()) {
                        Helper.hideSoftKeyboard(SurveyActivity.this, view);
                        Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                    } else if (!question.isCommentBoxRequired || !question.isCommentBoxMandatory || ((comment.length() >= 5) && (comment.length() <= 200))) {
                        List<String> answerList = new ArrayList<>();

                        for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
                            View view1 = llQuestionLayout.getChildAt(i);
                            if (view1 instanceof RadioGroup) {
                                final RadioGroup rgp = (RadioGroup) view1;
                                if (rgp.getCheckedRadioButtonId() != -1) {
                                    RadioButton answer = (RadioButton) findViewById(rgp.getCheckedRadioButtonId());
                                    CalfLog.d("Radio Text: ", answer.getText() + " Test");
                                    try {
                                        answerList.add(answer.getText().toString());
                                        JSONObject jObject = new JSONObject();
                                        jObject.put("question_id", question.questionId);
                                        jObject.put("option_id", null);
                                        jObject.put("answer", answer.getText().toString());
                                        jObject.put("section_id", question.sectionId);
                                        if (question.isCommentBoxRequired) {
                                            jObject.put("comment_answer", comment);
                                        }
                                        answerArray.put(jObject);

                                        CalfLog.d("FreeText AnswerArray submit: ", answerArray.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Helper.hideSoftKeyboard(SurveyActivity.this, view);
                                    if (i + 1 == llQuestionLayout.getChildCount()) {
                                        if (!isCompleted) {
                                            // Submission is refused while any question is listed
                                            // as unanswered. The current answer has still already
                                            // been appended to answerArray above.
                                            if (unAnsweredQuestions.size() == 0) {
                                                new SaveSurveyAsync(SurveyActivity.this, true, true, answerArray, question, sectionTrack, questionTrack)
                                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            } else {
                                                Toast.makeText(SurveyActivity.this, getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            finish();
                                        }
                                    }
                                } else {
                                    // Same rule as the other buttons: 0 blocks only while
                                    // editable. Otherwise an empty answer is appended before the
                                    // submit check below.
                                    if ((i + 1 == llQuestionLayout.getChildCount()) && (question.required == 0) && !isCompleted) {
                                        Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                                    } else if ((i + 1 == llQuestionLayout.getChildCount()) && (answerList.size() == 0)) {
                                        try {
                                            JSONObject jObject = new JSONObject();
                                            jObject.put("question_id", question.questionId);
                                            jObject.put("option_id", null);
                                            jObject.put("answer", "");
                                            jObject.put("section_id", question.sectionId);
                                            if (question.isCommentBoxRequired) {
                                                jObject.put("comment_answer", comment);
                                            }
                                            answerArray.put(jObject);

                                            CalfLog.d("FreeText AnswerArray submit: ", answerArray.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Helper.hideSoftKeyboard(SurveyActivity.this, view);
                                        if (!isCompleted) {
                                            if (unAnsweredQuestions.size() == 0) {
                                                new SaveSurveyAsync(SurveyActivity.this, true, true, answerArray, question, sectionTrack, questionTrack)
                                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            } else {
                                                Toast.makeText(SurveyActivity.this, getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Helper.hideSoftKeyboard(SurveyActivity.this, view);
                        Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }
}
