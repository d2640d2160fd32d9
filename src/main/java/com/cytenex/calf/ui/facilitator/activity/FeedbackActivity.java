/*
 * Runs a feedback questionnaire held in memory. onCreate builds one section with a single
 * question: a Likert percentage question when the Metric extra is set, a single-choice
 * recommendation question otherwise. renderSection and renderQuestion walk the sections using the
 * shared sectionTrack and questionTrack indices, and they switch which of the Next, Section Next,
 * Save and Save-and-submit buttons is visible. For each question, populateLikert or populateSingle
 * rebuilds llQuestionLayout and re-binds the button listeners, which append JSON answers to
 * answerArray and advance the indices. Save starts SaveLapFeedbackAsync, which posts the chosen
 * option text, then returns a result to the caller or opens SurveyActivity.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Option;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.Section;
import com.cytenex.calf.ui.common.activity.BaseActivity;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The index and answer fields below are read and written from click listeners and AsyncTask
 * callbacks, which Android runs on the main thread. Only doInBackground reads fields off that
 * thread: courseId, eventId and isTypeMetric, which are set once in onCreate.
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Sections in display order. onCreate fills it through one of prepareMetricData or
     * prepareSurveyData before initView renders it, so here it holds a single section.
     */
    private List<Section> sectionList;
    /**
     * Index of the section on screen, advanced by the Section Next listeners. When it equals
     * sectionList.size(), renderSection treats it as past the end and only switches to the Save
     * button.
     */
    private int sectionTrack = 0;
    /**
     * Index of the question within the current section. renderSection resets it to 0, and the Next
     * listeners increment it before calling renderQuestion.
     */
    private int questionTrack = 0;
    /**
     * Both views are bound in initView. renderSection puts the section description into
     * txtSectionNo and hides txtSectionName.
     */
    private TextView txtSectionNo, txtSectionName;
    /**
     * renderSection, renderQuestion and the Next listeners switch the visibility of these buttons.
     * btnSaveSubmit is only made visible on the last question of the last section, and only when
     * isCompleted is false.
     */
    private CalfButton btnQuestionNext, btnSectionNext, btnSave, btnSaveSubmit;
    /**
     * Each populate method clears and refills this container. The listeners scan its children and
     * read the answer from the RadioGroup, which both populate methods add as the last child.
     */
    private LinearLayout llQuestionLayout;
    /**
     * Questions of the current section, set by renderQuestion. The Next listeners compare
     * questionTrack + 1 with its size to detect the last question.
     */
    private List<Question> questionList;
    /**
     * JSON answer objects appended by the listeners, each with question_id and answer, plus
     * section_id for Likert. renderSection replaces it with a new empty array for every section it
     * renders.
     */
    private JSONArray answerArray;
    /**
     * Read from the launching Intent, and 0 when an extra is absent. courseId and eventId go into
     * the save request, and all three are forwarded to SurveyActivity after a survey save.
     */
    private int courseId, moduleId, eventId;
    /**
     * From the Intent. It disables the Likert buttons, keeps btnSaveSubmit hidden, and makes the
     * Likert Save button finish instead of uploading.
     */
    private boolean isCompleted;
    /**
     * Forwarded to SurveyActivity after a successful survey save. It is null when the extra is
     * missing.
     */
    private String courseTitle;
    /**
     * Chooses the Likert metric question over the single-choice survey, is passed to
     * surveyFeedback, and decides the CourseType put into the result Intent.
     */
    private boolean isTypeMetric;

    /**
     * super is not called, so Back never closes the screen directly. The screen only closes
     * through the dialog's positive button or the save flow.
     */
    @Override
    public void onBackPressed() {
        askForConfirmation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.activity_survey_assessment);
        // sectionList must exist before the prepare methods add to it and before initView renders
        // from it.
        sectionList = new ArrayList<>();
        // getIntExtra and getBooleanExtra fall back to 0 and false, so a launch without extras
        // sends 0 ids to the server.
        courseId = getIntent().getIntExtra("CourseId", 0);
        moduleId = getIntent().getIntExtra("ModuleId", 0);
        eventId = getIntent().getIntExtra("EventId", 0);
        isCompleted = getIntent().getBooleanExtra("isCompleted", false);
        courseTitle = getIntent().getStringExtra("CourseTitle");
        isTypeMetric = getIntent().getBooleanExtra("Metric", false);
        // The toolbar and its title view are looked up with ids from the
        // com.cytenex.licious_academy R class, not this package's R.
        CalfToolBar toolbar = findViewById(com.cytenex.licious_academy.R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = (CalfTextView) toolbar.findViewById(com.cytenex.licious_academy.R.id.toolbar_title);
        View goLive = findViewById(R.id.btn_container);
        goLive.setVisibility(View.VISIBLE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden so that only the custom toolbar text shows. That text is
        // set only when setSupportActionBar produced an action bar.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            tvTitle.setText(getString(R.string.course_feedback));
        }

        // Exactly one section is built, chosen by the Metric extra. This must happen before
        // initView, because renderSection reads sectionList immediately.
        if (isTypeMetric)
            prepareMetricData();
        else
            prepareSurveyData();

        // Must run after setContentView, since initView looks up views in the inflated layout and
        // renders the first section right away.
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes through the same confirmation as Back. super is still called and its
        // value returned.
        if (item.getItemId() == android.R.id.home) {
            askForConfirmation();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a two-button dialog, and only the positive button acts. In metric mode it sets
     * RESULT_OK with isRefresh and CourseType "Metric" so the caller can refresh. In survey mode
     * it finishes without setting a result, so the caller receives the default RESULT_CANCELED.
     */
    private void askForConfirmation() {

        Helper.showConfirmationAlertTwoButton(this, getString(
                R.string.do_you_want_back), new ConfirmationAlertCallback() {
            @Override
            public void onNeutralButtonClick() {
            }

            @Override
            public void onPositiveButtonClick() {
                if (isTypeMetric) {
                    Intent result = new Intent();
                    result.putExtra("isRefresh", true);
                    result.putExtra("CourseType", "Metric");
                    setResult(RESULT_OK, result);
                }
                finish();
            }

            @Override
            public void onNegativeButtonClick() {
            }

        });

    }


    /**
     * Binds the views used by the render and populate methods, then renders section 0. The buttons
     * must be bound before renderSection, because it changes their visibility straight away.
     */
    private void initView() {
        llQuestionLayout = findViewById(R.id.ll_question_layout);
        btnQuestionNext = findViewById(R.id.btn_question_next);
        btnSectionNext = findViewById(R.id.btn_section_next);
        btnSave = findViewById(R.id.btn_section_save);
        btnSaveSubmit = findViewById(R.id.btn_save_submit);
        txtSectionNo = findViewById(R.id.txt_section_no);
        txtSectionName = findViewById(R.id.txt_section_name);
        renderSection();
    }

    /**
     * Rebuilds llQuestionLayout for a Likert question: optional additional text, then one
     * horizontal RadioGroup of equal-width buttons. It then re-binds the Next, Section Next and
     * Save listeners so they capture this question. Each call replaces the listeners left by the
     * previous question. When question is null, nothing is drawn and the old listeners stay.
     */
    private void populateLikert(final Question question) {
        // Old views are removed so that the listeners' child scan only sees this question's text
        // and group.
        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llQuestionLayout.setLayoutParams(params);
        if (question != null) {
            if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {

                // A 4 dp margin converted to pixels and truncated: density 2.0 gives 8 px and
                // density 1.5 gives 6 px.
                final float scale = getResources().getDisplayMetrics().density;

                int dps = (int) (4 * scale);

                TextView textView = new TextView(this);
                textView.setText(question.additionalQuestion);
                textView.setTextColor(androidx.core.content.ContextCompat.getColor(this, android.R.color.black));
                params.setMargins(dps, dps, dps, dps);
                textView.setLayoutParams(params);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                llQuestionLayout.addView(textView);
            }

            RadioGroup radioGroup = new RadioGroup(this);
            radioGroup.setLayoutParams(
                    new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            radioGroup.setOrientation(LinearLayout.HORIZONTAL);
            // -1 means no stored answer. Otherwise it becomes the index of the button to
            // pre-check.
            int checkedPosition = -1;
            for (int i = 0; i < question.options.size(); i++) {
                Option option = question.options.get(i);
                AppCompatRadioButton radioButton =
                        (AppCompatRadioButton) LayoutInflater.from(this).inflate(
                                R.layout.likert_radio_button, null, false);
                radioButton.setText(option.title);
                // Each button's id is its 0-based option index. getCheckedRadioButtonId returns -1
                // only when nothing is checked, so id 0 is a valid selection.
                radioButton.setId(i);
                // Likert answers are stored as a 1-based position. For example, an answer of "3"
                // pre-checks the third button, whose id is 2.
                if (question.answer != null && !question.answer.isEmpty() &&
                        question.answer.equals(String.valueOf(i + 1)))
                    checkedPosition = i;
                // Completed feedback is shown read-only: the buttons still display the stored
                // choice but cannot be changed.
                if (isCompleted)
                    radioButton.setEnabled(false);
                // A weight of 1.0 on every button splits the horizontal group evenly, so the five
                // metric options each take a fifth of the width.
                radioButton.setLayoutParams(
                        new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                // The tint is applied only when branding is enabled and the device runs API 21 or
                // later, and it uses the dark brand color.
                if (Helper.isAppBranding(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int customColor = Color.parseColor(Helper.getBrandColorCodeDark(this));
                    // tint the drawable placed below the button text
                    radioButton.getCompoundDrawables()[3].setColorFilter(customColor,
                            PorterDuff.Mode.SRC_ATOP);
                }
                radioGroup.addView(radioButton);
            }
            // Pre-checks the stored answer by id, which equals its index, once all buttons are in
            // the group.
            if (checkedPosition != -1)
                radioGroup.check(checkedPosition);
            llQuestionLayout.addView(radioGroup);

            // Next records the checked option's text as this question's answer, then advances
            // questionTrack and renders the next question of the current section. The break at the
            // end of the if block stops the loop at the first RadioGroup. Because that group is
            // the last child, the i + 1 == childCount checks hold for it.
            btnQuestionNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> answerList = new ArrayList<>();
                    for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
                        View childView = llQuestionLayout.getChildAt(i);
                        if (childView instanceof RadioGroup) {
                            RadioGroup radioGroup = (RadioGroup) childView;
                            int selectedId = radioGroup.getCheckedRadioButtonId();
                            if (selectedId != -1) {
                                RadioButton current_radiobutton =
                                        findViewById(radioGroup.getCheckedRadioButtonId());
                                CalfLog.d("Radio Text: ", current_radiobutton.getText() + " Test");
                                try {
                                    answerList.add(current_radiobutton.getText().toString());
                                    // A Likert entry carries the option text as its answer, plus
                                    // the section id.
                                    JSONObject singleAnswer = new JSONObject();
                                    singleAnswer.put("question_id", question.questionId);
                                    // org.json removes a key when put is given a null value, so
                                    // option_id does not appear in the output. With the metric
                                    // data, the entry serializes like
                                    // {"question_id":1,"answer":"41 - 60%","section_id":"1"}.
                                    singleAnswer.put("option_id", null);
                                    singleAnswer.put("answer",
                                            current_radiobutton.getText().toString());
                                    singleAnswer.put("section_id", question.sectionId);
                                    answerArray.put(singleAnswer);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Advancing happens only on the last child, which the group always
                                // is here.
                                if ((i + 1 == llQuestionLayout.getChildCount())) {
                                    // questionTrack moves first so that renderQuestion shows the
                                    // next question. If it reaches the list size, renderQuestion
                                    // draws nothing, and this question's views and listeners
                                    // remain.
                                    questionTrack++;
                                    Section section = sectionList.get(sectionTrack);
                                    if (section == null)
                                        return;

                                    renderQuestion(section.questions);
                                    // If the newly shown question is the last one of the last
                                    // section, Save (and Save-and-submit when not completed)
                                    // replace the two Next buttons.
                                    if (questionList != null && questionList.size() > 0) {
                                        if (questionTrack + 1 == questionList.size()) {
                                            if (sectionTrack + 1 == sectionList.size()) {
                                                if (!isCompleted)
                                                    btnSaveSubmit.setVisibility(View.VISIBLE);
                                                btnSave.setVisibility(View.VISIBLE);
                                                btnSectionNext.setVisibility(View.GONE);
                                                btnQuestionNext.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            } else if ((i + 1 == llQuestionLayout.getChildCount()) &&
                                    question.required == 0 && !isCompleted) {
                                // Nothing is checked, the required flag is 0 (the value for which
                                // renderQuestionData shows the required label) and the feedback is
                                // not completed. The tap only warns and stays on the question.
                                Toast.makeText(FeedbackActivity.this,
                                        getString(R.string.required_quest_not_answered),
                                        Toast.LENGTH_SHORT).show();
                            } else if ((i + 1 == llQuestionLayout.getChildCount()) &&
                                    question.required == 1 && answerList.size() == 0) {
                                // Nothing is checked and the required flag is 1, so an empty
                                // answer is recorded and the question advances. answerList is
                                // always empty here because only the checked branch fills it. When
                                // isCompleted is true and the flag is 0, neither branch runs and
                                // the tap does nothing.
                                try {
                                    JSONObject singleAnswer = new JSONObject();
                                    singleAnswer.put("question_id", question.questionId);
                                    singleAnswer.put("option_id", null);
                                    singleAnswer.put("answer", "");
                                    singleAnswer.put("section_id", question.sectionId);
                                    answerArray.put(singleAnswer);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                questionTrack++;
                                Section section = sectionList.get(sectionTrack);
                                if (section == null)
                                    return;

                                renderQuestion(section.questions);
                                if (questionList != null && questionList.size() > 0) {
                                    if (questionTrack + 1 == questionList.size()) {
                                        if (sectionTrack + 1 == sectionList.size()) {
                                            if (!isCompleted)
                                                btnSaveSubmit.setVisibility(View.VISIBLE);
                                            btnSave.setVisibility(View.VISIBLE);
                                            btnSectionNext.setVisibility(View.GONE);
                                            btnQuestionNext.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                            // Only the first RadioGroup is processed.
                            break;
                        }


                    }

                }
            });
            // Section Next records the answer the same way as Next, then increments sectionTrack
            // and calls renderSection. renderSection resets questionTrack and replaces
            // answerArray, so the entries added here are not in the next section's array.
            btnSectionNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    List<String> answerList = new ArrayList<>();
                    for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
                        View childView = llQuestionLayout.getChildAt(i);
                        if (childView instanceof RadioGroup) {
                            RadioGroup radioGroup = (RadioGroup) childView;
                            int selectedId = radioGroup.getCheckedRadioButtonId();
                            if (selectedId != -1) {
                                RadioButton current_radiobutton =
                                        findViewById(radioGroup.getCheckedRadioButtonId());
                                CalfLog.d("Radio Text: ", current_radiobutton.getText() + " Test");
                                try {
                                    answerList.add(current_radiobutton.getText().toString());
                                    JSONObject singleAnswer = new JSONObject();
                                    singleAnswer.put("question_id", question.questionId);
                                    singleAnswer.put("option_id", null);
                                    singleAnswer.put("answer",
                                            current_radiobutton.getText().toString());
                                    singleAnswer.put("section_id", question.sectionId);
                                    answerArray.put(singleAnswer);
                                    CalfLog.d("FreeText AnswerArray submit: ", answerArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A checked group that is not the last child is skipped. The last
                                // one falls through to the section advance below.
                                if (i + 1 != llQuestionLayout.getChildCount())
                                    continue;
                            } else if ((i + 1 == llQuestionLayout.getChildCount()) &&
                                    question.required == 0 && !isCompleted) {
                                // Because this is the last child, continue ends the loop without
                                // advancing the section.
                                Toast.makeText(FeedbackActivity.this,
                                        getString(R.string.required_quest_not_answered),
                                        Toast.LENGTH_SHORT).show();
                                continue;
                            } else if ((i + 1 == llQuestionLayout.getChildCount()) &&
                                    answerList.size() == 0) {
                                // Unlike Next, this branch does not test the required flag. So
                                // when isCompleted is true and the flag is 0, an unanswered
                                // question records an empty answer and the section still advances.
                                try {
                                    JSONObject singleAnswer = new JSONObject();
                                    singleAnswer.put("question_id", question.questionId);
                                    singleAnswer.put("option_id", null);
                                    singleAnswer.put("answer", "");
                                    singleAnswer.put("section_id", question.sectionId);
                                    answerArray.put(singleAnswer);
                                    CalfLog.d("FreeText AnswerArray submit: ", answerArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                // Unanswered children that are not last leave the section
                                // unchanged.
                                continue;
                            }
                            // Reached only from the last child, after either a real or an empty
                            // answer has been appended.
                            sectionTrack++;
                            renderSection();
                            break;
                        }

                    }
                }
            });
            // Save records the answer, then either uploads the checked option's text with
            // SaveLapFeedbackAsync or, for completed feedback, just closes the screen.
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> answerList = new ArrayList<>();
                    for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
                        View childView = llQuestionLayout.getChildAt(i);
                        if (childView instanceof RadioGroup) {
                            RadioGroup radioGroup = (RadioGroup) childView;
                            int selectedId = radioGroup.getCheckedRadioButtonId();
                            if (selectedId != -1) {
                                RadioButton current_radiobutton =
                                        findViewById(radioGroup.getCheckedRadioButtonId());
                                CalfLog.d("Radio Text: ", current_radiobutton.getText() + " Test");
                                try {
                                    answerList.add(current_radiobutton.getText().toString());

                                    JSONObject singleAnswer = new JSONObject();
                                    singleAnswer.put("question_id", question.questionId);
                                    singleAnswer.put("option_id", null);
                                    singleAnswer.put("answer",
                                            current_radiobutton.getText().toString());
                                    singleAnswer.put("section_id", question.sectionId);
                                    answerArray.put(singleAnswer);
                                    CalfLog.d("FreeText AnswerArray submit: ", answerArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Closes the soft keyboard before the progress dialog appears or
                                // the screen finishes.
                                Helper.hideSoftKeyboard(FeedbackActivity.this, v);

                                if ((i + 1 == llQuestionLayout.getChildCount())) {
                                    if (!isCompleted) {
                                        // Only the checked button's text is sent; answerArray is
                                        // only logged by the task. executeOnExecutor with
                                        // THREAD_POOL_EXECUTOR runs the task in parallel with
                                        // other AsyncTasks rather than on the default serial
                                        // executor.
                                        new SaveLapFeedbackAsync(FeedbackActivity.this,
                                                current_radiobutton.getText().toString()).
                                                executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        finish();
                                    }
                                }
                            } else if ((i + 1 == llQuestionLayout.getChildCount()) &&
                                    question.required == 0 && !isCompleted) {
                                // Nothing is checked on a flag-0 question that is not completed,
                                // so Save only warns and uploads nothing.
                                Toast.makeText(FeedbackActivity.this,
                                        getString(R.string.required_quest_not_answered),
                                        Toast.LENGTH_SHORT).show();
                            } else if ((i + 1 == llQuestionLayout.getChildCount()) &&
                                    answerList.size() == 0) {
                                // In every other unanswered case an empty answer is recorded.
                                // Completed feedback then closes. With a required flag of 1 and
                                // incomplete feedback, nothing is uploaded and the screen stays.
                                try {
                                    JSONObject singleAnswer = new JSONObject();
                                    singleAnswer.put("question_id", question.questionId);
                                    singleAnswer.put("option_id", null);
                                    singleAnswer.put("answer", "");
                                    singleAnswer.put("section_id", question.sectionId);
                                    answerArray.put(singleAnswer);
                                    CalfLog.d("FreeText AnswerArray submit: ", answerArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Helper.hideSoftKeyboard(FeedbackActivity.this, v);
                                if (isCompleted) {
                                    finish();
                                }

                            }
                            // Only the first RadioGroup is processed.
                            break;
                        }

                    }
                }
            });

        }
    }

    /**
     * Rebuilds llQuestionLayout for a single-choice question: optional additional text, then a
     * RadioGroup whose buttons are tagged with their optionId. It then re-binds the three button
     * listeners to this question. When the question is null or has no options, no listeners are
     * bound and those of the previous question remain.
     */
    private void populateSingle(final Question question) {
        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }
        if (question != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            llQuestionLayout.setLayoutParams(params);
            if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {

                final float scale = getResources().getDisplayMetrics().density;

                // The same 4 dp margin as in populateLikert; at density 3.0 it gives 12 px.
                int dps = (int) (4 * scale);

                TextView textView = new TextView(this);
                textView.setText(question.additionalQuestion);
                textView.setTextColor(androidx.core.content.ContextCompat.getColor(this, android.R.color.black));
                params.setMargins(dps, dps, dps, dps);
                textView.setLayoutParams(params);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                llQuestionLayout.addView(textView);
            }
            if (question.options != null && question.options.size() > 0) {
                // RadioGroup's default vertical orientation stacks the options. Unlike the Likert
                // group, these buttons are not disabled when isCompleted is set.
                RadioGroup radioGroup = new RadioGroup(this);
                int checkedPosition = -1;
                for (int i = 0; i < question.options.size(); i++) {
                    Option option = question.options.get(i);
                    AppCompatRadioButton appCompatRadioButton =
                            (AppCompatRadioButton) LayoutInflater.from(this).inflate(
                                    R.layout.radio_button_layout, null, false);
                    // Branding tints the radio circle itself through a compat tint list, instead
                    // of a compound drawable as in populateLikert.
                    if (Helper.isAppBranding(FeedbackActivity.this) &&
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int customColor = Color.parseColor(
                                Helper.getBrandColorCodeDark(FeedbackActivity.this));
                        ColorStateList colorStateList = ColorStateList.valueOf(customColor);
                        CompoundButtonCompat.setButtonTintList(appCompatRadioButton, colorStateList);
                    }
                    // Ids are 0-based indexes, so getCheckedRadioButtonId returns 0 for the first
                    // option and -1 for none.
                    appCompatRadioButton.setId(i);
                    // Pre-selection reads each option's own answer and compares it with that
                    // option's id. For example, the option with optionId 4 is checked when its
                    // answer is "4".
                    if (option.answer != null && !option.answer.isEmpty() &&
                            option.answer.equals(String.valueOf(option.optionId)))
                        checkedPosition = i;
                    // The tag carries the optionId that the listeners store as the answer; they
                    // cast it back to Integer.
                    appCompatRadioButton.setTag(option.optionId);
                    appCompatRadioButton.setText(option.title);
                    radioGroup.addView(appCompatRadioButton);
                }

                if (checkedPosition != -1)
                    radioGroup.check(checkedPosition);

                llQuestionLayout.addView(radioGroup);

                // Next stores the checked option's id, read from its tag, rather than its text. It
                // adds no section_id, then advances to the next question in the section.
                btnQuestionNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Integer> answerList = new ArrayList<>();

                        for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
                            View childView = llQuestionLayout.getChildAt(i);
                            if (childView instanceof RadioGroup) {
                                RadioGroup radioGroup = (RadioGroup) childView;
                                int selectedId = radioGroup.getCheckedRadioButtonId();
                                if (selectedId != -1) {
                                    RadioButton current_radiobutton =
                                            findViewById(radioGroup.getCheckedRadioButtonId());
                                    if ((i + 1 == llQuestionLayout.getChildCount())) {
                                        try {
                                            // Choosing the third survey option stores answer 3,
                                            // its tag. The entry serializes like
                                            // {"question_id":1,"answer":3}.
                                            answerList.add((Integer) current_radiobutton.getTag());
                                            JSONObject singleAnswer = new JSONObject();
                                            singleAnswer.put("question_id",
                                                    question.questionId);
                                            singleAnswer.put("option_id", null);
                                            singleAnswer.put("answer",
                                                    current_radiobutton.getTag());
                                            answerArray.put(singleAnswer);

                                            CalfLog.d("Single AnswerArray questNext: ",
                                                    answerArray.
                                                            toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The advance logic matches populateLikert, except that
                                        // Save-and-submit is never made visible from here.
                                        questionTrack++;
                                        Section section = sectionList.get(sectionTrack);
                                        if (section == null)
                                            return;
                                        renderQuestion(section.questions);
                                        if (questionList != null && questionList.size() > 0) {
                                            if (questionTrack + 1 == questionList.size()) {

                                                if (questionList != null && questionList.size() > 0) {
                                                    if (questionTrack + 1 == questionList.size()) {
                                                        if (sectionTrack + 1 == sectionList.size()) {
                                                            btnSave.setVisibility(View.VISIBLE);
                                                            btnSectionNext.setVisibility(View.GONE);
                                                            btnQuestionNext.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                } else if ((i + 1 == llQuestionLayout.getChildCount()) &&
                                        question.required == 0) {
                                    // Unlike the Likert version, this warning ignores isCompleted.
                                    Toast.makeText(FeedbackActivity.this,
                                            getString(R.string.required_quest_not_answered),
                                            Toast.LENGTH_SHORT).show();
                                } else if ((i + 1 == llQuestionLayout.getChildCount()) &&
                                        question.required == 1 && answerList.size() == 0) {
                                    // The required flag is 1 and nothing is checked, so an empty
                                    // answer is recorded and the question still advances.
                                    try {
                                        JSONObject singleAnswer = new JSONObject();
                                        singleAnswer.put("question_id",
                                                question.questionId);
                                        singleAnswer.put("option_id", null);
                                        singleAnswer.put("answer", "");
                                        answerArray.put(singleAnswer);

                                        CalfLog.d("Single AnswerArray questNext: ",
                                                answerArray.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    questionTrack++;
                                    Section section = sectionList.get(sectionTrack);
                                    if (section == null)
                                        return;
                                    renderQuestion(section.questions);
                                    if (questionList != null && questionList.size() > 0) {
                                        if (questionTrack + 1 == questionList.size()) {

                                            if (questionList != null && questionList.size() > 0) {
                                                if (questionTrack + 1 == questionList.size()) {
                                                    if (sectionTrack + 1 == sectionList.size()) {
                                                        btnSave.setVisibility(View.VISIBLE);
                                                        btnSectionNext.setVisibility(View.GONE);
                                                        btnQuestionNext.setVisibility(View.GONE);
                                                    }
                                                }
                                            }

                                        }
                                    }

                                }
                                // Only the first RadioGroup is processed.
                                break;
                            }
                        }
                    }
                });


                // Section Next for single choice records the tag as the answer when an option is
                // checked. It then advances the section through renderSection, which replaces
                // answerArray.
                btnSectionNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Integer> answerList = new ArrayList<>();

                        for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
                            View childView = llQuestionLayout.getChildAt(i);
                            if (childView instanceof RadioGroup) {
                                RadioGroup radioGroup = (RadioGroup) childView;
                                int selectedId = radioGroup.getCheckedRadioButtonId();
                                if (selectedId != -1) {
                                    RadioButton current_radiobutton =
                                            findViewById(radioGroup.getCheckedRadioButtonId());
                                    // The checked branch has no continue, so a checked group that
                                    // is not the last child would still reach the section advance.
                                    // Here the group is always last.
                                    if ((i + 1 == llQuestionLayout.getChildCount())) {
                                        try {
                                            answerList.add((Integer) current_radiobutton.getTag());
                                            JSONObject singleAnswer = new JSONObject();
                                            singleAnswer.put("question_id",
                                                    question.questionId);
                                            singleAnswer.put("option_id", null);
                                            singleAnswer.put("answer",
                                                    current_radiobutton.getTag());
                                            answerArray.put(singleAnswer);
                                            CalfLog.d("Single AnswerArray sectNext: ",
                                                    answerArray.toString());

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if ((i + 1 == llQuestionLayout.getChildCount()) &&
                                        question.required == 0) {
                                    // Warns, and since this is the last child, continue ends the
                                    // loop without advancing.
                                    Toast.makeText(FeedbackActivity.this,
                                            getString(R.string.required_quest_not_answered),
                                            Toast.LENGTH_SHORT).show();
                                    continue;
                                } else if ((i + 1 == llQuestionLayout.getChildCount()) &&
                                        question.required == 1 && answerList.size() == 0) {
                                    // The required flag is 1 and nothing is checked, so an empty
                                    // answer is recorded before the section advances.
                                    try {
                                        JSONObject singleAnswer = new JSONObject();
                                        singleAnswer.put("question_id",
                                                question.questionId);
                                        singleAnswer.put("option_id", null);
                                        singleAnswer.put("answer", "");
                                        answerArray.put(singleAnswer);
                                        CalfLog.d("Single AnswerArray sectNext: ",
                                                answerArray.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    // Any other unanswered case leaves the section unchanged.
                                    continue;
                                }
                                // Reached after the last child is handled with either a checked
                                // answer or an empty one.
                                sectionTrack++;
                                renderSection();
                                break;
                            }

                        }


                    }
                });

                // Save for single choice records the tag, then uploads the checked option's title
                // rather than its id. Unlike the Likert Save, it ignores isCompleted.
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Integer> answerList = new ArrayList<>();

                        for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
                            View childView = llQuestionLayout.getChildAt(i);
                            if (childView instanceof RadioGroup) {
                                RadioGroup radioGroup = (RadioGroup) childView;
                                int selectedId = radioGroup.getCheckedRadioButtonId();
                                if (selectedId != -1) {
                                    RadioButton current_radiobutton =
                                            findViewById(radioGroup.getCheckedRadioButtonId());

                                    if ((i + 1 == llQuestionLayout.getChildCount())) {
                                        try {
                                            answerList.add((Integer) current_radiobutton.getTag());
                                            JSONObject singleAnswer = new JSONObject();
                                            singleAnswer.put("question_id",
                                                    question.questionId);
                                            singleAnswer.put("option_id", null);
                                            singleAnswer.put("answer",
                                                    current_radiobutton.getTag());
                                            answerArray.put(singleAnswer);
                                            CalfLog.d("Single AnswerArray submit: ",
                                                    answerArray.toString());

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if ((i + 1 == llQuestionLayout.getChildCount())) {

                                        Helper.hideSoftKeyboard(FeedbackActivity.this, v);
                                        // The request carries the option title (for example the
                                        // neutral label), while answerArray holds the numeric id.
                                        new SaveLapFeedbackAsync(FeedbackActivity.this,
                                                current_radiobutton.getText().toString()).
                                                executeOnExecutor(
                                                        AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                } else if ((i + 1 == llQuestionLayout.getChildCount()) &&
                                        question.required == 0) {
                                    // Nothing is checked on a flag-0 question, so Save only warns
                                    // and uploads nothing.
                                    Toast.makeText(FeedbackActivity.this,
                                            getString(R.string.required_quest_not_answered),
                                            Toast.LENGTH_SHORT).show();
                                } else if ((i + 1 == llQuestionLayout.getChildCount()) &&
                                        question.required == 1 && answerList.size() == 0) {
                                    // The required flag is 1 and nothing is checked: an empty
                                    // answer is recorded, the keyboard is closed, and the method
                                    // returns without uploading.
                                    try {
                                        JSONObject singleAnswer = new JSONObject();
                                        singleAnswer.put("question_id",
                                                question.questionId);
                                        singleAnswer.put("option_id", null);
                                        singleAnswer.put("answer", "");
                                        answerArray.put(singleAnswer);

                                        CalfLog.d("Single AnswerArray submit: ",
                                                answerArray.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Helper.hideSoftKeyboard(FeedbackActivity.this, v);
                                    return;
                                }
                            }
                        }


                    }
                });

            }
        }
    }


    /**
     * Builds the metric questionnaire: one section with id "1" and one Likert question (id 1,
     * required flag 0, scaleType "5"). Its five options, ids 1 to 5, are percentage bands.
     * populateLikert uses each option's position and title, not these ids, for pre-selection and
     * for the stored answer.
     */
    private void prepareMetricData() {
        Section section = new Section();
        section.sectionId = "1";
        section.sectionName = "";
        section.sectionDescription = getString(R.string.we_value_your_feedback);

        List<Question> questionList = new ArrayList<>();

        Question question = new Question();
        question.questionId = 1;
        question.type = "Likert";
        question.name = getString(R.string.how_much_training_contribute_performance);
        // A required flag of 0 makes renderQuestionData show the required label, and makes the
        // listeners warn when nothing is checked.
        question.required = 0;
        question.scaleType = "5";
        List<Option> optionList = new ArrayList<>();
        Option option = new Option();
        option.optionId = 1;
        option.title = "0 - 20 %";
        optionList.add(option);
        option = new Option();
        option.optionId = 2;
        option.title = "21 - 40%";
        optionList.add(option);
        option = new Option();
        option.optionId = 3;
        option.title = "41 - 60%";
        optionList.add(option);
        option = new Option();
        option.optionId = 4;
        option.title = "61 - 80%";
        optionList.add(option);
        option = new Option();
        option.optionId = 5;
        option.title = "81 - 100%";
        optionList.add(option);
        question.options.addAll(optionList);
        questionList.add(question);
        section.questions.addAll(questionList);

        // sectionList then holds this single section, so renderQuestion treats its only question
        // as the last one of the last section.
        sectionList.add(section);
        CalfLog.d("Sections :" + sectionList.toString());

    }

    /**
     * Builds the survey questionnaire the same way: one section holding one Single question with
     * required flag 0 and five recommendation-level options. populateSingle stores option ids 1 to
     * 5 as the answer in answerArray.
     */
    private void prepareSurveyData() {
        Section section = new Section();
        section.sectionId = "1";
        section.sectionName = "";
        section.sectionDescription = getString(R.string.we_value_your_feedback);

        List<Question> questionList = new ArrayList<>();

        Question question = new Question();
        question.questionId = 1;
        question.type = "Single";
        question.name = getString(R.string.how_likely_recommend_program);
        question.required = 0;
        List<Option> optionList = new ArrayList<>();
        Option option = new Option();
        option.optionId = 1;
        option.title = getString(R.string.unlikely_recommended);
        optionList.add(option);
        option = new Option();
        option.optionId = 2;
        option.title = getString(R.string.less_likely_recommended);
        optionList.add(option);
        option = new Option();
        option.optionId = 3;
        option.title = getString(R.string.neutral);
        optionList.add(option);
        option = new Option();
        option.optionId = 4;
        option.title = getString(R.string.likely_recommended);
        optionList.add(option);
        option = new Option();
        option.optionId = 5;
        option.title = getString(R.string.highly_recommended);
        optionList.add(option);
        question.options.addAll(optionList);
        questionList.add(question);
        section.questions.addAll(questionList);

        sectionList.add(section);
        CalfLog.d("Sections :" + sectionList.toString());

    }

    /**
     * Stores the section's questions in questionList, sets button visibility when questionTrack is
     * on the last question, then renders the question at questionTrack. With the one-section,
     * one-question data built here, 0 + 1 == 1 on both checks, so Save shows and both Next buttons
     * hide. With two sections, the last question of the first would show Section Next instead.
     * Nothing is drawn when the list is empty or questionTrack is past its end.
     */
    private void renderQuestion(List<Question> questions) {
        if (questions != null && questions.size() > 0) {
            this.questionList = questions;
            if (questionTrack + 1 == questions.size()) {
                if (sectionTrack + 1 == sectionList.size()) {
                    btnSave.setVisibility(View.VISIBLE);
                    btnSectionNext.setVisibility(View.GONE);
                    btnQuestionNext.setVisibility(View.GONE);
                } else {
                    btnSectionNext.setVisibility(View.VISIBLE);
                    btnQuestionNext.setVisibility(View.GONE);
                    btnSaveSubmit.setVisibility(View.GONE);
                    btnSave.setVisibility(View.GONE);
                }
            }
            if (questionTrack < questions.size()) {
                Question question = questions.get(questionTrack);
                if (question != null) {
                    TextView txtQuestionNo = findViewById(R.id.tv_question_name);
                    // Questions are numbered from 1 for display, so questionTrack 0 shows "1. "
                    // followed by the name.
                    String question_name = (questionTrack + 1) + ". " + question.name;
                    txtQuestionNo.setText(question_name);
                    renderQuestionData(question);
                }
            }
        }

    }

    /**
     * Shows the tv_required label for a required flag of 0 and hides it otherwise, then dispatches
     * on the type string.
     */
    private void renderQuestionData(Question question) {
        View textView = findViewById(R.id.tv_required);
        if (question.required == 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        // Types other than "Single" and "Likert" draw nothing, so the previous question's views
        // and listeners stay in place.
        switch (question.type) {
            case "Single":
                populateSingle(question);
                break;
            case "Likert":
                populateLikert(question);
                break;
        }

    }

    /**
     * Renders the section at sectionTrack: resets questionTrack and answerArray, puts the section
     * description into the section-number view at 18 sp, and hides the section name. It then shows
     * only Next and lets renderQuestion adjust the buttons for the first question. When
     * sectionTrack equals the list size, it only switches to the Save button and keeps the current
     * views.
     */
    private void renderSection() {
        if (sectionList != null && sectionList.size() > 0) {
            if (sectionTrack == sectionList.size()) {
                btnSave.setVisibility(View.VISIBLE);
                btnSectionNext.setVisibility(View.GONE);
                btnQuestionNext.setVisibility(View.GONE);
            }
            if (sectionTrack < sectionList.size()) {
                Section section = sectionList.get(sectionTrack);
                if (section != null) {
                    // A fresh array per section, so answers recorded before the switch are no
                    // longer in answerArray.
                    answerArray = new JSONArray();
                    CalfLog.d("Rendering Section");
                    questionTrack = 0;
                    txtSectionNo.setText(section.sectionDescription);
                    txtSectionNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                    txtSectionName.setVisibility(View.GONE);
                    // A section without questions keeps whatever buttons and question views were
                    // showing before.
                    if (section.questions != null && section.questions.size() > 0) {
                        btnQuestionNext.setVisibility(View.VISIBLE);
                        btnSectionNext.setVisibility(View.GONE);
                        btnSaveSubmit.setVisibility(View.GONE);
                        btnSave.setVisibility(View.GONE);
                        renderQuestion(section.questions);
                    }
                }
            }
        }
    }

    /**
     * Uploads one answer for the current course and event. As an inner class it reads the
     * activity's fields and calls its setResult and finish. The lint suppression covers the
     * activity reference the task holds while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveLapFeedbackAsync extends AsyncTask<Void, Void, Response> {
        /**
         * Created in onPreExecute and hidden in onPostExecute.
         */
        private MessageBox progress;
        /**
         * The activity that started the task. It is used for the service, preferences, dialogs and
         * the SurveyActivity Intent.
         */
        private Context context;
        /**
         * Text of the checked option; it is the only answer value the request carries.
         */
        private String answer;

        SaveLapFeedbackAsync(Context context, String answer) {
            this.context = context;
            this.answer = answer;
            CalfLog.d("answer Array doinback : " + answerArray.toString());
        }

        @Override
        protected Response doInBackground(Void... params) {
            // Starts from an empty Response, so when one of the three caught exceptions occurs, a
            // non-null result carrying the exception is still returned.
            Response response = new Response();
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(context);
                SharedPreferences preferences = context.getSharedPreferences(
                        "CALFSharedPreference", MODE_PRIVATE);
                // The token is read from the CALFSharedPreference file; an empty string is sent
                // when none is stored.
                String authKey = preferences.getString("calf_token", "");
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("token", authKey);
                // Ids are sent as decimal strings, so an id missing from the launching Intent is
                // sent as "0".
                params1.put("course_id", String.valueOf(courseId));
                params1.put("event_id", String.valueOf(eventId));
                params1.put("answer", answer);
                // The metric flag is passed to surveyFeedback alongside the parameter map.
                response = calfService.surveyFeedback(params1, isTypeMetric);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                // The caught exception is stored on the Response and returned rather than thrown,
                // so onPostExecute reports it through the failure branch.
                response.setThrowable(e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(Response result) {
            super.onPostExecute(result);
            // Hiding the progress dialog is wrapped so that an exception from it does not stop the
            // result handling below.
            try {
                if (progress != null)
                    progress.hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On success, metric mode returns RESULT_OK with CourseType "Metric" and closes.
            // Survey mode sets a "SurveyFeedBack" result and opens SurveyActivity with the same
            // title, course, module, event and completion extras.
            if (result.isSuccess()) {
                Toast.makeText(context, getString(R.string.thank_you_for_submitting_your_feedback),
                        Toast.LENGTH_SHORT).show();
                if (isTypeMetric) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("isRefresh", true);
                    resultIntent.putExtra("CourseType", "Metric");
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("isRefresh", true);
                    resultIntent.putExtra("CourseType", "SurveyFeedBack");
                    setResult(RESULT_OK, resultIntent);
                    Intent intent = new Intent(context, SurveyActivity.class);
                    // CLEAR_TOP clears the activities above an existing SurveyActivity in the
                    // task. FORWARD_RESULT passes this activity's result target on to
                    // SurveyActivity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("CourseTitle", courseTitle);
                    intent.putExtra("CourseId", courseId);
                    intent.putExtra("ModuleId", moduleId);
                    intent.putExtra("EventId", eventId);
                    intent.putExtra("isCompleted", isCompleted);
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                }
                // Closes the screen in both branches; in metric mode finish was already called
                // just above.
                finish();

            } else {
                // A server message equal to "User Token not valid", ignoring case, is treated as
                // an expired session. The dialog's only button leads to the login screen.
                if (result.getServerMessage() != null && result.getServerMessage()
                        .equalsIgnoreCase("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(context,
                            context.getString(R.string.session_expires),
                            new ConfirmationAlertCallback() {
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
                } else if (result.getServerMessage() != null && !result.getServerMessage().
                        isEmpty()) {
                    // Any other non-empty server message is shown as-is under the app name. With
                    // no message, a generic toast is shown.
                    Helper.showAlert(context, context.getString(R.string.app_name),
                            result.getServerMessage());
                } else
                    Toast.makeText(context, context.getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT).show();
            }

        }


        @Override
        protected void onPreExecute() {
            // The progress dialog is created and shown on the main thread before doInBackground
            // starts, and onPostExecute hides it.
            progress = new MessageBox(context, context.getResources().
                    getString(R.string.processing_request),
                    context.getResources().getString(R.string.please_wait));

            progress.showProgress();
            super.onPreExecute();
        }
    }



}
