package com.cytenex.calf.ui.facilitator.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatEditText;
import com.cytenex.calf.R;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.Section;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.CalfTextView;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Survey screen: shows the survey section by section, collects the selected
// answer of each question, records it, and moves the survey forward or back.
public class SurveyActivity extends BaseActivity {

    private CalfTextView tvToolBarTitle;
    private LinearLayout llQuestionLayout;

    private TextView tvCommentLabel, txtSectionName, txtSectionNo, txtQuestionNo;
    private AppCompatEditText etComment, etOtherAnswer;
    private CalfButton btnPrevious, btnSave, btnSectionNext, btnQuestionNext, btnSaveSubmit;

    private View tvCommentRequired,btnSkipNext;
    private View commentContainer;
    private View viewPrevious;

    private List<Section> sectionList;
    private List<Question> questionList;

    private int courseId, moduleId, participantId, pc_id, eventId;

    /**
     * Zero-based index into sectionList. It is passed to get() and compared as sectionTrack + 1
     * against the list size.
     */
    private int sectionTrack = 0;
    /**
     * Zero-based index of the current question in its section. The last question is reached when
     * questionTrack + 1 equals questionList.size().
     */
    private int questionTrack = 0;

    private boolean isPreAssessmentInfoShow;


    private boolean isCompleted, isModuleLocked;

    private String surveyLikertConfig;

    private String month;

    private long totalTimeSpent = 0;
    private boolean isFromSessionFeedback;
    private boolean isFromFacilitator;
    private boolean isFromManager;
    private boolean isFromManagerPreview;
    private String sectionId = "0";
    private String courseType;

    private CountDownTimer surveyTimeTakenTimer;
    private List<Integer> unAnsweredQuestions;

