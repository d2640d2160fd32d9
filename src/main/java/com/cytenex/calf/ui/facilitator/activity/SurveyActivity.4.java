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
 * Steps through a survey section by section and question by question, collecting answers as JSON
 * and saving them in the background.
 */
public class SurveyActivity extends BaseActivity {

    private CalfButton btnQuestionNext, btnSectionNext, btnSaveSubmit, btnSave;

    private LinearLayout llQuestionLayout;

    /**
     * Zero-based index into sectionList. The last section is reached when sectionTrack + 1 equals
     * its size.
     */
    private int sectionTrack = 0;

    /**
     * Zero-based index of the current question. The last one is reached when questionTrack + 1
     * equals questionList's size.
     */
    private int questionTrack = 0;

    private List<Question> questionList;

    private List<Section> sectionList;

    private List<Integer> unAnsweredQuestions;

    /**
     * Grows with each entry appended here and is handed as a whole to every save.
     */
    private JSONArray answerArray;

    /**
     * When true, required checks and toasts are skipped, nothing is saved, and the save buttons
     * finish the activity.
     */
    private boolean isCompleted;

    /**
     * Reads the Likert matrix on screen for the given question, appends one JSON entry per checked
     * RadioGroup to answerArray, then acts on buttonName. Each case scans the rows the same way
     * and differs only in what happens after the last row is read.
     */
    private void likertMatrixOneTwoFiveBtnClick(Question question, String buttonName) {
        List<Integer> selectedValuesList = new ArrayList<>();

        // Switching on a null String throws NullPointerException. An unknown name matches no case
        // and does nothing.
        switch (buttonName) {
            case "questionNext": {
                // An empty question layout makes every case do nothing, with no toast.
                if (llQuestionLayout.getChildCount() >= 1) {
                    // ansSize is the number of option rows, plus one when an additional question
                    // is present. For example, 3 options with an additional question gives 4.
                    int ansSize = question.options.size();
                    if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {
                        ansSize += 1;
                    }
                    CalfLog.d("Answer Size : " + ansSize);
                    CalfLog.d("parentChild Size : " + llQuestionLayout.getChildCount());
                    // The bound is inclusive, so ansSize + 1 rows are visited. getChildAt returns
                    // null past the last child, and instanceof on null is false, so those indexes
                    // are skipped.
                    for (int i = 0; i <= ansSize; i++) {
                        View rowView = llQuestionLayout.getChildAt(i);
                        if (rowView instanceof LinearLayout) {
                            // Row i is searched only among its children 0..i, so a RadioGroup on
                            // row 0 is read only as the first child, and a group placed beyond
                            // index i is never read.
                            for (int j = 0; j <= i; j++) {
                                View childView = ((LinearLayout) rowView).getChildAt(j);
                                if (childView instanceof RadioGroup) {
                                    CalfLog.d("child instance of RadioGroup");
                                    // Only a blank group on the final row (i == ansSize) leads to
                                    // an action. Blank groups on earlier rows are skipped and add
                                    // no entry to answerArray.
                                    if (((RadioGroup) childView).getCheckedRadioButtonId() == -1) {
                                        // no radio buttons are checked
                                        if (i == ansSize) {
                                            // last row of the matrix
                                            if (question.required == 0 && !isCompleted) {
                                                // When required is 0 and the survey is not
                                                // completed, a blank final row shows this toast and
                                                // stops. No entry is added, nothing is saved and the
                                                // position does not change.
                                                Toast.makeText(this, getString(R.string.required_quest_not_answered),
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Otherwise the blank final row is recorded with an
                                                // empty answer. option_id is the RadioGroup's own
                                                // view id, so the groups' ids must carry the option
                                                // ids.
                                                try {
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("question_id", question.questionId);
                                                    obj.put("option_id", childView.getId());
                                                    obj.put("answer", "");
                                                    obj.put("section_id", question.sectionId);
                                                    answerArray.put(obj);
                                                } catch (JSONException e) {
                                                    // A JSONException is only printed. The flow
                                                    // continues, and the save is sent without this
                                                    // entry.
                                                    e.printStackTrace();
                                                }
                                                if (!isCompleted) {
                                                    // SaveSurveyAsync is built before questionTrack is
                                                    // incremented, so the task gets the position of the
                                                    // question being answered. The ints are copied at
                                                    // the call, so the later increment does not reach
                                                    // the task.
                                                    new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack)
                                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                }
                                                // The increment comes before renderQuestion and
                                                // before the last-question test, so both see the new
                                                // position.
                                                questionTrack += 1;
                                                // get throws IndexOutOfBoundsException when
                                                // sectionTrack is outside the list. The null check
                                                // covers only a null element.
                                                Section section = sectionList.get(sectionTrack);
                                                if (section != null) {
                                                    renderQuestion(section.questions);
                                                    // This test finds the last question of the last
                                                    // section. For example, with 2 sections,
                                                    // sectionTrack 1 and 5 questions, it holds once
                                                    // questionTrack reaches 4 (4 + 1 == 5). The next
                                                    // buttons are then swapped for the save buttons.
                                                    if (questionList != null && questionList.size() > 0 && ((questionTrack + 1)) == questionList.size() &&
                                                            ((sectionTrack + 1)) == sectionList.size()) {
                                                        if (!isCompleted) {
                                                            // In completed mode Save and Submit stays hidden and
                                                            // only Save is shown.
                                                            btnSaveSubmit.setVisibility(View.VISIBLE);
                                                        }
                                                        btnSave.setVisibility(View.VISIBLE);
                                                        btnSectionNext.setVisibility(View.GONE);
                                                        btnQuestionNext.setVisibility(View.GONE);
                                                    }
                                                }
                                            }

                                        }
                                    } else {
                                        // when any one radioButton is checked
                                        selectedValuesList.add((int) findViewById(((RadioGroup) childView).getCheckedRadioButtonId()).getTag());
                                        // The answer is the tag of the checked button.
                                        // findViewById searches the whole activity, so button ids
                                        // must be unique across the screen.
                                        try {
                                            JSONObject obj = new JSONObject();
                                            obj.put("question_id", question.questionId);
                                            obj.put("option_id", childView.getId());
                                            obj.put("answer", findViewById(((RadioGroup) childView).getCheckedRadioButtonId()).getTag());
                                            obj.put("section_id", question.sectionId);
                                            // Entries appended while the scan runs stay in
                                            // answerArray even if the step is then refused by a
                                            // toast. This method never removes entries.
                                            answerArray.put(obj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        CalfLog.d("LikertMatrixForOneTwoFive AnswerArray questNext: 1", answerArray.toString());
                                        // The step goes on only when the last row is reached and
                                        // the number of checked groups equals options.size(), not
                                        // ansSize. For example, with 3 options and an additional
                                        // question, ansSize is 4 and rows 0..4 are scanned, but
                                        // exactly 3 checked values must have been collected by row
                                        // 4.
                                        if (i == ansSize && selectedValuesList.size() == question.options.size()) {
                                            // every option row has an answer
                                            CalfLog.d("LikertMatrixForOneTwoFive AnswerArray questNext: ", answerArray.toString());
                                            if (!isCompleted) {
                                                new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack)
                                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                            questionTrack += 1;
                                            Section section = sectionList.get(sectionTrack);
                                            if (section != null) {
                                                renderQuestion(section.questions);
                                                if (questionList != null && questionList.size() > 0 && ((questionTrack + 1)) == questionList.size() &&
                                                        ((sectionTrack + 1)) == sectionList.size()) {
                                                    if (!isCompleted) {
                                                        btnSaveSubmit.setVisibility(View.VISIBLE);
                                                    }
                                                    btnSave.setVisibility(View.VISIBLE);
                                                    btnSectionNext.setVisibility(View.GONE);
                                                    btnQuestionNext.setVisibility(View.GONE);
                                                }
                                            }

                                        } else if (i == ansSize && question.required == 0 && !isCompleted) {
                                            Toast.makeText(this, getString(R.string.required_quest_not_answered),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                }
                            }
                        }
                    }
                }
            }
            break;
            case "sectionNext": {
                if (llQuestionLayout.getChildCount() >= 1) {
                    int ansSize = question.options.size();
                    if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {
                        ansSize += 1;
                    }
                    // The scan is the same as for Next Question: rows 0..ansSize, and the children
                    // 0..i of row i.
                    for (int i = 0; i <= ansSize; i++) {
                        View rowView = llQuestionLayout.getChildAt(i);
                        if (rowView instanceof LinearLayout) {
                            for (int j = 0; j <= i; j++) {
                                View childView = ((LinearLayout) rowView).getChildAt(j);
                                if (childView instanceof RadioGroup) {
                                    if (((RadioGroup) childView).getCheckedRadioButtonId() == -1) {
                                        if (i == ansSize) {
                                            // Same rule as for Next Question: a blank final row
                                            // under required 0 blocks moving to the next section.
                                            if (question.required == 0 && !isCompleted) {
                                                Toast.makeText(this, getString(R.string.required_quest_not_answered),
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                try {
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("question_id", question.questionId);
                                                    obj.put("option_id", childView.getId());
                                                    obj.put("answer", "");
                                                    obj.put("section_id", question.sectionId);
                                                    answerArray.put(obj);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // The save gets the section and question being left,
                                                // since sectionTrack is incremented only afterwards.
                                                if (!isCompleted) {
                                                    new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack)
                                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                }
                                                // sectionTrack moves before renderSection so the
                                                // next section is drawn. questionTrack is not
                                                // changed here.
                                                sectionTrack += 1;
                                                renderSection();
                                            }
                                        }
                                    } else {
                                        // The tag must be an Integer. Any other type throws
                                        // ClassCastException, and a null tag throws
                                        // NullPointerException on unboxing.
                                        selectedValuesList.add((int) findViewById(((RadioGroup) childView).getCheckedRadioButtonId()).getTag());
                                        try {
                                            JSONObject obj = new JSONObject();
                                            obj.put("question_id", question.questionId);
                                            obj.put("option_id", childView.getId());
                                            obj.put("answer", findViewById(((RadioGroup) childView).getCheckedRadioButtonId()).getTag());
                                            obj.put("section_id", question.sectionId);
                                            answerArray.put(obj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Moving to the next section needs the same full count as
                                        // Next Question.
                                        if (i == ansSize && selectedValuesList.size() == question.options.size()) {
                                            CalfLog.d("LikertMatrixForOneTwoFive AnswerArray secNext: ", answerArray.toString());
                                            if (!isCompleted) {
                                                new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack)
                                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                            sectionTrack += 1;
                                            renderSection();
                                        } else if (i == ansSize && question.required == 0 && !isCompleted) {
                                            Toast.makeText(this, getString(R.string.required_quest_not_answered),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
            break;
            case "previousBtn": {
                if (llQuestionLayout.getChildCount() >= 1) {
                    int ansSize = question.options.size();
                    if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {
                        ansSize += 1;
                    }
                    for (int i = 0; i <= ansSize; i++) {
                        View rowView = llQuestionLayout.getChildAt(i);
                        if (rowView instanceof LinearLayout) {
                            for (int j = 0; j <= i; j++) {
                                View childView = ((LinearLayout) rowView).getChildAt(j);
                                if (childView instanceof RadioGroup) {
                                    if (((RadioGroup) childView).getCheckedRadioButtonId() == -1) {
                                        if (i == ansSize) {
                                            // Going back is blocked the same way, so a required-0
                                            // question must be answered before returning.
                                            if (question.required == 0 && !isCompleted) {
                                                Toast.makeText(this, getString(R.string.required_quest_not_answered),
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                try {
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("question_id", question.questionId);
                                                    obj.put("option_id", childView.getId());
                                                    obj.put("answer", "");
                                                    obj.put("section_id", question.sectionId);
                                                    answerArray.put(obj);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                if (!isCompleted) {
                                                    new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack)
                                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                }
                                                // The save runs on the thread pool, so it may still
                                                // be in progress when the previous question is
                                                // shown.
                                                previousBtnClick();
                                            }
                                        }
                                    } else {
                                        selectedValuesList.add((int) findViewById(((RadioGroup) childView).getCheckedRadioButtonId()).getTag());
                                        try {
                                            JSONObject obj = new JSONObject();
                                            obj.put("question_id", question.questionId);
                                            obj.put("option_id", childView.getId());
                                            obj.put("answer", findViewById(((RadioGroup) childView).getCheckedRadioButtonId()).getTag());
                                            obj.put("section_id", question.sectionId);
                                            answerArray.put(obj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (i == ansSize && selectedValuesList.size() == question.options.size()) {
                                            CalfLog.d("LikertMatrixForOneTwoFive AnswerArray secNext: ", answerArray.toString());
                                            if (!isCompleted) {
                                                new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack)
                                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                            // Going back also requires every option row to be
                                            // checked, or nothing happens unless the toast
                                            // applies.
                                            previousBtnClick();
                                        } else if (i == ansSize && question.required == 0 && !isCompleted) {
                                            Toast.makeText(this, getString(R.string.required_quest_not_answered),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
            break;
            case "saveSubmit": {
                if (llQuestionLayout.getChildCount() >= 1) {
                    int ansSize = question.options.size();
                    if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {
                        ansSize += 1;
                    }
                    for (int i = 0; i <= ansSize; i++) {
                        View rowView = llQuestionLayout.getChildAt(i);
                        if (rowView instanceof LinearLayout) {
                            for (int j = 0; j <= i; j++) {
                                View childView = ((LinearLayout) rowView).getChildAt(j);
                                if (childView instanceof RadioGroup) {
                                    if (((RadioGroup) childView).getCheckedRadioButtonId() == -1) {
                                        if (i == ansSize) {
                                            // A blank final row under required 0 blocks submit
                                            // before unAnsweredQuestions is even checked.
                                            if (question.required == 0 && !isCompleted) {
                                                Toast.makeText(this, getString(R.string.required_quest_not_answered),
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                try {
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("question_id", question.questionId);
                                                    obj.put("option_id", childView.getId());
                                                    obj.put("answer", "");
                                                    obj.put("section_id", question.sectionId);
                                                    answerArray.put(obj);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // In completed mode Save and Submit closes the
                                                // screen without sending anything.
                                                if (isCompleted) {
                                                    finish();
                                                } else {
                                                    // The survey is submitted only when
                                                    // unAnsweredQuestions is empty. This method reads
                                                    // its size but never changes it.
                                                    if (unAnsweredQuestions.size() == 0) {
                                                        // The flag pair is (true, true) here, (false, true)
                                                        // for Save and (false, false) for navigation.
                                                        new SaveSurveyAsync(this, true, true, answerArray,
                                                                question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    } else {
                                                        Toast.makeText(this, getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }

                                        }
                                    } else {
                                        selectedValuesList.add((int) findViewById(((RadioGroup) childView).getCheckedRadioButtonId()).getTag());
                                        try {
                                            JSONObject obj = new JSONObject();
                                            obj.put("question_id", question.questionId);
                                            obj.put("option_id", childView.getId());
                                            obj.put("answer", findViewById(((RadioGroup) childView).getCheckedRadioButtonId()).getTag());
                                            obj.put("section_id", question.sectionId);
                                            answerArray.put(obj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (i == ansSize && selectedValuesList.size() == question.options.size()) {
                                            CalfLog.d("LikertMatrixForOneTwoFive AnswerArray secNext: ", answerArray.toString());
                                            if (isCompleted) {
                                                finish();
                                            } else {
                                                if (unAnsweredQuestions.size() == 0) {
                                                    new SaveSurveyAsync(this, true, true, answerArray,
                                                            question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else {
                                                    Toast.makeText(this, getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else if (i == ansSize && question.required == 0 && !isCompleted) {
                                            Toast.makeText(this, getString(R.string.required_quest_not_answered),
                                                    Toast.LENGTH_SHORT).show();
                                        } else if (i == ansSize) {
                                            // Unlike the navigation buttons, submit goes ahead on
                                            // the last row even when fewer groups were checked
                                            // than there are options, as long as the required
                                            // toast did not apply.
                                            CalfLog.d("LikertMatrixForOneTwoFive AnswerArray secNext: ", answerArray.toString());
                                            if (isCompleted) {
                                                finish();
                                            } else {
                                                if (unAnsweredQuestions.size() == 0) {
                                                    new SaveSurveyAsync(this, true, true, answerArray,
                                                            question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else {
                                                    Toast.makeText(this, getString(R.string.please_answer_all_mandatory_questions), Toast.LENGTH_SHORT).show();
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
            case "save": {
                if (llQuestionLayout.getChildCount() >= 1) {
                    int ansSize = question.options.size();
                    if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {
                        ansSize += 1;
                    }
                    for (int i = 0; i <= ansSize; i++) {
                        View rowView = llQuestionLayout.getChildAt(i);
                        if (rowView instanceof LinearLayout) {
                            for (int j = 0; j <= i; j++) {
                                View childView = ((LinearLayout) rowView).getChildAt(j);
                                if (childView instanceof RadioGroup) {
                                    if (((RadioGroup) childView).getCheckedRadioButtonId() == -1) {
                                        if (i == ansSize) {
                                            // A blank final row under required 0 blocks Save as
                                            // well.
                                            if (question.required == 0 && !isCompleted) {
                                                Toast.makeText(this, getString(R.string.required_quest_not_answered),
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                try {
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("question_id", question.questionId);
                                                    obj.put("option_id", childView.getId());
                                                    obj.put("answer", "");
                                                    obj.put("section_id", question.sectionId);
                                                    answerArray.put(obj);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                if (!isCompleted) {
                                                    // Save sends the answers and stays on the current
                                                    // question. In completed mode it closes the screen
                                                    // instead.
                                                    new SaveSurveyAsync(this, false, true, answerArray, question, sectionTrack, questionTrack)
                                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else {
                                                    finish();
                                                }
                                            }

                                        }
                                    } else {
                                        selectedValuesList.add((int) findViewById(((RadioGroup) childView).getCheckedRadioButtonId()).getTag());
                                        try {
                                            JSONObject obj = new JSONObject();
                                            obj.put("question_id", question.questionId);
                                            obj.put("option_id", childView.getId());
                                            obj.put("answer", findViewById(((RadioGroup) childView).getCheckedRadioButtonId()).getTag());
                                            obj.put("section_id", question.sectionId);
                                            answerArray.put(obj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (i == ansSize && selectedValuesList.size() == question.options.size()) {
                                            CalfLog.d("LikertMatrixForOneTwoFive AnswerArray secNext: ", answerArray.toString());
                                            if (!isCompleted) {
                                                new SaveSurveyAsync(this, false, true, answerArray, question, sectionTrack, questionTrack)
                                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            } else {
                                                // Completed mode never saves from this method. Both
                                                // save buttons just finish the activity.
                                                finish();
                                            }
                                        } else if (i == ansSize && question.required == 0 && !isCompleted) {
                                            Toast.makeText(this, getString(R.string.required_quest_not_answered),
                                                    Toast.LENGTH_SHORT).show();
                                        } else if (i == ansSize) {
                                            CalfLog.d("LikertMatrixForOneTwoFive AnswerArray secNext: ", answerArray.toString());
                                            // As with submit, Save still saves when the count
                                            // falls short and the required toast did not apply.
                                            if (!isCompleted) {
                                                new SaveSurveyAsync(this, false, true, answerArray, question, sectionTrack, questionTrack)
                                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
        }
    }
}
