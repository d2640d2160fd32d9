package com.cytenex.calf.ui.facilitator.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;
import com.cytenex.calf.R;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.Section;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.http.CalfLog;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that steps through a survey by section and by question. Answers for the shown question
 * are gathered into answerArray and handed to SaveSurveyAsync together with the current section
 * and question indexes.
 */
public class SurveyActivity extends BaseActivity {
    private List<Section> sectionList;
    private List<Question> questionList;
    private LinearLayout llQuestionLayout;

    private CalfButton btnSectionNext;
    private CalfButton btnQuestionNext;
    private CalfButton btnSaveSubmit;
    private CalfButton btnSave;
    /**
     * sectionTrack indexes sectionList and questionTrack indexes the questions of the current
     * section. Both start at 0 and only grow in the code below.
     */
    private int sectionTrack = 0, questionTrack = 0;
    private JSONArray answerArray;
    private List<Integer> unAnsweredQuestions;
    /**
     * Once true, no button starts a save. The save buttons close the screen, and the navigation
     * buttons move without saving.
     */
    private boolean isCompleted;

    /**
     * Handles the buttons of a two-point Likert matrix question. It reads every RadioGroup in the
     * first extraCount + 1 children of llQuestionLayout and appends one answer object per group to
     * answerArray. It then saves, submits, closes or navigates, depending on btnAction. The known
     * actions are "saveSubmit", "save", "previousBtn", "sectionNext" and "questionNext". Any other
     * string does nothing, and a null btnAction throws NullPointerException from the String
     * switch. currentQuestion.options must not be null.
     */
    private void likertMatrixForTwoBtnClick(Question currentQuestion, String btnAction) {
        switch (btnAction) {
            case "saveSubmit":
                // Nothing happens for any action while llQuestionLayout has no children.
                if (llQuestionLayout.getChildCount() >= 1) {
                    List<String> answerList = new ArrayList<>();

                    // extraCount is the index of the last child visited, not a count of children,
                    // because j runs from 0 to extraCount inclusive. With 3 options and a
                    // non-empty additionalQuestion, extraCount is 4 and children 0 to 4 are read.
                    int extraCount = currentQuestion.options.size();
                    if (currentQuestion.additionalQuestion != null && !currentQuestion.additionalQuestion.isEmpty()) {
                        extraCount++;
                    }
                    // getChildAt returns null for an index past the last child, and the instanceof
                    // test below skips it. A layout with fewer children than extraCount + 1 is
                    // therefore read without error.
                    for (int j = 0; j <= extraCount; j++) {
                        View mainLayoutChild = llQuestionLayout.getChildAt(j);
                        if (mainLayoutChild instanceof LinearLayout) {
                            // The inclusive bound reaches one index past the last child.
                            // getChildAt gives null there, and the instanceof test skips it.
                            for (int i = 0; i <= ((LinearLayout) mainLayoutChild).getChildCount(); i++) {
                                View view = ((LinearLayout) mainLayoutChild).getChildAt(i);
                                if (view instanceof RadioGroup) {
                                    if ((((RadioGroup) view).getCheckedRadioButtonId() != -1)) {
                                        // The checked button is found by id across the whole
                                        // activity, so its id must be unique in the view
                                        // hierarchy. Its tag must be an Integer: the unboxing cast
                                        // below throws NullPointerException for a null tag and
                                        // ClassCastException for any other type.
                                        View checkedRadioButton = findViewById(((RadioGroup) view).getCheckedRadioButtonId());
                                        int position = (int) checkedRadioButton.getTag();
                                        String optionType = "";
                                        // Position 1 maps to the first label of the scale
                                        // ("Disagree" or "Strength"), and every other position
                                        // maps to the second. The Agree test runs first, so a
                                        // scaleType containing both words uses Agree/Disagree. One
                                        // containing neither sends an empty answer. scaleType must
                                        // not be null here.
                                        if (currentQuestion.scaleType.contains("Agree")) {
                                            if (position == 1) {
                                                optionType = "Disagree";
                                            } else {
                                                optionType = "Agree";
                                            }
                                        } else if (currentQuestion.scaleType.contains("Strength")) {
                                            if (position == 1) {
                                                optionType = "Strength";
                                            } else {
                                                optionType = "Opportunity";
                                            }
                                        }
                                        // option_id carries the RadioGroup's id, not the checked
                                        // button's, so each matrix row is identified by its group.
                                        int selectedID = view.getId();
                                        // answerList is local and only counts answers recorded
                                        // during this click. Comparing its size with
                                        // options.size() below tells whether every option row has
                                        // a choice. With 3 options, three checked groups give size
                                        // 3 and the save goes ahead.
                                        answerList.add(optionType);
                                        try {
                                            JSONObject answerObj = new JSONObject();
                                            answerObj.put("question_id", currentQuestion.questionId);
                                            answerObj.put("option_id", selectedID);
                                            answerObj.put("answer", optionType);
                                            answerObj.put("section_id", currentQuestion.sectionId);
                                            // answerArray is a shared field and entries are only
                                            // appended to it here. Every click adds a fresh set of
                                            // objects for this question on top of whatever the
                                            // array already holds.
                                            answerArray.put(answerObj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Saving and navigation are only decided for a RadioGroup
                                        // in the child at index extraCount, after all earlier
                                        // children have been read. If that child is missing or
                                        // holds no RadioGroup, answers are appended but nothing
                                        // else happens. Each RadioGroup in that child reaches this
                                        // point on its own.
                                        if (j == extraCount && answerList.size() == currentQuestion.options.size()) {
                                            // For a completed survey, saving is skipped and the
                                            // screen is closed instead.
                                            if (!isCompleted) {
                                                CalfLog.d("LikertMatrixForTwo AnswerArray secNext: ", answerArray.toString());
                                                // Submitting also needs unAnsweredQuestions to be
                                                // empty. Otherwise the mandatory-questions toast is
                                                // shown and no task starts, though the entries
                                                // appended above stay in answerArray.
                                                if (unAnsweredQuestions.size() == 0) {
                                                    // saveSubmit is the only action that passes true as
                                                    // the first flag. save passes false, true, and the
                                                    // navigation actions pass false, false.
                                                    // THREAD_POOL_EXECUTOR lets the task run alongside
                                                    // other AsyncTasks instead of queuing on the default
                                                    // serial executor.
                                                    new SaveSurveyAsync(this, true, true, answerArray, currentQuestion, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else {
                                                    Toast.makeText(this, getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT).show();
                                                }

                                            } else {
                                                finish();
                                            }
                                        } else if (j == extraCount && (currentQuestion.required == 0) && !isCompleted) {
                                            Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                                        } else if (j == extraCount) {
                                            if (isCompleted) {
                                                finish();
                                            } else {
                                                CalfLog.d("LikertMatrixForTwo AnswerArray secNext: ", answerArray.toString());
                                                if (unAnsweredQuestions.size() == 0) {
                                                    new SaveSurveyAsync(this, true, true, answerArray, currentQuestion, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else {
                                                    Toast toast = Toast.makeText(this, getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT);
                                                    toast.show();
                                                }
                                            }
                                        }
                                    } else {
                                        // An unchecked group in the last child is recorded as an
                                        // empty answer, still keyed by the group's id. The
                                        // exception is when required is 0 and the survey is not
                                        // completed; then only the toast appears.
                                        if (j == extraCount) {
                                            if ((currentQuestion.required == 0) && !isCompleted) {
                                                Toast toast = Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT);
                                                toast.show();
                                            } else {
                                                try {
                                                    JSONObject answerObj = new JSONObject();
                                                    // The empty entry in answerList mirrors the empty
                                                    // answer sent in answerArray for this unchecked row.
                                                    answerList.add("");
                                                    answerObj.put("question_id", currentQuestion.questionId);
                                                    answerObj.put("option_id", view.getId());
                                                    answerObj.put("answer", "");
                                                    answerObj.put("section_id", currentQuestion.sectionId);
                                                    answerArray.put(answerObj);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                if (!isCompleted) {
                                                    if (unAnsweredQuestions.size() == 0) {
                                                        new SaveSurveyAsync(this, true, true, answerArray, currentQuestion, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    } else {
                                                        Toast.makeText(this, getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    finish();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            // Reads the answers the same way as saveSubmit. Differences: the flags are false,
            // true, and there is no unAnsweredQuestions check, so a partly answered survey can
            // still be saved.
            case "save":
                if (llQuestionLayout.getChildCount() >= 1) {
                    List<String> answerList = new ArrayList<>();

                    int extraCount = currentQuestion.options.size();
                    if (currentQuestion.additionalQuestion != null && !currentQuestion.additionalQuestion.isEmpty()) {
                        extraCount++;
                    }
                    for (int j = 0; j <= extraCount; j++) {
                        View mainLayoutChild = llQuestionLayout.getChildAt(j);
                        if (mainLayoutChild instanceof LinearLayout) {
                            for (int i = 0; i <= ((LinearLayout) mainLayoutChild).getChildCount(); i++) {
                                View view = ((LinearLayout) mainLayoutChild).getChildAt(i);
                                if (view instanceof RadioGroup) {
                                    if ((((RadioGroup) view).getCheckedRadioButtonId() != -1)) {
                                        View checkedRadioButton = findViewById(((RadioGroup) view).getCheckedRadioButtonId());
                                        int position = (int) checkedRadioButton.getTag();
                                        String optionType = "";
                                        if (currentQuestion.scaleType.contains("Agree")) {
                                            if (position == 1) {
                                                optionType = "Disagree";
                                            } else {
                                                optionType = "Agree";
                                            }
                                        } else if (currentQuestion.scaleType.contains("Strength")) {
                                            if (position == 1) {
                                                optionType = "Strength";
                                            } else {
                                                optionType = "Opportunity";
                                            }
                                        }
                                        int selectedID = view.getId();
                                        answerList.add(optionType);
                                        try {
                                            JSONObject answerObj = new JSONObject();
                                            answerObj.put("question_id", currentQuestion.questionId);
                                            answerObj.put("option_id", selectedID);
                                            answerObj.put("answer", optionType);
                                            answerObj.put("section_id", currentQuestion.sectionId);
                                            answerArray.put(answerObj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (j == extraCount && answerList.size() == currentQuestion.options.size()) {
                                            if (!isCompleted) {
                                                CalfLog.d("LikertMatrixForTwo AnswerArray secNext: ", answerArray.toString());
                                                new SaveSurveyAsync(this, false, true, answerArray, currentQuestion, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            } else {
                                                finish();
                                            }
                                        } else if (j == extraCount && (currentQuestion.required == 0) && !isCompleted) {
                                            Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                                        } else if (j == extraCount) {
                                            if (isCompleted) {
                                                finish();
                                            } else {
                                                CalfLog.d("LikertMatrixForTwo AnswerArray secNext: ", answerArray.toString());
                                                new SaveSurveyAsync(this, false, true, answerArray, currentQuestion, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                        }
                                    } else {
                                        if (j == extraCount) {
                                            if ((currentQuestion.required == 0) && !isCompleted) {
                                                Toast toast = Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT);
                                                toast.show();
                                            } else {
                                                try {
                                                    JSONObject answerObj = new JSONObject();
                                                    answerList.add("");
                                                    answerObj.put("question_id", currentQuestion.questionId);
                                                    answerObj.put("option_id", view.getId());
                                                    answerObj.put("answer", "");
                                                    answerObj.put("section_id", currentQuestion.sectionId);
                                                    answerArray.put(answerObj);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                if (!isCompleted) {
                                                    new SaveSurveyAsync(this, false, true, answerArray, currentQuestion, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else {
                                                    finish();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            // Stores the current answers unless blocked by the required toast, then moves back.
            case "previousBtn":
                if (llQuestionLayout.getChildCount() >= 1) {
                    List<String> answerList = new ArrayList<>();

                    int extraCount = currentQuestion.options.size();
                    if (currentQuestion.additionalQuestion != null && !currentQuestion.additionalQuestion.isEmpty()) {
                        extraCount++;
                    }
                    for (int j = 0; j <= extraCount; j++) {
                        View mainLayoutChild = llQuestionLayout.getChildAt(j);
                        if (mainLayoutChild instanceof LinearLayout) {
                            for (int i = 0; i <= ((LinearLayout) mainLayoutChild).getChildCount(); i++) {
                                View view = ((LinearLayout) mainLayoutChild).getChildAt(i);
                                if (view instanceof RadioGroup) {
                                    if ((((RadioGroup) view).getCheckedRadioButtonId() != -1)) {
                                        View checkedRadioButton = findViewById(((RadioGroup) view).getCheckedRadioButtonId());
                                        int position = (int) checkedRadioButton.getTag();
                                        String optionType = "";
                                        if (currentQuestion.scaleType.contains("Agree")) {
                                            if (position == 1) {
                                                optionType = "Disagree";
                                            } else {
                                                optionType = "Agree";
                                            }
                                        } else if (currentQuestion.scaleType.contains("Strength")) {
                                            if (position == 1) {
                                                optionType = "Strength";
                                            } else {
                                                optionType = "Opportunity";
                                            }
                                        }
                                        int selectedID = view.getId();
                                        answerList.add(optionType);
                                        try {
                                            JSONObject answerObj = new JSONObject();
                                            answerObj.put("question_id", currentQuestion.questionId);
                                            answerObj.put("option_id", selectedID);
                                            answerObj.put("answer", optionType);
                                            answerObj.put("section_id", currentQuestion.sectionId);
                                            answerArray.put(answerObj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Unlike the save buttons, a completed survey still
                                        // navigates here; it just skips starting the task.
                                        if (j == extraCount && answerList.size() == currentQuestion.options.size()) {
                                            CalfLog.d("LikertMatrixForTwo AnswerArray secNext: ", answerArray.toString());
                                            if (!isCompleted) {
                                                // The save runs in the background. previousBtnClick
                                                // is called straight after starting it, without
                                                // waiting for it to finish.
                                                new SaveSurveyAsync(this, false, false, answerArray, currentQuestion, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                            previousBtnClick();
                                        } else if (j == extraCount && (currentQuestion.required == 0) && !isCompleted) {
                                            Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (j == extraCount) {
                                            if ((currentQuestion.required == 0) && !isCompleted) {
                                                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                                            } else {
                                                try {
                                                    JSONObject answerObj = new JSONObject();
                                                    answerList.add("");
                                                    answerObj.put("question_id", currentQuestion.questionId);
                                                    answerObj.put("option_id", view.getId());
                                                    answerObj.put("answer", "");
                                                    answerObj.put("section_id", currentQuestion.sectionId);
                                                    answerArray.put(answerObj);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                if (!isCompleted) {
                                                    new SaveSurveyAsync(this, false, false, answerArray, currentQuestion, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                }
                                                previousBtnClick();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            // Stores the current answers unless blocked by the required toast, then increments
            // sectionTrack and renders the next section.
            case "sectionNext":
                if (llQuestionLayout.getChildCount() >= 1) {
                    List<String> answerList = new ArrayList<>();

                    int extraCount = currentQuestion.options.size();
                    if (currentQuestion.additionalQuestion != null && !currentQuestion.additionalQuestion.isEmpty()) {
                        extraCount++;
                    }

                    for (int j = 0; j <= extraCount; j++) {
                        View mainLayoutChild = llQuestionLayout.getChildAt(j);
                        if (mainLayoutChild instanceof LinearLayout) {
                            for (int i = 0; i <= ((LinearLayout) mainLayoutChild).getChildCount(); i++) {
                                View view = ((LinearLayout) mainLayoutChild).getChildAt(i);
                                if (view instanceof RadioGroup) {
                                    if ((((RadioGroup) view).getCheckedRadioButtonId() != -1)) {
                                        View checkedRadioButton = findViewById(((RadioGroup) view).getCheckedRadioButtonId());
                                        int position = (int) checkedRadioButton.getTag();
                                        String optionType = "";
                                        if (currentQuestion.scaleType.contains("Agree")) {
                                            if (position == 1) {
                                                optionType = "Disagree";
                                            } else {
                                                optionType = "Agree";
                                            }
                                        } else if (currentQuestion.scaleType.contains("Strength")) {
                                            if (position == 1) {
                                                optionType = "Strength";
                                            } else {
                                                optionType = "Opportunity";
                                            }
                                        }
                                        int selectedID = view.getId();
                                        answerList.add(optionType);
                                        try {
                                            JSONObject answerObj = new JSONObject();
                                            answerObj.put("question_id", currentQuestion.questionId);
                                            answerObj.put("option_id", selectedID);
                                            answerObj.put("answer", optionType);
                                            answerObj.put("section_id", currentQuestion.sectionId);
                                            answerArray.put(answerObj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (j == extraCount && answerList.size() == currentQuestion.options.size()) {
                                            CalfLog.d("LikertMatrixForTwo AnswerArray secNext: ", answerArray.toString());
                                            if (!isCompleted) {
                                                // sectionTrack and questionTrack are passed by value
                                                // before the increment below. The task is tagged
                                                // with the section the answers came from, even
                                                // though the screen moves on right away.
                                                new SaveSurveyAsync(this, false, false, answerArray, currentQuestion, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                            sectionTrack++;
                                            renderSection();
                                        } else if (j == extraCount && (currentQuestion.required == 0) && !isCompleted) {
                                            Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (j == extraCount) {
                                            if ((currentQuestion.required == 0) && !isCompleted) {
                                                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                                            } else {
                                                try {
                                                    JSONObject answerObj = new JSONObject();
                                                    answerList.add("");
                                                    answerObj.put("question_id", currentQuestion.questionId);
                                                    answerObj.put("option_id", view.getId());
                                                    answerObj.put("answer", "");
                                                    answerObj.put("section_id", currentQuestion.sectionId);
                                                    answerArray.put(answerObj);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                if (!isCompleted) {
                                                    new SaveSurveyAsync(this, false, false, answerArray, currentQuestion, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                }
                                                sectionTrack++;
                                                renderSection();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            // Stores the current answers unless blocked by the required toast, then shows the next
            // question of the same section. On the last question of the last section it swaps the
            // navigation buttons for the save buttons.
            case "questionNext":
                if (llQuestionLayout.getChildCount() >= 1) {
                    List<String> answerList = new ArrayList<>();

                    int extraCount = currentQuestion.options.size();
                    if (currentQuestion.additionalQuestion != null && !currentQuestion.additionalQuestion.isEmpty()) {
                        extraCount++;
                    }

                    for (int j = 0; j <= extraCount; j++) {
                        // Set only just before it is shown in a toast, and never read across
                        // iterations of j.
                        String message;


                        View mainLayoutChild = llQuestionLayout.getChildAt(j);
                        if (mainLayoutChild instanceof LinearLayout) {
                            for (int i = 0; i <= ((LinearLayout) mainLayoutChild).getChildCount(); i++) {
                                View view = ((LinearLayout) mainLayoutChild).getChildAt(i);
                                if (view instanceof RadioGroup) {
                                    if ((((RadioGroup) view).getCheckedRadioButtonId() != -1)) {
                                        View checkedRadioButton = findViewById(((RadioGroup) view).getCheckedRadioButtonId());
                                        int position = (int) checkedRadioButton.getTag();
                                        String optionType = "";
                                        if (currentQuestion.scaleType.contains("Agree")) {
                                            if (position == 1) {
                                                optionType = "Disagree";
                                            } else {
                                                optionType = "Agree";
                                            }
                                        } else if (currentQuestion.scaleType.contains("Strength")) {
                                            if (position == 1) {
                                                optionType = "Strength";
                                            } else {
                                                optionType = "Opportunity";
                                            }
                                        }
                                        int selectedID = view.getId();
                                        answerList.add(optionType);
                                        try {
                                            JSONObject answerObj = new JSONObject();
                                            answerObj.put("question_id", currentQuestion.questionId);
                                            answerObj.put("option_id", selectedID);
                                            answerObj.put("answer", optionType);
                                            answerObj.put("section_id", currentQuestion.sectionId);
                                            answerArray.put(answerObj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        CalfLog.d("Answer Array : " + answerList.size());
                                        if (j == extraCount && answerList.size() == currentQuestion.options.size()) {
                                            CalfLog.d("LikertMatrixForTwo AnswerArray secNext: ", answerArray.toString());
                                            if (!isCompleted) {
                                                new SaveSurveyAsync(this, false, false, answerArray, currentQuestion, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                            // questionTrack is incremented only after the task has
                                            // been created, so the task keeps the index of the
                                            // question that was just answered.
                                            questionTrack++;
                                            // sectionList.get throws IndexOutOfBoundsException
                                            // when sectionTrack is outside the list. The null
                                            // check only covers a null entry.
                                            Section section = sectionList.get(sectionTrack);
                                            if (section != null) {
                                                renderQuestion(section.questions);
                                                // This tests whether the question now shown is the
                                                // last one of the last section. questionList is read
                                                // after renderQuestion has run. With 5 questions and
                                                // 3 sections, the test holds at questionTrack 4 and
                                                // sectionTrack 2, and the buttons switch to the save
                                                // set.
                                                if (questionList != null && questionList.size() > 0 && (questionTrack + 1 == questionList.size()) && (sectionTrack + 1 == sectionList.size())) {
                                                    if (!isCompleted) {
                                                        // Submit is only offered while the survey is not
                                                        // completed. Save is shown either way, and for a
                                                        // completed survey it just closes the screen.
                                                        btnSaveSubmit.setVisibility(View.VISIBLE);
                                                    }
                                                    btnSave.setVisibility(View.VISIBLE);
                                                    btnSectionNext.setVisibility(View.GONE);
                                                    btnQuestionNext.setVisibility(View.GONE);
                                                }
                                            }
                                        } else if (j == extraCount && (currentQuestion.required == 0) && !isCompleted) {
                                            message = getString(R.string.required_quest_not_answered);
                                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (j == extraCount) {
                                            if ((currentQuestion.required == 0) && !isCompleted) {
                                                message = getString(R.string.required_quest_not_answered);
                                                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                                            } else {
                                                try {
                                                    JSONObject answerObj = new JSONObject();
                                                    answerList.add("");
                                                    answerObj.put("question_id", currentQuestion.questionId);
                                                    answerObj.put("option_id", view.getId());
                                                    answerObj.put("answer", "");
                                                    answerObj.put("section_id", currentQuestion.sectionId);
                                                    answerArray.put(answerObj);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                if (!isCompleted) {
                                                    new SaveSurveyAsync(this, false, false, answerArray, currentQuestion, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                }
                                                questionTrack++;
                                                Section section = sectionList.get(sectionTrack);
                                                if (section != null) {
                                                    renderQuestion(section.questions);
                                                    if (questionList != null && questionList.size() > 0 && (questionTrack + 1 == questionList.size()) && (sectionTrack + 1 == sectionList.size())) {
                                                        if (!isCompleted) {
                                                            btnSaveSubmit.setVisibility(View.VISIBLE);
                                                        }
                                                        btnSave.setVisibility(View.VISIBLE);
                                                        btnSectionNext.setVisibility(View.GONE);
                                                        btnQuestionNext.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

}