    /**
     * Asks before leaving the survey. Only the positive button acts: it finishes the screen. The
     * other two buttons leave the survey as it is.
     */
    private void askForConfirmation() {
        Helper.showConfirmationAlertTwoButton(this, getString(R.string.do_you_want_back), new ConfirmationAlertCallback() {

            @Override
            public void onPositiveButtonClick() {
                // Only the pre-assessment path hands a result back. Otherwise the screen finishes
                // without setResult, so the caller gets the default canceled result.
                if (isPreAssessmentInfoShow) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("isRefresh", true);
                    returnIntent.putExtra("CourseId", courseId);
                    // Always reports "SurveyFeedBack" here, whatever the courseType field holds.
                    returnIntent.putExtra("CourseType", "SurveyFeedBack");
                    returnIntent.putExtra("IsPreAssessmentInfo", isPreAssessmentInfoShow);
                    setResult(RESULT_OK, returnIntent);
                }
                finish();
            }

            // Neutral and negative do nothing, so the user stays on the current question.
            @Override
            public void onNeutralButtonClick() {

            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }





    /**
     * Answers gathered by the option handlers below. Every accepted click appends one entry, and
     * the whole array so far goes to SaveSurveyAsync, so a question visited twice appears twice.
     */
    private JSONArray answerArray;
    private int lastModuleCourseId;
    private int lastModulePcId;
    private int lastModuleId;


    /**
     * Handles a navigation click for an option question. It reads the selected option's tag as the
     * answer and records it. It saves unless the survey is completed, then moves to the next
     * question or section, goes back, or submits, according to the button tag.
     */
    private void crestcomLikertExpectaionsBtnClick(Question question, String tag) {
        String answer = "";
        List<String> answerList = new ArrayList<>();
        int optionSubmissionParam = -1;
        // The break leaves only the inner loop, so if several rows hold a selected option, the
        // last row scanned wins. With nothing selected the answer stays empty. Each option's tag
        // must be a String or the cast throws ClassCastException.
        for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
            View view = llQuestionLayout.getChildAt(i);
            if (view instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
                    View nestedView = ((LinearLayout) view).getChildAt(j);
                    if (nestedView instanceof LinearLayout && nestedView.isSelected()) {
                        answer = (String) nestedView.getTag();
                        break;
                    }
                }
            }
        }
        // Maps the clicked button's tag onto a case below. Any other tag leaves -1, which matches
        // no case, so the click does nothing and shows no toast.
        switch (tag) {
            case "previousBtn":
                optionSubmissionParam = 2;
                break;
            case "questionNext":
                optionSubmissionParam = 0;
                break;
            case "sectionNext":
                optionSubmissionParam = 1;
                break;
            case "saveSubmit":
                optionSubmissionParam = 3;
                break;
        }
        switch (optionSubmissionParam) {
            //Next question
            case 0:
                // Passes when an option is chosen, when question.required is non-zero, or when the
                // survey is already completed. The toast below shows only when all three fail.
                if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                    try {
                        answerList.add(answer);
                        JSONObject ansObj = new JSONObject();
                        ansObj.put("question_id", question.questionId);
                        // With org.json, putting a null value removes the key, so the object sent
                        // has no option_id entry at all.
                        ansObj.put("option_id", null);
                        ansObj.put("answer", answer);
                        ansObj.put("section_id", question.sectionId);
                        answerArray.put(ansObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Same test as the enclosing if, so here it always holds and the break below
                    // skips the toast.
                    if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                        // A completed survey is only browsed: nothing is saved, but navigation
                        // still moves.
                        if (!isCompleted) {
                            CalfLog.d("CrestcomLikertExcellent AnswerArray submit ", answerArray.toString());
                            // THREAD_POOL_EXECUTOR runs tasks in parallel, so saves from quick
                            // successive clicks may finish in any order.
                            new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        questionTrack++;
                        // get() throws IndexOutOfBoundsException if sectionTrack has passed the
                        // end. A null section skips both rendering and the button update.
                        Section section = sectionList.get(sectionTrack);
                        if (section != null) {

                            renderQuestion(section.questions);
                            // Runs after renderQuestion, so it sees the state that call leaves.
                            // Example: 3 sections with 4 questions in the last give sectionTrack 2
                            // and questionTrack 3. Then 3 + 1 == 4 and 2 + 1 == 3, so save-submit
                            // shows and both next buttons hide.
                            if (questionList != null && questionList.size() > 0 && questionTrack + 1 == questionList.size() && sectionTrack + 1 == sectionList.size()) {
                                if (!isCompleted) {
                                    btnSaveSubmit.setVisibility(View.VISIBLE);
                                }

                                btnSectionNext.setVisibility(View.GONE);
                                btnQuestionNext.setVisibility(View.GONE);
                            }
                        }
                        break;
                    }
                }
                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                break;
            //Next section
            case 1:
                if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                    try {
                        answerList.add(answer);
                        JSONObject ansObj = new JSONObject();
                        ansObj.put("question_id", question.questionId);
                        ansObj.put("option_id", null);
                        ansObj.put("answer", answer);
                        ansObj.put("section_id", question.sectionId);
                        answerArray.put(ansObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                        if (!isCompleted) {
                            CalfLog.d("CrestcomLikertExcellent AnswerArray submit ", answerArray.toString());

                            new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        // Advanced before renderSection so that the following section is the one
                        // rendered.
                        sectionTrack++;
                        renderSection();
                        break;
                    }
                }
                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                break;
            //Back
            case 2:

                if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                    try {
                        answerList.add(answer);
                        JSONObject ansObj = new JSONObject();
                        ansObj.put("question_id", question.questionId);
                        ansObj.put("option_id", null);
                        ansObj.put("answer", answer);
                        ansObj.put("section_id", question.sectionId);
                        answerArray.put(ansObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {

                        if (!isCompleted) {
                            CalfLog.d("CrestcomLikertExcellent AnswerArray submit ", answerArray.toString());
                            new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        // The current answer is recorded and saved before stepping back, so going
                        // back keeps what was chosen.
                        previousBtnClick();
                        break;
                    }
                }
                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                //SAVE_SUBMIT
                if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                    try {
                        answerList.add(answer);
                        JSONObject ansObj = new JSONObject();
                        ansObj.put("question_id", question.questionId);
                        ansObj.put("option_id", null);
                        ansObj.put("answer", answer);
                        ansObj.put("section_id", question.sectionId);
                        answerArray.put(ansObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                        if (!isCompleted) {
                            CalfLog.d("CrestcomLikertExcellent AnswerArray submit ", answerArray.toString());
                            // The second argument is true only for save-submit; every other case
                            // passes false.
                            new SaveSurveyAsync(this, true, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            // On a completed survey nothing is sent and the screen just closes.
                            finish();
                        }
                        break;
                    }
                }
                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Same flow as the expectations handler, except for the stricter next-question rule below.
     */
    private void crestcomLikertPoolExcellentBtnClick(Question question, String tag) {

        String answer = "";
        List<String> answerList = new ArrayList<>();
        int optionSubmissionParam = -1;
        for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
            View view = llQuestionLayout.getChildAt(i);
            if (view instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
                    View nestedView = ((LinearLayout) view).getChildAt(j);
                    // As above, the last selected row scanned gives the answer, and an empty
                    // string means nothing was chosen.
                    if (nestedView instanceof LinearLayout && nestedView.isSelected()) {
                        answer = (String) nestedView.getTag();
                        answerList.add(answer);

                        break;
                    }
                }
            }
        }
        switch (tag) {
            case "previousBtn":
                optionSubmissionParam = 2;
                break;
            case "questionNext":
                optionSubmissionParam = 0;
                break;
            case "sectionNext":
                optionSubmissionParam = 1;
                break;
            case "saveSubmit":
                optionSubmissionParam = 3;
                break;
        }
        switch (optionSubmissionParam) {
            //Next question
            case 0:
                // Unlike the other cases, moving to the next question here needs a selected
                // option. Neither question.required nor isCompleted lets an empty answer through,
                // so a completed survey with nothing selected shows the toast.
                if (!answer.trim().isEmpty()) {
                    try {
                        answerList.add(answer);
                        JSONObject ansObj = new JSONObject();
                        ansObj.put("question_id", question.questionId);
                        ansObj.put("option_id", null);
                        ansObj.put("answer", answer);
                        ansObj.put("section_id", question.sectionId);
                        answerArray.put(ansObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Always holds once the test above has passed, so the break skips the toast.
                    if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                        if (!isCompleted) {
                            new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        questionTrack++;
                        Section section = sectionList.get(sectionTrack);
                        if (section != null) {

                            renderQuestion(section.questions);
                            if (questionList != null && questionList.size() > 0 && questionTrack + 1 == questionList.size() && sectionTrack + 1 == sectionList.size()) {
                                if (!isCompleted) {
                                    btnSaveSubmit.setVisibility(View.VISIBLE);
                                }

                                btnSectionNext.setVisibility(View.GONE);
                                btnQuestionNext.setVisibility(View.GONE);
                            }
                        }
                        break;
                    }
                }
                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                break;
            //Next section
            case 1:
                // Back to the usual rule: a chosen answer, a non-zero required flag or a completed
                // survey lets the click through.
                if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                    try {
                        answerList.add(answer);
                        JSONObject ansObj = new JSONObject();
                        ansObj.put("question_id", question.questionId);
                        ansObj.put("option_id", null);
                        ansObj.put("answer", answer);
                        ansObj.put("section_id", question.sectionId);
                        answerArray.put(ansObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                        if (!isCompleted) {
                            CalfLog.d("FreeText AnswerArray submit ", answerArray.toString());
                            new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        // Moves to the next section only after the save has been started for the
                        // current question.
                        sectionTrack++;
                        renderSection();
                        break;
                    }
                }
                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                break;
            //Back
            case 2:
                if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                    try {
                        answerList.add(answer);
                        JSONObject ansObj = new JSONObject();
                        ansObj.put("question_id", question.questionId);
                        ansObj.put("option_id", null);
                        ansObj.put("answer", answer);
                        ansObj.put("section_id", question.sectionId);
                        answerArray.put(ansObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                        if (!isCompleted) {
                            CalfLog.d("FreeText AnswerArray submit ", answerArray.toString());
                            new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        previousBtnClick();
                        break;
                    }
                }
                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                //SAVE_SUBMIT
                if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                    try {
                        answerList.add(answer);
                        JSONObject ansObj = new JSONObject();
                        ansObj.put("question_id", question.questionId);
                        ansObj.put("option_id", null);
                        ansObj.put("answer", answer);
                        ansObj.put("section_id", question.sectionId);
                        answerArray.put(ansObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                        if (!isCompleted) {
                            CalfLog.d("FreeText AnswerArray submit ", answerArray.toString());
                            new SaveSurveyAsync(this, true, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            finish();
                        }
                        break;
                    }
                }
                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * Yes/no variant of the option handler, with the same acceptance rule in every case and the
     * same navigation.
     */
    private void crestcomLikertYesNo(Question question, String tag) {
        String answer = "";
        List<String> answerList = new ArrayList<>();
        int optionSubmissionParam = -1;
        for (int i = 0; i < llQuestionLayout.getChildCount(); i++) {
            View view = llQuestionLayout.getChildAt(i);
            if (view instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
                    View nestedView = ((LinearLayout) view).getChildAt(j);
                    // The tag of the last selected option found is taken as the answer. It stays
                    // empty when none is selected.
                    if (nestedView instanceof LinearLayout && nestedView.isSelected()) {
                        answer = (String) nestedView.getTag();
                        break;
                    }
                }
            }
        }
        // Unknown tags fall through both switches without saving, moving or warning.
        switch (tag) {
            case "previousBtn":
                optionSubmissionParam = 2;
                break;
            case "questionNext":
                optionSubmissionParam = 0;
                break;
            case "sectionNext":
                optionSubmissionParam = 1;
                break;
            case "saveSubmit":
                optionSubmissionParam = 3;
                break;
        }
        switch (optionSubmissionParam) {
            //Next question
            case 0:
                // Accepts a chosen answer, a non-zero required flag or a completed survey;
                // otherwise the toast below shows.
                if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                    try {
                        answerList.add(answer);
                        JSONObject ansObj = new JSONObject();
                        ansObj.put("question_id", question.questionId);
                        ansObj.put("option_id", null);
                        ansObj.put("answer", answer);
                        ansObj.put("section_id", question.sectionId);
                        answerArray.put(ansObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                        if (!isCompleted) {
                            CalfLog.d("CrestcomLikertYesNo AnswerArray submit ", answerArray.toString());
                            new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        questionTrack++;
                        // Reads the section at the unchanged sectionTrack, so this step stays
                        // within the current section.
                        Section section = sectionList.get(sectionTrack);
                        if (section != null) {

                            renderQuestion(section.questions);
                            // Reaching the last question of the last section swaps the next
                            // buttons for save-submit. Save-submit stays hidden on a completed
                            // survey.
                            if (questionList != null && questionList.size() > 0 && questionTrack + 1 == questionList.size() && sectionTrack + 1 == sectionList.size()) {
                                if (!isCompleted) {
                                    btnSaveSubmit.setVisibility(View.VISIBLE);
                                }

                                btnSectionNext.setVisibility(View.GONE);
                                btnQuestionNext.setVisibility(View.GONE);
                            }
                        }
                        break;
                    }
                }
                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                break;
            //Next section
            case 1:
                if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                    try {
                        answerList.add(answer);
                        JSONObject ansObj = new JSONObject();
                        ansObj.put("question_id", question.questionId);
                        ansObj.put("option_id", null);
                        ansObj.put("answer", answer);
                        ansObj.put("section_id", question.sectionId);
                        answerArray.put(ansObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                        if (!isCompleted) {
                            CalfLog.d("FreeText AnswerArray submit ", answerArray.toString());
                            new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        // Incremented before renderSection so that the following section is shown.
                        sectionTrack++;
                        renderSection();
                        break;
                    }
                }
                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                break;
            //Back
            case 2:
                if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                    try {
                        answerList.add(answer);
                        JSONObject ansObj = new JSONObject();
                        ansObj.put("question_id", question.questionId);
                        ansObj.put("option_id", null);
                        ansObj.put("answer", answer);
                        ansObj.put("section_id", question.sectionId);
                        answerArray.put(ansObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                        if (!isCompleted) {
                            CalfLog.d("FreeText AnswerArray submit ", answerArray.toString());
                            new SaveSurveyAsync(this, false, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        // The answer is saved before stepping back, the same as in the other
                        // handlers.
                        previousBtnClick();
                        break;
                    }
                }
                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                //SAVE_SUBMIT
                if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                    try {
                        answerList.add(answer);
                        JSONObject ansObj = new JSONObject();
                        ansObj.put("question_id", question.questionId);
                        ansObj.put("option_id", null);
                        ansObj.put("answer", answer);
                        ansObj.put("section_id", question.sectionId);
                        answerArray.put(ansObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!answer.trim().isEmpty() || question.required != 0 || isCompleted) {
                        if (!isCompleted) {
                            CalfLog.d("FreeText AnswerArray submit ", answerArray.toString());
                            // Final save: true marks submission, unlike the false passed on every
                            // navigation save.
                            new SaveSurveyAsync(this, true, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            finish();
                        }
                        break;
                    }
                }
                Toast.makeText(this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                break;
        }
    }


}
