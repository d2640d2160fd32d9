package com.cytenex.calf.ui.facilitator.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatEditText;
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

// Click handlers that record the answer of a single question and then go back,
// move on to the next question, or save the survey.
public class SurveyActivity extends BaseActivity {

    private CalfButton btnQuestionNext, btnSectionNext, btnSave, btnSaveSubmit;

    private AppCompatEditText etComment;
    private AppCompatEditText etOtherAnswer;
    private LinearLayout llQuestionLayout;

    /**
     * Index into sectionList of the section on screen. It is passed to every SaveSurveyAsync task
     * together with questionTrack.
     */
    private int sectionTrack = 0;
    /**
     * Index of the question on screen within the current section. singleQuestNextClick advances it
     * only after the save task has been built with the old value.
     */
    private int questionTrack = 0;

    private List<Question> questionList;
    private List<Section> sectionList;

    /**
     * Holds one JSON object per accepted answer. Each click appends to it and hands the whole
     * array to SaveSurveyAsync. The only reset here is the unanswered path where required == 0.
     */
    private JSONArray answerArray;
    /**
     * When true, answers are still built but no SaveSurveyAsync task is started, and the
     * unanswered required == 0 check is skipped.
     */
    private boolean isCompleted;


    //Method for single question
    private void singlePreviousClick(Question question) {
        // Handles the previous button for a single question. Only the last child of
        // llQuestionLayout is acted on, and only if it is a RadioGroup. If the last child is any
        // other view, the loop ends with nothing saved and no navigation.
        String comments = etComment.getText().toString().trim();
        // Filled only on the selected path, which always leaves the method afterwards, so it is
        // still empty whenever the unanswered branch tests its size.
        List<Integer> radioTag = new ArrayList<>();

        for (int j = 0; j < llQuestionLayout.getChildCount(); j++) {
            View radioGroupChild = llQuestionLayout.getChildAt(j);
            if (radioGroupChild instanceof RadioGroup) {
                RadioGroup questionRadioGroup = (RadioGroup) radioGroupChild;
                int selectedId = questionRadioGroup.getCheckedRadioButtonId();
                if (selectedId == -1) {
                    //when answer is not selected
                    if (j + 1 == llQuestionLayout.getChildCount()) {
                        // Because this is the last child, continue ends the loop. The cleared
                        // array is not saved and previousBtnClick() is not reached, so the user
                        // stays on the question.
                        if (question.required == 0 && !isCompleted) {
                            answerArray = new JSONArray();
                            Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                            continue;
                        } else if (j + 1 == llQuestionLayout.getChildCount() && question.required == 1 && radioTag.size() == 0) {
                            //show error message if comment box present but no input is done (required)
                            if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comments.isEmpty()) {
                                Helper.hideSoftKeyboard(this, etComment);
                                Toast.makeText(this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //show error message when comment length is out of limit
                            else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (comments.length() < 5 || comments.length() > 200)) {
                                // Length is counted after trim(): 4 characters is rejected, 5
                                // through 200 pass, 201 is rejected. The empty case is tested
                                // first so it gets its own message.
                                Helper.hideSoftKeyboard(this, etComment);
                                Toast.makeText(this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                try {
                                    JSONObject answerObject = new JSONObject();
                                    answerObject.put("question_id", question.questionId);
                                    // Nothing is checked here, so the group's own tag is read
                                    // instead of a button's. It must be a non-null Integer
                                    // whenever isOtherAnswerRequired is set, since it is unboxed
                                    // for the -4 comparison.
                                    if (question.isOtherAnswerRequired && (Integer) radioGroupChild.getTag() == -4) {
                                        // Tag -4 sends the text of etOtherAnswer as other_answer
                                        // with an empty option_id.
                                        answerObject.put("other_answer", etOtherAnswer.getText());
                                        answerObject.put("option_id", "");
                                    } else {
                                        answerObject.put("option_id", radioGroupChild.getTag());
                                    }
                                    // An unanswered question always sends an empty answer,
                                    // whatever option_id holds.
                                    answerObject.put("answer", "");
                                    answerObject.put("section_id", question.sectionId);

                                    // comment_answer is sent for every question with a comment
                                    // box. It may be empty when the box is not mandatory, since no
                                    // check applies then.
                                    if (question.isCommentBoxRequired) {
                                        answerObject.put("comment_answer", comments);
                                    }
                                    //add answer to answer array
                                    answerArray.put(answerObject);
                                    CalfLog.d("Single AnswerArray questNext: ", answerArray.toString());
                                } catch (JSONException e) {
                                    // On a JSON error this answer is not added, but the save and
                                    // navigation below still run with the array as it is.
                                    e.printStackTrace();
                                }

                                // The task runs on the shared thread pool rather than the serial
                                // executor, so it can overlap with tasks started by earlier
                                // clicks.
                                if (!isCompleted) {
                                    //save the single answer
                                    new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }

                            }
                        } else {
                            // Reached when required is neither 0 nor 1, or when required is 0 and
                            // the survey is completed. The loop then ends without saving or
                            // navigating.
                            continue;
                        }

                    } else {
                        continue;
                    }

                } else {
                    // The checked id is looked up through the whole activity, so it must be unique
                    // in the layout. The button's tag must be an Integer, since it is cast and
                    // unboxed below.
                    final RadioButton rb = findViewById(questionRadioGroup.getCheckedRadioButtonId());
                    //only the last radio group is handled
                    if (j + 1 == llQuestionLayout.getChildCount()) {
                        //show error message if comment box present but no input is done (required)
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comments.isEmpty()) {
                            Helper.hideSoftKeyboard(this, etComment);
                            Toast.makeText(this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //show error message when comment length is out of limit
                        else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (comments.length() < 5 || comments.length() > 200)) {
                            Helper.hideSoftKeyboard(this, etComment);
                            Toast.makeText(this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //show error if Other answer is not entered
                        else if (((Integer) rb.getTag() == -4 && question.isOtherAnswerRequired
                                && question.required == 0 && !isCompleted)
                                && etOtherAnswer.getText().toString().isEmpty()) {
                            // This check applies only when required == 0 and the survey is not
                            // completed. Otherwise an empty Other text is sent as it is.
                            Helper.hideSoftKeyboard(this, etOtherAnswer);
                            String errorMsg = getString(R.string.please_enter_value_for) + " " + question.otherAnswerContent.getLabel();
                            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();

                            return;
                        } else {
                            try {
                                radioTag.add((Integer) rb.getTag());
                                JSONObject answerObject = new JSONObject();
                                answerObject.put("question_id", question.questionId);
                                // Unlike the unanswered path, a selected regular option sends its
                                // tag both as option_id and as answer.
                                if (question.isOtherAnswerRequired && (Integer) rb.getTag() == -4) {
                                    answerObject.put("other_answer", etOtherAnswer.getText());
                                    answerObject.put("option_id", "");
                                    answerObject.put("answer", "");
                                } else {
                                    answerObject.put("option_id", rb.getTag());
                                    answerObject.put("answer", rb.getTag());
                                }
                                answerObject.put("section_id", question.sectionId);

                                if (question.isCommentBoxRequired) {
                                    answerObject.put("comment_answer", comments);
                                }
                                //add answer to answer array
                                answerArray.put(answerObject);
                                CalfLog.d("Single AnswerArray sectNext: ", answerArray.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (!isCompleted) {
                                new SaveSurveyAsync(SurveyActivity.this, false, false, answerArray,
                                        question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }


                    } else {
                        continue;
                    }
                }

                // Reached only after the last RadioGroup passed validation. A save has been
                // started unless the survey is completed.
                previousBtnClick();

                return;
            }

        }


    }

    //method for single question
    private void singleQuestNextClick(Question question) {
        // Handles the next-question button with the same validation and answer building as
        // singlePreviousClick. On success the save task is built with the current questionTrack,
        // then questionTrack moves on and the current section is drawn again.
        List<Integer> radioTag = new ArrayList<>();
        String comments = etComment.getText().toString().trim();
        for (int j = 0; j < llQuestionLayout.getChildCount(); j++) {
            View radioGroupChild = llQuestionLayout.getChildAt(j);
            if (radioGroupChild instanceof RadioGroup) {
                RadioGroup questionRadioGroup = (RadioGroup) radioGroupChild;
                int selectedId = questionRadioGroup.getCheckedRadioButtonId();
                //when answer is not selected
                if (selectedId == -1) {
                    if (j + 1 == llQuestionLayout.getChildCount()) {
                        if (question.required == 0 && !isCompleted) {
                            answerArray = new JSONArray();
                            Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                            continue;
                        } else if (j + 1 == llQuestionLayout.getChildCount() && question.required == 1 && radioTag.size() == 0) {

                            //show error message if comment box present but no input is done (required)
                            if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comments.isEmpty()) {
                                Helper.hideSoftKeyboard(this, etComment);
                                Toast.makeText(this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //show error message when comment length is out of limit
                            else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (comments.length() < 5 || comments.length() > 200)) {
                                Helper.hideSoftKeyboard(this, etComment);
                                Toast.makeText(this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                try {
                                    JSONObject answerObject = new JSONObject();
                                    answerObject.put("question_id", question.questionId);
                                    if (question.isOtherAnswerRequired && (Integer) radioGroupChild.getTag() == -4) {
                                        answerObject.put("other_answer", etOtherAnswer.getText());
                                        answerObject.put("option_id", "");
                                    } else {
                                        answerObject.put("option_id", radioGroupChild.getTag());
                                    }
                                    answerObject.put("answer", "");
                                    answerObject.put("section_id", question.sectionId);

                                    if (question.isCommentBoxRequired) {
                                        answerObject.put("comment_answer", comments);
                                    }
                                    //add answer to answer array
                                    answerArray.put(answerObject);
                                    CalfLog.d("Single AnswerArray questNext: ", answerArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (!isCompleted) {
                                    //save the single answer
                                    new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                                // Incremented after the task was built, so the saved answer
                                // carries the index of the question just answered.
                                questionTrack++;
                                // get() throws if sectionTrack is out of range. A null entry
                                // returns here after questionTrack was already advanced.
                                Section section = sectionList.get(sectionTrack);
                                if (section == null)
                                    return;
                                renderQuestion(section.questions);

                                //updating button visibility
                                if (questionList != null && questionList.size() > 0) {
                                    // The final buttons appear once the new questionTrack is the
                                    // last index of questionList in the last section. For example,
                                    // with 4 questions, moving from 2 to 3 gives 3 + 1 == 4.
                                    // Save-and-submit stays hidden for a completed survey.
                                    if (questionTrack + 1 == questionList.size() && sectionTrack + 1 == sectionList.size()) {
                                        if (!isCompleted) {
                                            btnSaveSubmit.setVisibility(View.VISIBLE);
                                        }
                                        btnSave.setVisibility(View.VISIBLE);
                                        btnSectionNext.setVisibility(View.GONE);
                                        btnQuestionNext.setVisibility(View.GONE);
                                    }
                                }
                            }

                        } else {
                            continue;
                        }

                    } else {
                        continue;
                    }

                } else {
                    final RadioButton rb = findViewById(questionRadioGroup.getCheckedRadioButtonId());
                    //only the last radio group is handled
                    if (j + 1 == llQuestionLayout.getChildCount()) {
                        //show error message if comment box present but no input is done (required)
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comments.isEmpty()) {
                            Helper.hideSoftKeyboard(this, etComment);
                            Toast.makeText(this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //show error message when comment length is out of limit
                        else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (comments.length() < 5 || comments.length() > 200)) {
                            Helper.hideSoftKeyboard(this, etComment);
                            Toast.makeText(this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //show error if Other answer is not entered
                        else if (((Integer) rb.getTag() == -4 && question.isOtherAnswerRequired
                                && question.required == 0 && !isCompleted)
                                && etOtherAnswer.getText().toString().isEmpty()) {
                            Helper.hideSoftKeyboard(this, etOtherAnswer);
                            String errorMsg = getString(R.string.please_enter_value_for) + " " + question.otherAnswerContent.getLabel();
                            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            try {
                                radioTag.add((Integer) rb.getTag());
                                JSONObject answerObject = new JSONObject();
                                answerObject.put("question_id", question.questionId);
                                if (question.isOtherAnswerRequired && (Integer) rb.getTag() == -4) {
                                    answerObject.put("other_answer", etOtherAnswer.getText());
                                    answerObject.put("option_id", "");
                                    answerObject.put("answer", "");
                                } else {
                                    answerObject.put("option_id", rb.getTag());
                                    answerObject.put("answer", rb.getTag());
                                }
                                answerObject.put("section_id", question.sectionId);

                                if (question.isCommentBoxRequired) {
                                    answerObject.put("comment_answer", comments);
                                }
                                //add answer to answer array
                                answerArray.put(answerObject);
                                CalfLog.d("Single AnswerArray questNext: ", answerArray.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (!isCompleted) {
                                new SaveSurveyAsync(SurveyActivity.this, false, false, answerArray,
                                        question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                            // Same order as the unanswered branch: the save is built first, then
                            // the index moves on.
                            questionTrack++;
                            Section section = sectionList.get(sectionTrack);
                            if (section == null)
                                return;

                            renderQuestion(section.questions);

                            //updating button visibility

                            if (questionList != null && questionList.size() > 0) {
                                if (questionTrack + 1 == questionList.size()) {
                                    if (questionList != null && questionList.size() > 0) {
                                        if (questionTrack + 1 == questionList.size() && sectionTrack + 1 == sectionList.size()) {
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
                    } else {
                        continue;
                    }
                }

                return;
            }
        }

    }

    //method for single question
    private void singleSaveClick(Question question, View view) {
        // Handles the save button, hiding the keyboard against the clicked view. It passes true as
        // the third argument of SaveSurveyAsync where the other handlers pass false. When a save
        // task is started the method returns before finish(). finish() runs only for a completed
        // survey, where nothing is sent.
        List<Integer> radioTag = new ArrayList<>();
        String comments = etComment.getText().toString().trim();
        for (int j = 0; j < llQuestionLayout.getChildCount(); j++) {
            View radioGroupChild = llQuestionLayout.getChildAt(j);
            if (radioGroupChild instanceof RadioGroup) {
                RadioGroup questionRadioGroup = (RadioGroup) radioGroupChild;
                int selectedId = questionRadioGroup.getCheckedRadioButtonId();
                //when answer is not selected
                if (selectedId == -1) {
                    if (j + 1 == llQuestionLayout.getChildCount()) {
                        if (question.required == 0 && !isCompleted) {
                            answerArray = new JSONArray();
                            Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                            continue;
                        } else if (j + 1 == llQuestionLayout.getChildCount() && question.required == 1 && radioTag.size() == 0) {

                            //show error message if comment box present but no input is done (required)
                            if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comments.isEmpty()) {
                                Helper.hideSoftKeyboard(this, view);
                                Toast.makeText(this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //show error message when comment length is out of limit
                            else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (comments.length() < 5 || comments.length() > 200)) {
                                Helper.hideSoftKeyboard(this, view);
                                Toast.makeText(this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                try {
                                    JSONObject answerObject = new JSONObject();
                                    answerObject.put("question_id", question.questionId);
                                    if (question.isOtherAnswerRequired && (Integer) radioGroupChild.getTag() == -4) {
                                        answerObject.put("other_answer", etOtherAnswer.getText());
                                        answerObject.put("option_id", "");
                                    } else {
                                        answerObject.put("option_id", radioGroupChild.getTag());
                                    }
                                    answerObject.put("answer", "");
                                    answerObject.put("section_id", question.sectionId);

                                    if (question.isCommentBoxRequired) {
                                        answerObject.put("comment_answer", comments);
                                    }
                                    //add answer to answer array
                                    answerArray.put(answerObject);
                                    CalfLog.d("Single AnswerArray questNext: ", answerArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Helper.hideSoftKeyboard(this, view);

                                if (!isCompleted) {
                                    //save the single answer
                                    new SaveSurveyAsync(this, false, true, answerArray, question, sectionTrack, questionTrack)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    return;
                                }
                            }

                        } else {
                            continue;
                        }

                    } else {
                        continue;
                    }

                } else {
                    final RadioButton rb = findViewById(questionRadioGroup.getCheckedRadioButtonId());
                    //only the last radio group is handled
                    if (j + 1 == llQuestionLayout.getChildCount()) {
                        //show error message if comment box present but no input is done (required)
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && !isCompleted && comments.isEmpty()) {
                            // On this path the comment checks are skipped for a completed survey,
                            // unlike the unanswered path above, where they apply either way.
                            Helper.hideSoftKeyboard(this, view);
                            Toast.makeText(this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //show error message when comment length is out of limit
                        else if (question.isCommentBoxRequired && question.isCommentBoxMandatory && !isCompleted && (comments.length() < 5 || comments.length() > 200)) {
                            Helper.hideSoftKeyboard(this, view);
                            Toast.makeText(this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //show error if Other answer is not entered
                        else if (((Integer) rb.getTag() == -4 && question.isOtherAnswerRequired
                                && question.required == 0 && !isCompleted)
                                && etOtherAnswer.getText().toString().isEmpty()) {
                            Helper.hideSoftKeyboard(this, view);
                            String errorMsg = getString(R.string.please_enter_value_for) + " " + question.otherAnswerContent.getLabel();
                            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            try {
                                radioTag.add((Integer) rb.getTag());
                                JSONObject answerObject = new JSONObject();
                                answerObject.put("question_id", question.questionId);
                                if (question.isOtherAnswerRequired && (Integer) rb.getTag() == -4) {
                                    answerObject.put("other_answer", etOtherAnswer.getText());
                                    answerObject.put("option_id", "");
                                    answerObject.put("answer", "");
                                } else {
                                    answerObject.put("option_id", rb.getTag());
                                    answerObject.put("answer", rb.getTag());
                                }
                                answerObject.put("section_id", question.sectionId);

                                if (question.isCommentBoxRequired) {
                                    answerObject.put("comment_answer", comments);
                                }
                                //add answer to answer array
                                answerArray.put(answerObject);
                                CalfLog.d("Single AnswerArray submit: ", answerArray.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (!isCompleted) {
                                //save the single answer
                                new SaveSurveyAsync(SurveyActivity.this, false, true, answerArray,
                                        question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                return;
                            }

                        }
                    } else {
                        continue;
                    }
                }
                // Reached only for a completed survey, since every non-completed success path
                // returned after starting the save.
                finish();
                return;
            }


        }

    }


}
