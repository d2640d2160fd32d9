package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.NestedScrollView;
import com.cytenex.calf.R;
import com.cytenex.calf.model.Option;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.ReferralViewAnswer;
import com.cytenex.calf.model.ReferralViewQuestion;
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
import com.cytenex.calf.utilities.ToggleButtonGroupTableLayout;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Survey screen: shows the survey section by section, collects the selected
// answer of each question, records it, and moves the survey forward or back.
/**
 * Shows a survey and saves its answers. The Likert configuration is loaded first, then the
 * sections, and answers are then saved one question at a time.
 */
@SuppressWarnings("FieldCanBeLocal")
public class SurveyActivity extends BaseActivity {

    private CalfTextView tvToolBarTitle;
    /** View to hold views like textview and checkbox or
     * textview and radio buttons
     */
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

    /**
     * Expected shape: an object keyed by scale type, each with an optional "title" and a "child"
     * map keyed by child id. Each child has an "options" map from integer-string ids to labels.
     */
    private String surveyLikertConfig; //Likert config used to render Likert type questions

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

    /**
     * Builds one answer object per CheckBox in llQuestionLayout, checks the comment, then saves
     * and moves according to action. Children that are not CheckBoxes, such as the additional
     * question text, are skipped.
     */
    private void multipleBtnClick(Question question, String action, boolean isSubmit, boolean isComplete, View v) {
        String comment = etComment.getText().toString().trim();
        List<Integer> positions = new ArrayList<>();

        int currQuesPosition;
        // 0: questionNext, 1: sectionNext, 2: previousBtn, 3: save, 4: saveSubmit
        int actionType = -1;
        // Any other action string leaves actionType at -1, so answers are still collected but no
        // save or navigation runs.
        switch (action) {
            case "questionNext":
                actionType = 0;
                break;
            case "sectionNext":
                actionType = 1;
                break;
            case "previousBtn":
                actionType = 2;
                break;
            case "save":
                actionType = 3;
                break;
            case "saveSubmit":
                actionType = 4;
                break;
        }

        for (int r = 0; r < llQuestionLayout.getChildCount(); r++) {
            View child = llQuestionLayout.getChildAt(r);
            if (child instanceof CheckBox) {
                if (((CheckBox) child).isChecked()) {
                    currQuesPosition = r;
                    positions.add(currQuesPosition);
                    try {
                        String editAnswer;
                        JSONObject answerObj = new JSONObject();
                        answerObj.put("question_id", question.questionId);
                        answerObj.put("section_id", question.sectionId);
                        if (question.isCommentBoxRequired) {
                            answerObj.put("comment_answer", comment);
                        }
                        // Tag -4 marks the Other option, but only when it is the last child and
                        // the survey is still editable. In that case the typed text goes in
                        // other_answer and option_id is empty. Every CheckBox tag must be an
                        // Integer, or the cast throws.
                        if ((int) child.getTag() == -4 && currQuesPosition + 1 == llQuestionLayout.getChildCount() && !isCompleted) {
                            editAnswer = "Other";
                            answerObj.put("other_answer", etOtherAnswer.getText());
                            answerObj.put("option_id", "");
                            answerObj.put("answer", editAnswer);
                        } else {
                            answerObj.put("option_id", child.getTag());
                            answerObj.put("answer", child.getTag());
                        }

                        answerArray.put(answerObj);

                        // For questionNext, the comment check, the Other check and the save all
                        // happen here, on the last child, before the questionNext block below
                        // advances. An early return here leaves questionTrack unchanged.
                        if ((currQuesPosition + 1 == llQuestionLayout.getChildCount() && !isCompleted)) {
                            if (action.equals("questionNext")) {
                                if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comment.isEmpty()) {
                                    Helper.hideSoftKeyboard(this, v);
                                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Length is counted after trim. "good" (4 chars) is rejected,
                                // while "great" (5) up to 200 chars passes. The empty check comes
                                // first so a blank box gets its own message.
                                if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (comment.length() < 5 || comment.length() > 200)) {
                                    Helper.hideSoftKeyboard(this, v);
                                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Typed Other text is only demanded for questionNext; the other
                                // actions do not check it.
                                if ((int) child.getTag() == -4 && question.isOtherAnswerRequired && question.required == 0 && etOtherAnswer.getText().toString().isEmpty()) {
                                    Helper.hideSoftKeyboard(this, etOtherAnswer);
                                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_for) + " " + question.otherAnswerContent.getLabel(), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                CalfLog.d("Multiple AnswerObj QuesNext: " + answerArray.toString());
                                SaveSurveyAsync asyncTask = new SaveSurveyAsync(SurveyActivity.this, isSubmit, isComplete, answerArray, question, sectionTrack, questionTrack);
                                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (r + 1 == llQuestionLayout.getChildCount() && positions.size() == 0 && question.required == 0 && !isCompleted) {
                    answerArray = new JSONArray();
                    Toast.makeText(SurveyActivity.this, getString(R.string.required_quest_not_answered), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    currQuesPosition = r;
                    try {
                        JSONObject answerObj = new JSONObject();
                        answerObj.put("question_id", question.questionId);
                        answerObj.put("section_id", question.sectionId);
                        if (question.isCommentBoxRequired) {
                            answerObj.put("comment_answer", comment);
                        }
                        if ((int) child.getTag() == -4 && currQuesPosition + 1 == llQuestionLayout.getChildCount() && !isCompleted) {
                            answerObj.put("other_answer", etOtherAnswer.getText());
                            answerObj.put("option_id", "");
                        } else {
                            answerObj.put("option_id", child.getTag());
                        }
                        answerObj.put("answer", "");
                        answerArray.put(answerObj);

                        if ((currQuesPosition + 1 == llQuestionLayout.getChildCount() && !isCompleted)) {
                            if (action.equals("questionNext")) {
                                if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comment.isEmpty()) {
                                    Helper.hideSoftKeyboard(this, v);
                                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (comment.length() < 5 || comment.length() > 200)) {
                                    Helper.hideSoftKeyboard(this, v);
                                    Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                CalfLog.d("Multiple AnswerObj QuesNext: " + answerArray.toString());
                                SaveSurveyAsync saveSurveyAsync = new SaveSurveyAsync(SurveyActivity.this, isSubmit, isComplete, answerArray, question, sectionTrack, questionTrack);
                                saveSurveyAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // questionNext
                if (actionType == 0) {
                    // Navigation runs once per click, on the pass over the last child, after every
                    // answer has been collected. It goes ahead when something is ticked, when
                    // required is non-zero, or in read-only mode. If the last child is not a
                    // CheckBox, no action block runs at all.
                    if (currQuesPosition + 1 == llQuestionLayout.getChildCount() && (positions.size() > 0 || question.required != 0 || isCompleted)) {
                        // questionTrack advances only after the save for the current question has
                        // been started above with the old index.
                        questionTrack++;
                        // get throws if sectionTrack is past the end of sectionList; this check
                        // only covers a null entry.
                        if (sectionList.get(sectionTrack) != null) {
                            Section section = sectionList.get(sectionTrack);
                            renderQuestion(section.questions);
                            if (questionList != null && questionList.size() > 0) {
                                // On the final question of the final section, the next buttons are
                                // hidden and btnSave is shown. btnSaveSubmit is also shown unless
                                // the survey is already completed.
                                if ((questionTrack + 1 == questionList.size()) && (sectionTrack + 1 == sectionList.size())) {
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

                // sectionNext
                if (actionType == 1) {
                    if (currQuesPosition + 1 == llQuestionLayout.getChildCount() && (positions.size() > 0 || question.required != 0 || isCompleted)) {
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comment.isEmpty()) {
                            Helper.hideSoftKeyboard(this, v);
                            Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (comment.length() < 5 || comment.length() > 200)) {
                            Helper.hideSoftKeyboard(this, v);
                            Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!isCompleted) {
                            // These locals take the indexes before the increment below, so the
                            // save carries the section being left. The increment itself changes
                            // the field, because these locals end with the if block.
                            JSONArray answerArray = this.answerArray;
                            int sectionTrack = this.sectionTrack;
                            int questionTrack = this.questionTrack;
                            SaveSurveyAsync asyncTask1 = new SaveSurveyAsync(SurveyActivity.this, isSubmit, isComplete, answerArray, question, sectionTrack, questionTrack);
                            asyncTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        sectionTrack++;
                        renderSection();
                    }
                }

                // previousBtn
                if (actionType == 2) {
                    if (currQuesPosition + 1 == llQuestionLayout.getChildCount() && (positions.size() > 0 || question.required != 0 || isCompleted)) {
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comment.isEmpty()) {
                            Helper.hideSoftKeyboard(this, v);
                            Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (comment.length() < 5 || comment.length() > 200)) {
                            Helper.hideSoftKeyboard(this, v);
                            Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!isCompleted) {
                            JSONArray answerArray = this.answerArray;
                            int sectionTrack = this.sectionTrack;
                            int questionTrack = this.questionTrack;
                            SaveSurveyAsync asyncTask1 = new SaveSurveyAsync(SurveyActivity.this, isSubmit, isComplete, answerArray, question, sectionTrack, questionTrack);
                            asyncTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        previousBtnClick();
                    }
                }

                // saveSubmit
                if (actionType == 4) {
                    if (currQuesPosition + 1 == llQuestionLayout.getChildCount() && (positions.size() > 0 || question.required != 0 || isCompleted)) {
                        Helper.hideSoftKeyboard(this, v);
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comment.isEmpty()) {
                            Helper.hideSoftKeyboard(this, v);
                            Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (comment.length() < 5 || comment.length() > 200)) {
                            Helper.hideSoftKeyboard(this, v);
                            Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!isCompleted) {
                            // Submission needs unAnsweredQuestions to be empty. It always passes
                            // isSubmit and isComplete as true, whatever the caller gave.
                            if (unAnsweredQuestions.size() == 0) {
                                JSONArray answerArray = this.answerArray;
                                int sectionTrack = this.sectionTrack;
                                int questionTrack = this.questionTrack;
                                SaveSurveyAsync asyncTask1 = new SaveSurveyAsync(SurveyActivity.this, true, true, answerArray, question, sectionTrack, questionTrack);
                                asyncTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                String message = getString(R.string.please_answer_all_mandatory_questions);
                                Toast.makeText(SurveyActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            finish();
                        }
                    }
                }

                // save
                if (actionType == 3) {
                    if (currQuesPosition + 1 == llQuestionLayout.getChildCount() && (positions.size() > 0 || question.required != 0 || isCompleted)) {
                        Helper.hideSoftKeyboard(this, v);
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && comment.isEmpty()) {
                            Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_your_comments), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (question.isCommentBoxRequired && question.isCommentBoxMandatory && (comment.length() < 5 || comment.length() > 200)) {
                            Helper.hideSoftKeyboard(this, v);
                            Toast.makeText(SurveyActivity.this, getString(R.string.please_enter_value_between_5_200), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!isCompleted) {
                            JSONArray answerArray = this.answerArray;
                            int sectionTrack = this.sectionTrack;
                            int questionTrack = this.questionTrack;
                            // A plain save always passes isSubmit false and isComplete true,
                            // regardless of the arguments. On a completed survey, both save
                            // actions just close the screen.
                            SaveSurveyAsync asyncTask1 = new SaveSurveyAsync(SurveyActivity.this, false, true, answerArray, question, sectionTrack, questionTrack);
                            asyncTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows an optional additional question line and a three-way Likert row, restores a saved
     * answer, and points the navigation buttons at this question.
     */
    private void populateCrestcomLikertExpectaions(Question question) {

        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }

        LinearLayout.LayoutParams editLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llQuestionLayout.setLayoutParams(editLLParams);

        if (question != null && question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {
            // Newlines are stripped and the cleaned text is written back to the question, so later
            // renders show the same single line.
            String additionalQuestion = question.additionalQuestion.replace("\n", "");
            question.additionalQuestion = additionalQuestion;
            float scale = getResources().getDisplayMetrics().density;
            // 4dp converted to pixels; at density 2.0 the margin is 8 px.
            int dpAsPixels = (int) (4 * scale);
            TextView tvAdditionalQues = new TextView(this);
            tvAdditionalQues.setText(question.additionalQuestion);
            tvAdditionalQues.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            editLLParams.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
            tvAdditionalQues.setLayoutParams(editLLParams);
            tvAdditionalQues.setEllipsize(TextUtils.TruncateAt.END);

            llQuestionLayout.addView(tvAdditionalQues);

        }

        if (question != null) {
            View row = LayoutInflater.from(this).inflate(R.layout.crestcom_likert_excpectaions_row, null, false);

            View llExceeded = row.findViewById(R.id.llExceeded);
            View llMet = row.findViewById(R.id.llMet);
            View llFell = row.findViewById(R.id.llFell);
            // Tags always come from English resources whatever the device locale, so a saved
            // answer below matches only if it holds the English label.
            String exceededStr = Helper.getLocaleStringResource(new Locale("en"), R.string.exceeded_my_expectations, SurveyActivity.this);
            String metStr = Helper.getLocaleStringResource(new Locale("en"), R.string.met_my_expectations, SurveyActivity.this);
            String fellShortStr = Helper.getLocaleStringResource(new Locale("en"), R.string.fell_short_of_my_expectations, SurveyActivity.this);
            llExceeded.setTag(exceededStr);
            llMet.setTag(metStr);
            llFell.setTag(fellShortStr);

            // A completed survey shows the saved choice but it cannot be changed.
            if (isCompleted) {
                llExceeded.setEnabled(false);
                llMet.setEnabled(false);
                llFell.setEnabled(false);
            }


            // Everything starts unselected; an answer that matches none of the three tags leaves
            // all three unselected.
            if (question.answer != null && !question.answer.isEmpty()) {
                llExceeded.setSelected(false);
                llMet.setSelected(false);
                llFell.setSelected(false);
                if (question.answer.equals(llExceeded.getTag())) {
                    llExceeded.setSelected(true);
                    llMet.setSelected(false);
                    llFell.setSelected(false);
                } else if (question.answer.equals(llMet.getTag())) {
                    llMet.setSelected(true);
                    llExceeded.setSelected(false);
                    llFell.setSelected(false);
                } else if (question.answer.equals(llFell.getTag())) {
                    llFell.setSelected(true);
                    llExceeded.setSelected(false);
                    llMet.setSelected(false);
                }
            }

            // Selection is exclusive: choosing one option clears the other two.
            llExceeded.setOnClickListener(view -> {
                llExceeded.setSelected(true);
                llMet.setSelected(false);
                llFell.setSelected(false);
            });

            llMet.setOnClickListener(view -> {
                llMet.setSelected(true);
                llExceeded.setSelected(false);
                llFell.setSelected(false);
            });

            llFell.setOnClickListener(view -> {
                llFell.setSelected(true);
                llExceeded.setSelected(false);
                llMet.setSelected(false);
            });

            llQuestionLayout.addView(row);

            // Listeners are rebound on every render, so each click acts on the question now shown.
            btnQuestionNext.setOnClickListener(v -> {
                crestcomLikertExpectaionsBtnClick(question, "questionNext");
            });

            btnSectionNext.setOnClickListener(v -> {
                crestcomLikertExpectaionsBtnClick(question, "sectionNext");
            });

            btnPrevious.setOnClickListener(v -> {
                crestcomLikertExpectaionsBtnClick(question, "previousBtn");
            });

            btnSaveSubmit.setOnClickListener(v -> {
                crestcomLikertExpectaionsBtnClick(question, "saveSubmit");
            });
        }
    }

    /*
    * Crestcom likert type functions
    * start here
    * */

    private void populateCrestcomLikertPoorExcellent(Question question) {

        // Clearing first keeps only the current question's views in the container, since each
        // populate method appends to it.
        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llQuestionLayout.setLayoutParams(params);

        if (question != null && question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {

            //removing new lines in additional question text
            question.additionalQuestion = question.additionalQuestion.replace("\n", "");

            // Converts 4 dp to whole pixels; the cast truncates, so a density of 1.5 gives 6 px
            // and 0.75 gives 3 px.
            int pixels = (int) (4 * getResources().getDisplayMetrics().density);

            TextView tvDesc = new TextView(this);
            tvDesc.setText(question.additionalQuestion);
            tvDesc.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            params.setMargins(pixels, pixels, pixels, pixels);
            tvDesc.setLayoutParams(params);
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            llQuestionLayout.addView(tvDesc);
        }

        if (question != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.crestcom_likert_poor_excellent_row, null, false);

            View llExcellent = view.findViewById(R.id.llExcellent);
            View llGood = view.findViewById(R.id.llGood);
            View llFlair = view.findViewById(R.id.llFlair);
            View llPoor = view.findViewById(R.id.llPoor);

            // Tags always hold the English option text, whatever the device locale, and a stored
            // answer is compared against these tags, not against the text shown.
            String option1Text = Helper.getLocaleStringResource(Locale.ENGLISH, R.string.excellent, this);
            String option2Text = Helper.getLocaleStringResource(Locale.ENGLISH, R.string.good, this);
            String option3Text = Helper.getLocaleStringResource(Locale.ENGLISH, R.string.fair, this);
            String option4Text = Helper.getLocaleStringResource(Locale.ENGLISH, R.string.poor, this);

            llExcellent.setTag(option1Text);
            llGood.setTag(option2Text);
            llFlair.setTag(option3Text);
            llPoor.setTag(option4Text);

            // Disabled rows keep their click listeners, but Android does not deliver clicks to
            // disabled views, so a completed survey cannot change its selection.
            if (isCompleted) {
                llExcellent.setEnabled(false);
                llGood.setEnabled(false);
                llFlair.setEnabled(false);
                llPoor.setEnabled(false);
            }

            // An answer that matches none of the four tags leaves every row unselected.
            if (question.answer != null && !question.answer.isEmpty()) {
                llExcellent.setSelected(false);
                llGood.setSelected(false);
                llFlair.setSelected(false);
                llPoor.setSelected(false);

                if (question.answer.equals(llExcellent.getTag())) {
                    llExcellent.setSelected(true);
                    llGood.setSelected(false);
                    llFlair.setSelected(false);
                    llPoor.setSelected(false);
                } else if (question.answer.equals(llGood.getTag())) {
                    llGood.setSelected(true);
                    llExcellent.setSelected(false);
                    llFlair.setSelected(false);
                    llPoor.setSelected(false);
                } else if (question.answer.equals(llFlair.getTag())) {
                    llFlair.setSelected(true);
                    llExcellent.setSelected(false);
                    llGood.setSelected(false);
                    llPoor.setSelected(false);
                } else if (question.answer.equals(llPoor.getTag())) {
                    llPoor.setSelected(true);
                    llExcellent.setSelected(false);
                    llGood.setSelected(false);
                    llFlair.setSelected(false);
                }

            }

            // Each listener selects its own row and clears the other three, so at most one row is
            // selected at a time.
            llExcellent.setOnClickListener((v) -> {
                v.setSelected(true);
                llGood.setSelected(false);
                llFlair.setSelected(false);
                llPoor.setSelected(false);
            });

            llGood.setOnClickListener((v) -> {
                v.setSelected(true);
                llExcellent.setSelected(false);
                llFlair.setSelected(false);
                llPoor.setSelected(false);
            });

            llFlair.setOnClickListener((v) -> {
                v.setSelected(true);
                llExcellent.setSelected(false);
                llGood.setSelected(false);
                llPoor.setSelected(false);
            });

            llPoor.setOnClickListener((v) -> {
                v.setSelected(true);
                llExcellent.setSelected(false);
                llGood.setSelected(false);
                llFlair.setSelected(false);
            });

            llQuestionLayout.addView(view);

            // The shared navigation buttons are rebound on every populate call, and each lambda
            // captures this question, so a click always acts on the question currently shown.
            // btnSave is not rebound here and keeps whatever listener it had before.
            btnQuestionNext.setOnClickListener((v) -> {
                crestcomLikertPoolExcellentBtnClick(question, "questionNext");
            });

            btnSectionNext.setOnClickListener((v) -> {
                crestcomLikertPoolExcellentBtnClick(question, "sectionNext");
            });

            btnPrevious.setOnClickListener((v) -> {
                crestcomLikertPoolExcellentBtnClick(question, "previousBtn");
            });

            btnSaveSubmit.setOnClickListener((v) -> {
                crestcomLikertPoolExcellentBtnClick(question, "saveSubmit");
            });
        }
    }

    private void populateCrestcomLikertYesNo(Question question) {

        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llQuestionLayout.setLayoutParams(params);

        if (question != null && question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {

            //removing new lines in additional question text
            question.additionalQuestion = question.additionalQuestion.replace("\n", "");

            int pixels = (int) (4 * getResources().getDisplayMetrics().density);

            TextView tvDesc = new TextView(this);
            tvDesc.setText(question.additionalQuestion);
            tvDesc.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            params.setMargins(pixels, pixels, pixels, pixels);
            tvDesc.setLayoutParams(params);
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            llQuestionLayout.addView(tvDesc);
        }

        if (question != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.crestcom_likert_yes_no, null, false);

            View llYes = view.findViewById(R.id.llYes);
            View llNo = view.findViewById(R.id.llNo);

            String option1Text = Helper.getLocaleStringResource(Locale.ENGLISH, R.string.yes, this);
            String option2Text = Helper.getLocaleStringResource(Locale.ENGLISH, R.string.no, this);

            // Tags hold the English text of yes and no, and the stored answer is compared against
            // them, not against the text shown.
            llYes.setTag(option1Text);
            llNo.setTag(option2Text);

            if (isCompleted) {
                llYes.setEnabled(false);
                llNo.setEnabled(false);
            }

            // An answer other than the two tags leaves both rows unselected.
            if (question.answer != null && !question.answer.isEmpty()) {
                llYes.setSelected(false);
                llNo.setSelected(false);

                if (question.answer.equals(llYes.getTag())) {
                    llYes.setSelected(true);
                    llNo.setSelected(false);
                } else if (question.answer.equals(llNo.getTag())) {
                    llNo.setSelected(true);
                    llYes.setSelected(false);
                }

            }

            // Selecting one row always clears the other, keeping the two choices exclusive.
            llYes.setOnClickListener((v) -> {
                v.setSelected(true);
                llNo.setSelected(false);
            });

            llNo.setOnClickListener((v) -> {
                v.setSelected(true);
                llYes.setSelected(false);
            });

            llQuestionLayout.addView(view);

            // Rebinding replaces the previous question's listeners; btnSave is not rebound for
            // this question type.
            btnQuestionNext.setOnClickListener((v) -> {
                crestcomLikertYesNo(question, "questionNext");
            });

            btnSectionNext.setOnClickListener((v) -> {
                crestcomLikertYesNo(question, "sectionNext");
            });

            btnPrevious.setOnClickListener((v) -> {
                crestcomLikertYesNo(question, "previousBtn");
            });

            btnSaveSubmit.setOnClickListener((v) -> {
                crestcomLikertYesNo(question, "saveSubmit");
            });
        }

    }

    private void populateDropdown(Question question) {

        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }

        // Unlike the other question types, the container wraps its content height here.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llQuestionLayout.setLayoutParams(params);

        if (question != null) {

            // Only this method sets the comment box; the other populate methods leave it as it
            // was.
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

                //removing new lines in additional question text
                question.additionalQuestion = question.additionalQuestion.replace("\n", "");

                int pixels = (int) (4 * getResources().getDisplayMetrics().density);

                TextView tvDesc = new TextView(this);
                tvDesc.setText(question.additionalQuestion);
                tvDesc.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                params.setMargins(pixels, pixels, pixels, pixels);
                tvDesc.setLayoutParams(params);
                tvDesc.setEllipsize(TextUtils.TruncateAt.END);
                llQuestionLayout.addView(tvDesc);
            }

            // With no options, no views or button listeners are set, and the buttons keep the
            // listeners from the previous question.
            if (question.options != null && question.options.size() > 0) {

                // The placeholder is inserted at index 0 of the question's own list, so it becomes
                // the default spinner selection and shifts every real option down by one.
                Option selectFromListDummyOption = new Option();
                selectFromListDummyOption.title = getString(R.string.select_from_list);
                selectFromListDummyOption.optionId = -1;

                // The check depends on Option.equals recognising an earlier placeholder; otherwise
                // each call inserts another one at index 0.
                if (!question.options.contains(selectFromListDummyOption)) {
                    question.options.add(0, selectFromListDummyOption);
                }

                Spinner spinner = (Spinner) LayoutInflater.from(this).inflate(R.layout.spinner_layout, null, false);

                // The adapter is backed by question.options itself, so adapter positions match
                // list indices, placeholder included.
                ArrayAdapter<Option> adapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, question.options);

                adapter.setDropDownViewResource(R.layout.dropdown_text_view);

                spinner.setAdapter(adapter);

                llQuestionLayout.addView(spinner);

                if (isCompleted) {
                    spinner.setClickable(false);
                    spinner.setAlpha(0.5f);
                }

                // An option's answer holds the chosen optionId as a string; for example, an answer
                // of "12" selects the adapter item whose optionId is 12. If several options carry
                // answers, the last match wins.
                for (int j = 0; j < question.options.size(); j++) {
                    Option option = question.options.get(j);
                    if (option.answer != null && !option.answer.isEmpty()) {
                        for (int i = 0; i < adapter.getCount(); i++) {
                            Option obj = adapter.getItem(i);
                            if (obj != null && String.valueOf(obj.optionId).equals(option.answer)) {
                                spinner.setSelection(i);
                            }
                        }
                    }
                }

                // The two boolean arguments differ only for save (false, true) and saveSubmit
                // (true, true).
                btnQuestionNext.setOnClickListener((v) -> {
                    dropdownBtnClick(question, "questionNext", false, false, v, spinner);
                });
                btnSectionNext.setOnClickListener((v) -> {
                    dropdownBtnClick(question, "sectionNext", false, false, v, spinner);
                });
                btnSave.setOnClickListener((v) -> {
                    dropdownBtnClick(question, "save", false, true, v, spinner);
                });
                btnSaveSubmit.setOnClickListener((v) -> {
                    dropdownBtnClick(question, "saveSubmit", true, true, v, spinner);
                });
                btnPrevious.setOnClickListener((v) -> {
                    dropdownBtnClick(question, "previousBtn", false, false, v, spinner);
                });
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private void populateFreeText(Question question) {

        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llQuestionLayout.setLayoutParams(params);

        if (question != null && question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {

            //removing new lines in additional question text
            question.additionalQuestion = question.additionalQuestion.replace("\n", "");

            int pixels = (int) (4 * getResources().getDisplayMetrics().density);

            TextView tvDesc = new TextView(this);
            tvDesc.setText(question.additionalQuestion);
            tvDesc.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            params.setMargins(pixels, pixels, pixels, pixels);
            tvDesc.setLayoutParams(params);
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            llQuestionLayout.addView(tvDesc);
        }
        if (question != null) {

            // Inflating with a null root ignores the layout's own layout_* attributes; addView
            // gives the view default container params.
            AppCompatEditText answerEditText = (AppCompatEditText) LayoutInflater.from(this)
                    .inflate(R.layout.text_area_layout, null, false);

            // Color.parseColor throws IllegalArgumentException if the brand colour string cannot
            // be parsed.
            if (Helper.isAppBranding(this)) {
                answerEditText.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(Helper.getBrandColorCodeDark(this))));
            }

            // Stops the scrolling parent from taking touch events while the text area is touched,
            // so the text area can scroll its own content. Interception is allowed again on
            // ACTION_UP.
            answerEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == answerEditText.getId()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    // Returning false lets the EditText still handle the touch normally.
                    return false;
                }
            });

            // An empty answer leaves the field blank.
            if (question.answer != null && !question.answer.isEmpty()) {
                answerEditText.setText(question.answer);
            }

            if (isCompleted) {
                answerEditText.setTextColor(ContextCompat.getColor(this, R.color.disabled_new));
                // Removing the key listener blocks typing, while the text can still be scrolled
                // and selected.
                answerEditText.setKeyListener(null);
                answerEditText.setAlpha(0.5f);
            }

            llQuestionLayout.addView(answerEditText);

            btnQuestionNext.setOnClickListener((v) -> {
                freeTextBtnClick(question, "questionNext", false, false, v, answerEditText);
            });
            btnSectionNext.setOnClickListener((v) -> {
                freeTextBtnClick(question, "sectionNext", false, false, v, answerEditText);
            });

            // Save and saveSubmit pass true as the last boolean; only saveSubmit passes true as
            // the first.
            btnSave.setOnClickListener((v) -> {
                freeTextBtnClick(question, "save", false, true, v, answerEditText);
            });
            btnSaveSubmit.setOnClickListener((v) -> {
                freeTextBtnClick(question, "saveSubmit", true, true, v, answerEditText);
            });
            btnPrevious.setOnClickListener((v) -> {
                freeTextBtnClick(question, "previousBtn", false, false, v, answerEditText);
            });
        }
    }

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

    /**
     * Builds a 1 to 5 Likert matrix: a header row of scores, then one row per option with its
     * title and five radio buttons.
     */
    private void populateLikertMatrixForOneTwoFive(Question question) {
        // Views from the previously shown question are cleared before this one is built.
        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llQuestionLayout.setLayoutParams(params);

        if (question != null) {
            if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {

                // Newlines are removed on the model itself, so the stored question text stays
                // changed after this call.
                question.additionalQuestion = question.additionalQuestion.replace("\n", "");
                final float scale = getResources().getDisplayMetrics().density;
                int pixels = (int) (4 * scale);
                TextView labelTextStr = new TextView(this);
                labelTextStr.setText(question.additionalQuestion);
                labelTextStr.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                params.setMargins(pixels, pixels, pixels, pixels);
                labelTextStr.setLayoutParams(params);
                labelTextStr.setEllipsize(TextUtils.TruncateAt.END);
                llQuestionLayout.addView(labelTextStr);
            }
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The title column takes 30% of the screen width. For example, a 1080 px wide screen
            // gives 324 px.
            int width = (int) (metrics.widthPixels * 0.3);
            final float scale = getResources().getDisplayMetrics().density;
            // 7 dp top margin for each title. At density 3.0 this is 21 px.
            int height = (int) (7 * scale);


            LinearLayout scaleLinearLayout = new LinearLayout(this);
            scaleLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            scaleLinearLayout.setLayoutParams(layoutParams);
            View headingTextLayout = LayoutInflater.from(this).inflate(R.layout.textview_layout, null, false);
            LinearLayout.LayoutParams childLalyoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // This blank cell has the same width as the option title column, so the score labels
            // line up above the radio buttons. Labels and buttons both use weight 1 to split the
            // remaining width evenly.
            TextView headingText = (TextView) headingTextLayout;
            headingText.setText("");
            childLalyoutParams.width = width;
            headingText.setLayoutParams(childLalyoutParams);
            scaleLinearLayout.addView(headingText);

            for (int scaleCount = 0; scaleCount < 5; scaleCount++) {
                View textLayout = LayoutInflater.from(this).inflate(R.layout.textview_layout, null, false);
                LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                TextView txtView = (TextView) textLayout;


                txtView.setText(String.valueOf(scaleCount + 1));
                txtView.setGravity(4);
                txtView.setLayoutParams(paramsTextView);
                scaleLinearLayout.addView(txtView);

            }
            llQuestionLayout.addView(scaleLinearLayout);

            // One row per option. An empty list leaves only the header, and a null list throws.
            for (int i = 0; i < question.options.size(); i++) {
                Option option = question.options.get(i);

                LinearLayout lLayoutParent = new LinearLayout(this);
                lLayoutParent.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lLayoutParent.setGravity(Gravity.CENTER);
                lLayoutParent.setLayoutParams(lparam);

                View headingTextLayout1 = LayoutInflater.from(this).inflate(R.layout.textview_layout, null, false);
                LinearLayout.LayoutParams childLalyoutParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView headingText1 = (TextView) headingTextLayout1;
                headingText1.setText(option.title);

                childLalyoutParams1.setMargins(0, height, 0, 0);
                headingText1.setMaxLines(4);
                headingText1.setEllipsize(TextUtils.TruncateAt.END);
                childLalyoutParams1.gravity = Gravity.CENTER_VERTICAL;
                childLalyoutParams1.width = width;
                headingText1.setLayoutParams(childLalyoutParams1);
                lLayoutParent.addView(headingText1);

                RadioGroup segmentedGroup = new RadioGroup(this);
                // The row's group takes the option id. Two options with the same id would give two
                // groups with the same view id.
                segmentedGroup.setId(option.optionId);
                RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.gravity = Gravity.CENTER_HORIZONTAL;
                segmentedGroup.setLayoutParams(params1);
                segmentedGroup.setOrientation(LinearLayout.HORIZONTAL);

                int checkValue = -1;

                // Five buttons, one per score, in the same order as the 1 to 5 header labels.
                for (int j = 0; j < 5; j++) {
                    AppCompatRadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(this).inflate(R.layout.likert_radio_button, null, false);
                    RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    params2.gravity = Gravity.CENTER_VERTICAL;
                    radioButton.setBackground(null);
                    radioButton.setLayoutParams(params2);
                    // The id doubles as the column index, so check(checkValue) below selects the
                    // j-th button. Ids 0 to 4 repeat in every row, which works because each
                    // RadioGroup checks only its own children.
                    radioButton.setId(j);
                    // The tag carries the 1-based score (1 to 5) while the id stays 0-based.
                    radioButton.setTag(j + 1);
                    if (option.answer != null && !option.answer.trim().isEmpty()) {
                        // A stored answer is the 1-based score matching the tag set above. An
                        // answer that is not an integer throws NumberFormatException here.
                        int optionAnswer = Integer.parseInt(option.answer.trim());

                        if (optionAnswer == j + 1) {
                            checkValue = j;
                        }
                    }
                    // A completed survey still shows its answers, but the buttons are dimmed and
                    // no longer respond to taps.
                    if (isCompleted) {
                        radioButton.setClickable(false);
                        radioButton.setAlpha(0.5f);
                    }

                    if (Helper.isAppBranding(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int color = Color.parseColor(Helper.getBrandColorCodeDark(this));
                        // Compound drawables are ordered left, top, right, bottom, so this tints
                        // the bottom one. likert_radio_button must define a bottom drawable, or
                        // this entry is null. Color.parseColor throws if the brand colour string
                        // cannot be parsed.
                        radioButton.getCompoundDrawables()[3].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    }
                    // Text is cleared so only the drawable shows; the score is read from the
                    // header row instead.
                    radioButton.setText("");
                    segmentedGroup.addView(radioButton);

                }
                // -1 means no stored answer matched, so the row is left unselected.
                if (checkValue != -1) {
                    segmentedGroup.check(checkValue);
                }

                lLayoutParent.addView(segmentedGroup);
                llQuestionLayout.addView(lLayoutParent);
            }
            // Listeners are replaced on every populate so the buttons act on the question
            // currently shown, not an earlier one.
            btnQuestionNext.setOnClickListener(v -> likertMatrixOneTwoFiveBtnClick(question, "questionNext"));
            btnSectionNext.setOnClickListener(v -> likertMatrixOneTwoFiveBtnClick(question, "sectionNext"));
            btnSave.setOnClickListener(v -> likertMatrixOneTwoFiveBtnClick(question, "save"));
            btnSaveSubmit.setOnClickListener(v -> likertMatrixOneTwoFiveBtnClick(question, "saveSubmit"));
            btnPrevious.setOnClickListener(v -> likertMatrixOneTwoFiveBtnClick(question, "previousBtn"));
        }
    }

    /**
     * Builds a two-column matrix (Disagree/Agree or Strength/Opportunity), with one row of two
     * radio buttons per option.
     */
    private void populateLikertMatrixForTwo(Question question) {

        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llQuestionLayout.setLayoutParams(params);

        if (question != null) {
            if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {
                question.additionalQuestion = question.additionalQuestion.replace("\n", "");
                final float scale = getResources().getDisplayMetrics().density;
                int pixels = (int) (4 * scale);
                TextView labelTextStr = new TextView(this);
                labelTextStr.setText(question.additionalQuestion);
                labelTextStr.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                params.setMargins(pixels, pixels, pixels, pixels);
                labelTextStr.setLayoutParams(params);
                labelTextStr.setEllipsize(TextUtils.TruncateAt.END);
                llQuestionLayout.addView(labelTextStr);
            }
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The title column takes 20% of the width here. For example, a 1080 px screen gives
            // 216 px.
            int width = (int) (metrics.widthPixels * 0.2);
            final float scale = getResources().getDisplayMetrics().density;
            // 8 dp top margin for each title. At density 3.0 this is 24 px.
            int height = (int) (8 * scale);

            LinearLayout scaleLinearLayout = new LinearLayout(this);
            scaleLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            scaleLinearLayout.setLayoutParams(layoutParams);
            View headingTextLayout = LayoutInflater.from(this).inflate(R.layout.textview_layout, null, false);
            LinearLayout.LayoutParams childLalyoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView headingText = (TextView) headingTextLayout;
            headingText.setText("");
            childLalyoutParams.width = width;
            headingText.setLayoutParams(childLalyoutParams);
            scaleLinearLayout.addView(headingText);

            // "Disagree" contains "Agree", so this branch covers both spellings. A null scaleType
            // throws here. A scaleType matching neither branch leaves the header with only the
            // blank cell, but rows still get two buttons.
            if (question.scaleType.contains("Agree")) {
                for (int scaleCount = 0; scaleCount < 2; scaleCount++) {
                    String scaleValue = "";
                    if (scaleCount == 0) {
                        scaleValue = "Disagree";
                    } else {
                        scaleValue = "Agree";
                    }
                    View textLayout = LayoutInflater.from(this).inflate(R.layout.textview_layout, null, false);
                    LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    TextView txtView = (TextView) textLayout;

                    txtView.setText(scaleValue);
                    txtView.setGravity(4);
                    txtView.setLayoutParams(paramsTextView);
                    scaleLinearLayout.addView(txtView);
                }
            } else if (question.scaleType.contains("Strength")) {
                for (int scaleCount = 0; scaleCount < 2; scaleCount++) {
                    String scaleValue = "";
                    if (scaleCount == 0) {
                        scaleValue = "Strength";
                    } else {
                        scaleValue = "Opportunity";
                    }
                    View textLayout = LayoutInflater.from(this).inflate(R.layout.textview_layout, null, false);
                    LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    TextView txtView = (TextView) textLayout;

                    txtView.setText(scaleValue);
                    txtView.setGravity(4);
                    txtView.setLayoutParams(paramsTextView);
                    scaleLinearLayout.addView(txtView);
                }
            }
            llQuestionLayout.addView(scaleLinearLayout);

            for (int i = 0; i < question.options.size(); i++) {
                Option option = question.options.get(i);

                LinearLayout lLayoutParent = new LinearLayout(this);
                lLayoutParent.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lLayoutParent.setLayoutParams(lparam);

                View headingTextLayout1 = LayoutInflater.from(this).inflate(R.layout.textview_layout, null, false);
                LinearLayout.LayoutParams childLalyoutParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView headingText1 = (TextView) headingTextLayout1;
                headingText1.setText(option.title);
                // Titles here are kept to one line, unlike the four-line limit used in the 1 to 5
                // matrix.
                headingText1.setMaxLines(1);
                childLalyoutParams1.setMargins(0, height, 0, 0);
                headingText1.setEllipsize(TextUtils.TruncateAt.END);
                childLalyoutParams1.gravity = Gravity.CENTER;
                childLalyoutParams1.width = width;
                headingText1.setLayoutParams(childLalyoutParams1);
                lLayoutParent.addView(headingText1);

                RadioGroup segmentedGroup = new RadioGroup(this);
                segmentedGroup.setId(option.optionId);
                RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.gravity = Gravity.CENTER_HORIZONTAL;
                segmentedGroup.setLayoutParams(params1);
                segmentedGroup.setOrientation(LinearLayout.HORIZONTAL);

                int checkValue = -1;
                // Button 0 is the first label (Disagree or Strength) and button 1 is the second
                // (Agree or Opportunity).
                for (int j = 0; j < 2; j++) {
                    AppCompatRadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(this).inflate(R.layout.likert_radio_button, null, false);
                    RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    params2.gravity = Gravity.CENTER;
                    radioButton.setBackground(null);
                    radioButton.setLayoutParams(params2);
                    radioButton.setId(j);
                    radioButton.setTag(j + 1);
                    // Preselection requires scaleType to contain "Disagree", while the header
                    // below tests "Agree". A scaleType holding "Agree" but not "Disagree"
                    // therefore shows labels but leaves every row unselected.
                    if (option.answer != null && !option.answer.trim().isEmpty() && question.scaleType.contains("Disagree")) {
                        if (option.answer.equalsIgnoreCase("Disagree") && j + 1 == 1) {
                            checkValue = j;
                        } else if (option.answer.trim().equalsIgnoreCase("Agree") && j + 1 == 2) {
                            checkValue = j;
                        }
                    } else if (option.answer != null && !option.answer.trim().isEmpty() && question.scaleType.contains("Strength")) {
                        if (option.answer.trim().equalsIgnoreCase("Strength") && j + 1 == 1) {
                            checkValue = j;
                        } else if (option.answer.trim().equalsIgnoreCase("Opportunity") && j + 1 == 2) {
                            checkValue = j;
                        }
                    }
                    if (isCompleted) {
                        radioButton.setClickable(false);
                        radioButton.setAlpha(0.5f);
                    }
                    if (Helper.isAppBranding(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        int color = Color.parseColor(Helper.getBrandColorCodeDark(this));
                        radioButton.getCompoundDrawables()[3].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    }
                    radioButton.setText("");
                    segmentedGroup.addView(radioButton);
                }
                if (checkValue != -1) {
                    segmentedGroup.check(checkValue);
                }
                lLayoutParent.addView(segmentedGroup);
                llQuestionLayout.addView(lLayoutParent);
            }
            btnQuestionNext.setOnClickListener(v -> likertMatrixForTwoBtnClick(question, "questionNext"));
            btnSectionNext.setOnClickListener(v -> likertMatrixForTwoBtnClick(question, "sectionNext"));
            btnSave.setOnClickListener(v -> likertMatrixForTwoBtnClick(question, "save"));
            btnSaveSubmit.setOnClickListener(v -> likertMatrixForTwoBtnClick(question, "saveSubmit"));
            btnPrevious.setOnClickListener(v -> likertMatrixForTwoBtnClick(question, "previousBtn"));
        }

    }

    /**
     * Function to render Likert Matrix V2 type question
     */
    private void populateLikertMatrixV2(final Question mQuestion) {

        // Each render starts from an empty container. It then adds one row per option, each row a
        // radio group over the config's Likert columns.
        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }

        final android.widget.LinearLayout.LayoutParams params =
                new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        llQuestionLayout.setLayoutParams(params);

        //surveyLikertConfig is likert config file. from this, we can get option list for LikertMatrixOption
        if (mQuestion != null) {
            try {
                if (surveyLikertConfig != null && !surveyLikertConfig.isEmpty()) {

                    final JSONObject obj = new JSONObject(surveyLikertConfig);

                    // scaleType is read as "scale/child/order" and needs at least three
                    // slash-separated parts. For example, "x/y/1" reads obj.x.child.y.options and
                    // reverses the list. Only JSONException is caught here, so a split with fewer
                    // parts throws out of this method.
                    if (mQuestion.scaleType.contains("/")) {
                        final String[] scaleTypeSplit = mQuestion.scaleType.split("/");
                        final String scaleType = scaleTypeSplit[0];
                        final String scaleTypeChild = scaleTypeSplit[1];
                        final String scaleTypeChildOrder = scaleTypeSplit[2];

                        JSONObject jsonObject = obj.getJSONObject(scaleType).getJSONObject("child")
                                .getJSONObject(scaleTypeChild).getJSONObject("options");

                        final List<Option> likertMatrixOptions = new ArrayList<>();
                        final Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            final Option option = new Option();
                            // Option keys must be integer strings. A non-numeric key throws
                            // NumberFormatException, which the surrounding catch does not handle.
                            option.optionId = Integer.parseInt(key);
                            Object value;
                            try {
                                value = jsonObject.get(key);
                                if (value instanceof String) {
                                    // A value that is not a string leaves title null, and the row
                                    // then shows no column text.
                                    option.title = value.toString();
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }

                            likertMatrixOptions.add(option);
                        }

                        if (scaleTypeChildOrder.equalsIgnoreCase("1")) {
                            Collections.reverse(likertMatrixOptions);
                        }
                        // If the config is empty or scaleType has no "/", likertMatrixOptions
                        // keeps whatever value the question already had. The column loop below
                        // needs that value to be non-null.
                        mQuestion.likertMatrixOptions = likertMatrixOptions;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //additional question start
            if (mQuestion.additionalQuestion != null) {
                if (!mQuestion.additionalQuestion.isEmpty()) {
                    mQuestion.additionalQuestion = mQuestion.additionalQuestion.replace("\n", "");
                    int pad = (int) (4 * getResources().getDisplayMetrics().density);
                    final TextView tvAdditionalQuestion = new TextView(SurveyActivity.this);
                    tvAdditionalQuestion.setText(mQuestion.additionalQuestion);
                    tvAdditionalQuestion.setTextColor(ContextCompat.getColor(SurveyActivity.this, android.R.color.black));
                    // params is the same object already set on llQuestionLayout, so these margins
                    // apply to the container as well as the text. At density 2.0 the 4dp pad is
                    // 8px.
                    params.setMargins(pad, pad, pad, pad);
                    tvAdditionalQuestion.setLayoutParams(params);
                    tvAdditionalQuestion.setEllipsize(TextUtils.TruncateAt.END);
                    llQuestionLayout.addView(tvAdditionalQuestion);
                }
            }
            //additional question end
            //Label section start
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            final DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            // The left spacer is a fifth of the screen width, so a 1080px-wide screen gives a
            // 216px spacer.
            int width = (int) (metrics.widthPixels * 0.2);
            // padding (8dp) sets the divider margins and padding1 (1dp) the divider thickness. At
            // density 3.0 that is 24px and 3px, cast down to whole pixels.
            float pad = getResources().getDisplayMetrics().density * 8;
            int padding = (int) pad;
            float pad1 = getResources().getDisplayMetrics().density * 1;
            int padding1 = (int) pad1;

            final android.widget.LinearLayout llRadioLabel = new android.widget.LinearLayout(SurveyActivity.this);
            llRadioLabel.setOrientation(android.widget.LinearLayout.VERTICAL);
            android.widget.LinearLayout.LayoutParams linearParams = new android.widget.LinearLayout.LayoutParams
                    (android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            llRadioLabel.setLayoutParams(linearParams);

            final View emptyLabelview = LayoutInflater.from(SurveyActivity.this)
                    .inflate(R.layout.textview_layout, null, false);
            android.widget.LinearLayout.LayoutParams leftLabellinearParams =
                    new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            ((TextView) emptyLabelview).setText("");
            leftLabellinearParams.width = width;
            emptyLabelview.setLayoutParams(leftLabellinearParams);
            llRadioLabel.addView(emptyLabelview);

            llQuestionLayout.addView(llRadioLabel);
            //Label section end

            for (int i = 0; i < mQuestion.options.size(); i++) {
                final Option options = mQuestion.options.get(i);

                //This section for looping Option
                final android.widget.LinearLayout llQuestion = new android.widget.LinearLayout(this);
                llQuestion.setOrientation(android.widget.LinearLayout.VERTICAL);
                android.widget.LinearLayout.LayoutParams linearParam =
                        new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                llQuestion.setLayoutParams(linearParam);

                final View textView = LayoutInflater.from(this).inflate(R.layout.left_right_label, null, false);
                android.widget.LinearLayout.LayoutParams textViewParams =
                        new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                ((TextView)textView).setText(options.title);
                textView.setLayoutParams(textViewParams);

                llQuestion.addView(textView);

                final android.widget.RadioGroup radioGroup = new android.widget.RadioGroup(SurveyActivity.this);
                // Each row's group takes the row option id, so two rows with the same id give
                // groups with the same view id.
                radioGroup.setId(options.optionId); //Option
                RadioGroup.LayoutParams radioparams = new RadioGroup.LayoutParams
                        (android.widget.RadioGroup.LayoutParams.MATCH_PARENT, android.widget.RadioGroup.LayoutParams.WRAP_CONTENT);
                radioparams.gravity = Gravity.CENTER_HORIZONTAL;
                radioGroup.setLayoutParams(radioparams);
                radioGroup.setOrientation(android.widget.LinearLayout.VERTICAL);

                int prevCheckedId = -1;
                for (int j = 0; j < mQuestion.likertMatrixOptions.size(); j++) {

                    Option likertMatrixOption = mQuestion.likertMatrixOptions.get(j);
                    final RadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(this)
                            .inflate(R.layout.radio_button_layout, null, false);
                    RadioGroup.LayoutParams radiobuttonparams = new RadioGroup.LayoutParams
                            (RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    radioButton.setBackground(null);
                    radioButton.setLayoutParams(radiobuttonparams);
                    // Button ids are the column index 0..n-1, repeated in every row's group.
                    // check() below takes that index, while the tag carries the config option id
                    // that is compared with the answer.
                    radioButton.setId(j);
                    radioButton.setText(likertMatrixOption.title);

                    CalfLog.d("Option ID : " + options.optionId);
                    CalfLog.d("Option likertMatrixOption ID : " + likertMatrixOption.optionId);
                    radioButton.setTag(likertMatrixOption.optionId);

                    if (options.answer != null && !options.answer.trim().isEmpty()) {
                        // The stored answer is parsed as an integer, so it must be numeric once
                        // trimmed. A match records the column index for check().
                        if (Integer.parseInt(options.answer.trim()) == likertMatrixOption.optionId) {
                            prevCheckedId = j;
                        }
                    }

                    if (isCompleted) {
                        radioButton.setClickable(false);
                        radioButton.setAlpha(0.5f);
                    }

                    if (Helper.isAppBranding(SurveyActivity.this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final int colorFilter = Color.parseColor(Helper.getBrandColorCodeDark(SurveyActivity.this));
                            // Index 3 is the bottom compound drawable. With branding on, the
                            // inflated button must have one, since the result is used without a
                            // null check.
                            radioButton.getCompoundDrawables()[3].setColorFilter(colorFilter,
                                    android.graphics.PorterDuff.Mode.SRC_ATOP);
                        }
                    }

                    radioGroup.addView(radioButton);
                }

                // -1 means no stored answer matched, and the group is left unselected.
                if (prevCheckedId != -1) {
                    radioGroup.check(prevCheckedId);
                }
                llQuestion.addView(radioGroup);

                // The check takes the whole option list, so either every row gets a right label
                // view or none does. Rows without rightLabel show an empty label.
                if (isRightLabelPresent(mQuestion.options)) {
                    final View textView1 = LayoutInflater.from(this).inflate(R.layout.left_right_label, null, false);
                    android.widget.LinearLayout.LayoutParams leftRightTextViewParams2 =
                            new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                    ((TextView)textView1).setText(options.rightLabel);
                    textView1.setLayoutParams(leftRightTextViewParams2);
                    llQuestion.addView(textView1);
                }

                // A divider goes between rows only, never after the last.
                if ((i + 1) != mQuestion.options.size()) {
                    final View view1 = LayoutInflater.from(this)
                            .inflate(R.layout.horizontal_line, null, false);
                    android.widget.LinearLayout.LayoutParams viewParam =
                            new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, padding1);
                    viewParam.setMargins(0, padding, 0, padding);
                    view1.setLayoutParams(viewParam);
                    llQuestion.addView(view1);
                }

                llQuestionLayout.addView(llQuestion);
            } //This section for looping options end

            /*Set click listeners for the navigation buttons*/
            btnQuestionNext.setOnClickListener(v -> likertMatrixOneTwoFiveBtnClick(mQuestion, "questionNext"));

            btnSectionNext.setOnClickListener(v -> likertMatrixOneTwoFiveBtnClick(mQuestion, "sectionNext"));

            /*Save button click*/
            btnSave.setOnClickListener(v -> likertMatrixOneTwoFiveBtnClick(mQuestion, "save"));

            /*Save and Submit button click*/
            btnSaveSubmit.setOnClickListener(v -> likertMatrixOneTwoFiveBtnClick(mQuestion, "saveSubmit"));

            btnPrevious.setOnClickListener(v -> likertMatrixOneTwoFiveBtnClick(mQuestion, "previousBtn"));
        }
    }

    /**
     * Function to render Likert type question
     */
    private void populateLikertV2(final Question mQuestion) {

        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }

        if (mQuestion != null) {
            // The comment box shows only when required. Mandatory adds the required marker and
            // switches the label text.
            if (mQuestion.isCommentBoxRequired) {
                commentContainer.setVisibility(View.VISIBLE);
                if (mQuestion.isCommentBoxMandatory) {
                    tvCommentRequired.setVisibility(View.VISIBLE);
                    tvCommentLabel.setText(getString(R.string.please_enter_your_comments_below));
                } else {
                    tvCommentLabel.setText(getString(R.string.comments_if_any));
                    tvCommentRequired.setVisibility(View.GONE);
                }
            } else {
                commentContainer.setVisibility(View.GONE);
            }

            // It starts empty so the "Numeric" comparison works when no config title is read.
            String scaleHeader = "";

            try {
                if (surveyLikertConfig != null && !surveyLikertConfig.isEmpty()) {
                    JSONObject obj = new JSONObject(surveyLikertConfig);

                    // This follows the same three-part "scale/child/order" rule as the matrix
                    // renderer. The scale node's "title" becomes the header that can force
                    // horizontal layout.
                    if (mQuestion.scaleType.contains("/")) {
                        String[] scaleTypeSplit = mQuestion.scaleType.split("/");
                        String scaleType = scaleTypeSplit[0];
                        String scaleTypeChild = scaleTypeSplit[1];
                        String scaleTypeChildOrder = scaleTypeSplit[2];

                        JSONObject latestObjectNode = obj.getJSONObject(scaleType);

                        scaleHeader = latestObjectNode.optString("title");
                        JSONObject jsonObject = latestObjectNode.getJSONObject("child")
                                .getJSONObject(scaleTypeChild).getJSONObject("options");
                        List<Option> options = new ArrayList<>();
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Option option = new Option();
                            option.optionId = Integer.parseInt(key);
                            Object value;
                            try {
                                value = jsonObject.get(key);
                                // Titles are trimmed when rendered below, so every option value
                                // here must be a JSON string. Any other value leaves title null.
                                if (value instanceof String) {
                                    option.title = value.toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            options.add(option);
                        }

                        if (scaleTypeChildOrder.equalsIgnoreCase("1")) {
                            Collections.reverse(options);
                        }
                        // The config list replaces the question's own options entirely. Stored
                        // answers are then matched against these config option ids.
                        mQuestion.options = options;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
            llQuestionLayout.setLayoutParams(params);

            float density = getResources().getDisplayMetrics().density;

            //additional question start
            if (mQuestion.additionalQuestion != null) {
                if (!mQuestion.additionalQuestion.isEmpty()) {
                    mQuestion.additionalQuestion = mQuestion.additionalQuestion.replace("\n", "");
                    int pad = (int) (4 * density);
                    TextView textview = new TextView(SurveyActivity.this);
                    textview.setText(mQuestion.additionalQuestion);
                    textview.setTextColor(ContextCompat.getColor(SurveyActivity.this, android.R.color.black));
                    params.setMargins(pad, pad, pad, pad);
                    textview.setLayoutParams(params);
                    textview.setEllipsize(TextUtils.TruncateAt.END);
                    llQuestionLayout.addView(textview);
                }
            }
            //additional question end

            if (mQuestion.options != null && mQuestion.options.size() > 0) {

                final RadioGroup radioGroup = new RadioGroup(SurveyActivity.this);
                // The top padding is 5dp, for example 10px at density 2.0.
                radioGroup.setPadding(0, (int) (5 * density), 0, 0);
                int prevCheckedId = -1;
                for (int i = 0; i < mQuestion.options.size(); i++) {

                    final Option options = mQuestion.options.get(i);

                    AppCompatRadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(this)
                            .inflate(R.layout.radio_button_layout, null, false);

                    // A "Numeric" scale, or an option count that isHorizontalView accepts, puts
                    // the buttons in a row with weight 1 each, so they share the width equally.
                    // The button inflated above is then dropped for the horizontal one.
                    // Orientation is set on every pass, but the condition is the same each time.
                    if (scaleHeader.equals("Numeric") || isHorizontalView(mQuestion.options.size())) {
                        radioButton = (AppCompatRadioButton) LayoutInflater.from(this)
                                .inflate(R.layout.likert_radio_button, null, false);
                        radioGroup.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                        radioButton.setLayoutParams(layoutParams);
                    } else {
                        radioGroup.setOrientation(android.widget.LinearLayout.VERTICAL);
                    }

                    if (Helper.isAppBranding(SurveyActivity.this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final int colorFilter = Color.parseColor(Helper.getBrandColorCodeDark(SurveyActivity.this));
                            CompoundButtonCompat.setButtonTintList(radioButton, ColorStateList.valueOf(colorFilter));
                        }
                    }

                    if (isCompleted) {
                        radioButton.setClickable(false);
                        radioButton.setAlpha(0.5f);
                    }

                    // Ids are the list index, so check() takes the index, while the tag keeps the
                    // option id.
                    radioButton.setId(i);
                    if (mQuestion.answer != null && !mQuestion.answer.trim().isEmpty()) {
                        // The answer is compared as trimmed text, not parsed. " 3 " matches option
                        // id 3, while "03" does not.
                        if (mQuestion.answer.trim().equals(String.valueOf(options.optionId))) {
                            prevCheckedId = i;
                        }
                    }
                    radioButton.setTag(options.optionId);
                    radioButton.setText(options.title.trim());

                    radioGroup.addView(radioButton);
                }

                if (prevCheckedId != -1) {
                    radioGroup.check(prevCheckedId);
                }
                llQuestionLayout.addView(radioGroup);

                /*Set click listeners for the navigation buttons*/
                btnQuestionNext.setOnClickListener(v -> singleQuestNextClick(mQuestion));

                btnSectionNext.setOnClickListener(v -> singleSectionNextClick(mQuestion));

                /*Save button click*/
                btnSave.setOnClickListener(v -> singleSaveClick(mQuestion, v));

                /*Save and Submit button click*/
                btnSaveSubmit.setOnClickListener(v -> singleSaveSubmitClick(mQuestion, v));

                btnPrevious.setOnClickListener(v -> singlePreviousClick(mQuestion));
            }
        }
    }

    /**
     * Function to render multiple choice type question
     */
    private void populateMultiple(final Question mQuestion) {
        // Views from the previous question are cleared before this one is built.
        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }

        if (mQuestion != null) {
            if (mQuestion.isCommentBoxRequired) {
                commentContainer.setVisibility(View.VISIBLE);
                if (mQuestion.isCommentBoxMandatory) {
                    tvCommentRequired.setVisibility(View.VISIBLE);
                    tvCommentLabel.setText(getString(R.string.please_enter_your_comments_below));
                } else {
                    tvCommentLabel.setText(getString(R.string.comments_if_any));
                    tvCommentRequired.setVisibility(View.GONE);
                }
            } else {
                commentContainer.setVisibility(View.GONE);
            }

            final android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
            llQuestionLayout.setLayoutParams(params);

            //additional question start
            if (mQuestion.additionalQuestion != null) {
                if (!mQuestion.additionalQuestion.isEmpty()) {
                    mQuestion.additionalQuestion = mQuestion.additionalQuestion.replace("\n", "");
                    int pad = (int) (getResources().getDisplayMetrics().density * 4);
                    final TextView tvAdditionalQuestion = new TextView(SurveyActivity.this);
                    tvAdditionalQuestion.setText(mQuestion.additionalQuestion);
                    tvAdditionalQuestion.setTextColor(ContextCompat.getColor(SurveyActivity.this, android.R.color.black));
                    params.setMargins(pad, pad, pad, pad);
                    tvAdditionalQuestion.setLayoutParams(params);
                    tvAdditionalQuestion.setEllipsize(TextUtils.TruncateAt.END);
                    llQuestionLayout.addView(tvAdditionalQuestion);
                }
            }
            //additional question end

            if (mQuestion.options != null && mQuestion.options.size() > 0) {

                if (mQuestion.isOtherAnswerRequired) {
                    if (mQuestion.otherAnswerContent.getLabel() != null && !mQuestion.otherAnswerContent.getLabel().isEmpty()) {
                        if (mQuestion.otherAnswerContent.getCharSize() != null && mQuestion.otherAnswerContent.getCharSize() != 0) {
                            Option otherAnsOption = new Option();
                            // -4 marks the added "other" option. It is added only when a label and
                            // a non-zero character size are both set.
                            otherAnsOption.optionId = -4;
                            otherAnsOption.title = mQuestion.otherAnswerContent.getLabel();
                            // options is changed in place, so the entry stays for later renders of
                            // this question. contains() is what stops it being appended again.
                            if (!mQuestion.options.contains(otherAnsOption)) {
                                mQuestion.options.add(otherAnsOption);
                            }
                        }
                    }
                }

                for (int i = 0; i < mQuestion.options.size(); i++) {
                    final Option options = mQuestion.options.get(i);

                    final AppCompatCheckBox checkBox = (AppCompatCheckBox) LayoutInflater.from(this)
                            .inflate(R.layout.checkbox_layout, null, false);
                    if (Helper.isAppBranding(SurveyActivity.this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final int colorFilter = Color.parseColor(Helper.getBrandColorCodeDark(SurveyActivity.this));
                            CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(colorFilter));
                        }
                    }

                    if (isCompleted) {
                        checkBox.setClickable(false);
                        checkBox.setAlpha(0.5f);
                    }
                    checkBox.setTag(options.optionId);
                    checkBox.setText(options.title.trim());

                    // The "other" box is checked from otherAnswer rather than from the option's
                    // answer, and it shows the input prefilled with that text.
                    if (mQuestion.isOtherAnswerRequired && mQuestion.otherAnswer != null
                            && !mQuestion.otherAnswer.trim().isEmpty() && (options.optionId == -4)) {
                        checkBox.setChecked(true);
                        etOtherAnswer.setText(mQuestion.otherAnswer);
                        etOtherAnswer.setVisibility(View.VISIBLE);
                    } else {
                        if (options.answer != null && !options.answer.trim().isEmpty()) {
                            // A box is checked only when its own answer equals its option id as
                            // trimmed text.
                            if (options.answer.trim().equals(String.valueOf(options.optionId))) {
                                checkBox.setChecked(true);
                            } else {
                                checkBox.setChecked(false);
                            }
                        } else {
                            checkBox.setChecked(false);
                        }
                    }

                    // The listener is attached after setChecked, so the initial state does not
                    // fire it. That is why the input's visibility for a saved answer is set
                    // directly above.
                    checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {
                        // Only the -4 box toggles the input. Its text was trimmed when set, so a
                        // label with leading or trailing spaces never matches and the input stays
                        // hidden.
                        if (mQuestion.isOtherAnswerRequired && (Integer) compoundButton.getTag() == -4) {
                            if (compoundButton.getText().equals(mQuestion.otherAnswerContent.getLabel()) && checked) {
                                etOtherAnswer.setVisibility(View.VISIBLE);
                            } else {
                                etOtherAnswer.setVisibility(View.GONE);
                            }
                        }
                    });

                    llQuestionLayout.addView(checkBox);
                }
            }

            /*Set click listeners for the navigation buttons*/
            btnQuestionNext.setOnClickListener(v -> multipleBtnClick(mQuestion,
                    "questionNext", false, false, v));

            btnSectionNext.setOnClickListener(v -> multipleBtnClick(mQuestion,
                    "sectionNext", false, false, v));

            /*Save button click*/
            btnSave.setOnClickListener(v -> multipleBtnClick(mQuestion,
                    "save", false, true, v));

            /*Save and Submit button click*/
            btnSaveSubmit.setOnClickListener(v -> multipleBtnClick(mQuestion,
                    "saveSubmit", true, true, v));

            btnPrevious.setOnClickListener(v -> multipleBtnClick(mQuestion,
                    "previousBtn", false, false, v));
        }
    }


    /**
     * Builds question.noOfOrg organisation cards. Each card gets a label and an input for every
     * usable entry in referralViewQuestionList. Card i is prefilled from
     * referralViewAnswerList[i], and btnSaveSubmit is rebound to collect the cards.
     */
    private void populateReferral(Question question) {

        // Clears the previous question's views so cards are not stacked on top of them.
        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);


        llQuestionLayout.setLayoutParams(params);
        // 16dp converted to pixels, e.g. density 2.0 gives 32px of bottom margin between cards.
        int dimension = (int) (getResources().getDisplayMetrics().density * 16.0F);

        if (question != null) {

            for (int i = 0; i < question.noOfOrg; i++) {

                params.setMargins(0, 0, 0, dimension);
                // Inflated without a parent, so the layout params are set explicitly on the next
                // line.
                LinearLayout outerLayout = (LinearLayout) LayoutInflater.from(SurveyActivity.this).inflate(R.layout.referral_view_header, null, false);
                outerLayout.setLayoutParams(params);

                LinearLayout llFields = outerLayout.findViewById(R.id.llFields);
                // This tag is the only way the submit handler tells the field container apart from
                // a card's other children. It must match the literal checked when reading the
                // fields back.
                llFields.setTag("fileds");

                ImageView ivExpandCollapse = outerLayout.findViewById(R.id.ivExpandCollapse);
                TextView tvHeaderName = outerLayout.findViewById(R.id.tvHeaderName);
                // Cards are numbered from 1 for display.
                tvHeaderName.setText(getString(R.string.organization_details) + " " + (i + 1) + ": ");

                if (question.referralViewQuestionList.size() != 0) {

                    for (int j = 0; j < question.referralViewQuestionList.size(); j++) {
                        ReferralViewQuestion referralViewQuestion = question.referralViewQuestionList.get(j);

                        // Entries without a type or a name are skipped, because the name becomes
                        // the input's tag and its read-back key.
                        if (referralViewQuestion == null || referralViewQuestion.getFieldType() == null) {
                            continue;
                        }

                        if (referralViewQuestion.getFiledName() == null) {
                            continue;
                        }

                        EditText editText = null;
                        String filedType = referralViewQuestion.getFieldType();
                        switch (filedType) {

                            case "text":
                                TextView tvLabel = (TextView) LayoutInflater.from(this).inflate(R.layout.referral_view_label, null, false);
                                tvLabel.setText(referralViewQuestion.getFiledName());
                                llFields.addView(tvLabel);
                                editText = (AppCompatEditText) LayoutInflater.from(this).inflate(R.layout.edit_text_fill_in_balnk, null, false);
                                // The trimmed field name is the tag. It must equal one of the case
                                // strings in the submit handler, or the field is never read back.
                                editText.setTag(referralViewQuestion.getFiledName().trim());

                                // Answers line up with cards by index. Cards past the end of the
                                // answer list stay blank.
                                if (question.referralViewAnswerList.size() != 0 && i < (question.referralViewAnswerList.size())) {
                                    ReferralViewAnswer referralViewAnswer = question.referralViewAnswerList.get(i);
                                    switch (referralViewQuestion.getFiledName().trim()) {
                                        case "Organization:":
                                            editText.setText(referralViewAnswer.getOrganisation());
                                            break;
                                        case "Principal Decision make:":
                                            editText.setText(referralViewAnswer.getPrincipalDiscisionMake());
                                            break;
                                        case "Title:":
                                            editText.setText(referralViewAnswer.getTitle());
                                            break;
                                        case "Your Personal contact:":
                                            editText.setText(referralViewAnswer.getYourPersonalContact());
                                            break;
                                        case "Phone number:":
                                            editText.setText(referralViewAnswer.getPhoneNumber());
                                            break;
                                    }

                                    if ((referralViewQuestion.getFiledName().equals("Organization:"))) {
                                        editText.setText(referralViewAnswer.getOrganisation());
                                    }
                                }

                                break;

                            case "textarea":

                                tvLabel = (TextView) LayoutInflater.from(this).inflate(R.layout.referral_view_label, null, false);
                                tvLabel.setText(referralViewQuestion.getFiledName());
                                llFields.addView(tvLabel);

                                editText = (AppCompatEditText) LayoutInflater.from(this).inflate(R.layout.text_area_layout, null, false);
                                // The raw name is the tag here, so only an exact "Address:" is
                                // prefilled and read back.
                                editText.setTag(referralViewQuestion.getFiledName());

                                if (question.referralViewAnswerList.size() != 0 && i < (question.referralViewAnswerList.size())) {
                                    ReferralViewAnswer referralViewAnswer = question.referralViewAnswerList.get(i);
                                    switch (referralViewQuestion.getFiledName()) {
                                        case "Address:":
                                            editText.setText(referralViewAnswer.getAddress());
                                            break;
                                    }
                                }

                                break;

                            // This skips the addView below, so a null editText is never added.
                            default:
                                // Unknown field types get no input view
                                continue;

                        }

                        llFields.addView(editText);

                    }

                }
                // Only the first card starts expanded, showing the icon that the click handler
                // treats as expanded.
                if (i == 0) {
                    ivExpandCollapse.setImageDrawable(ContextCompat.getDrawable(SurveyActivity.this, R.drawable.baseline_remove_black_24));
                    llFields.setVisibility(View.VISIBLE);
                }

                outerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The shown icon is the only record of whether a card is open. An icon
                        // that matches neither state makes the tap do nothing.
                        if (ivExpandCollapse.getDrawable().getConstantState() == ContextCompat.getDrawable(SurveyActivity.this, R.drawable.baseline_remove_black_24).getConstantState()) {
                            llFields.setVisibility(View.GONE);
                            ivExpandCollapse.setImageDrawable(ContextCompat.getDrawable(SurveyActivity.this, R.drawable.baseline_add_black_24));
                            CalfLog.d("Need to collapse ");
                        } else if (ivExpandCollapse.getDrawable().getConstantState() == ContextCompat.getDrawable(SurveyActivity.this, R.drawable.baseline_add_black_24).getConstantState()) {
                            CalfLog.d("Need to expand ");
                            llFields.setVisibility(View.VISIBLE);
                            ivExpandCollapse.setImageDrawable(ContextCompat.getDrawable(SurveyActivity.this, R.drawable.baseline_remove_black_24));
                        }
                    }
                });

                llQuestionLayout.addView(outerLayout);
            }

            // Replaces any earlier listener and captures this question for the answer object.
            btnSaveSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    JSONArray referralArray = new JSONArray();

                    for (int refChildCount = 0; refChildCount < llQuestionLayout.getChildCount(); refChildCount++) {

                        View view1 = llQuestionLayout.getChildAt(refChildCount);
                        if (view1 instanceof LinearLayout) {
                            for (int headerCount = 0; headerCount < ((LinearLayout) view1).getChildCount(); headerCount++) {

                                View view2 = ((LinearLayout) view1).getChildAt(headerCount);

                                // Labels, the header text and the icon are skipped; only the
                                // card's inner LinearLayouts are examined.
                                if (!(view2 instanceof LinearLayout)) {
                                    continue;
                                }

                                // Stays null for any LinearLayout not tagged as the field
                                // container, so its children are skipped below.
                                JSONObject fieldObj = null;

                                if (view2.getTag() != null) {
                                    if (((String) view2.getTag()).equals("fileds")) {
                                        fieldObj = new JSONObject();
                                        CalfLog.d("FIELDS TAG " + view2.getTag());
                                    }
                                }
                                // Reset for each card so values never carry over between
                                // organisations.
                                String organisation = "";
                                String principalDecision = "";
                                String title = "";
                                String yourName = "";
                                String phoneNumber = "";
                                String address = "";

                                for (int refNameCount = 0; refNameCount < ((LinearLayout) view2).getChildCount(); refNameCount++) {
                                    View view23 = ((LinearLayout) view2).getChildAt(refNameCount);

                                    if (view23.getTag() == null) {
                                        continue;
                                    }

                                    if (fieldObj == null) {
                                        continue;
                                    }

                                    try {
                                        switch ((String) view23.getTag()) {

                                            case "Organization:":
                                                organisation = ((AppCompatEditText) view23).getText().toString().trim();
                                                break;
                                            case "Principal Decision make:":
                                                principalDecision = ((AppCompatEditText) view23).getText().toString().trim();
                                                break;
                                            case "Title:":
                                                title = ((AppCompatEditText) view23).getText().toString().trim();
                                                break;
                                            case "Your Personal contact:":
                                                yourName = ((AppCompatEditText) view23).getText().toString().trim();
                                                break;
                                            case "Phone number:":
                                                phoneNumber = ((AppCompatEditText) view23).getText().toString().trim();
                                                break;
                                            case "Address:":
                                                address = ((AppCompatEditText) view23).getText().toString().trim();
                                                break;
                                        }

                                        // All six keys are rewritten after every field, so the
                                        // last values read win. A card with every field blank
                                        // leaves fieldObj empty and is dropped below.
                                        if (!organisation.isEmpty() || !principalDecision.isEmpty() || !title.isEmpty() ||
                                                !yourName.isEmpty() || !phoneNumber.isEmpty() || !address.isEmpty()) {
                                            fieldObj.put("organization", organisation);
                                            fieldObj.put("principal_decision_make", principalDecision);
                                            fieldObj.put("title", title);
                                            fieldObj.put("your_personal_contact", yourName);
                                            fieldObj.put("phone_number", phoneNumber);
                                            fieldObj.put("address", address);

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    CalfLog.d("Fields Tag : " + view23.getTag());
                                    // Every tagged child is cast to an edit text. Labels carry no
                                    // tag and were skipped above.
                                    CalfLog.d("Fields TEXT : " + ((AppCompatEditText) view23).getText());

                                }
                                if (fieldObj != null) {
                                    if (fieldObj.length() != 0) {
                                        CalfLog.d("Referral Obj " + fieldObj);
                                        CalfLog.d("Referral Obj lenght " + fieldObj.length());
                                        referralArray.put(fieldObj);
                                    }
                                }
                            }

                        }
                    }
                    try {
                        CalfLog.d("Referral Array : " + referralArray);
                        JSONObject referralAnswerObj = new JSONObject();
                        referralAnswerObj.put("question_id", question.questionId);
                        // org.json removes a key that is put with null, so option_id is absent
                        // from the object rather than JSON null.
                        referralAnswerObj.put("option_id", null);
                        referralAnswerObj.put("answer", referralArray);
                        referralAnswerObj.put("section_id", question.sectionId);
                        // Every press appends another referral object to the shared answerArray.
                        answerArray.put(referralAnswerObj);


                        // A completed survey is not saved again.
                        if (!isCompleted) {
                            CalfLog.d("FreeText AnswerArray submit ", String.valueOf(answerArray.toString()));
                            // Runs on the thread pool executor, so it does not queue behind other
                            // AsyncTasks on the serial executor.
                            new SaveSurveyAsync(SurveyActivity.this, true, false, answerArray, question, sectionTrack, questionTrack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Renders a single-choice question as a RadioGroup, with an optional comment box, an optional
     * additional text and an optional "other" option with a free-text field. It then rebinds every
     * navigation button to this question.
     */
    private void populateSingle(Question question) {

        if (llQuestionLayout.getChildCount() > 0) {
            llQuestionLayout.removeAllViews();
        }
        if (question != null) {
            // The comment box shows only when required. A mandatory box also shows the required
            // marker and a different label.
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

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);


            llQuestionLayout.setLayoutParams(params);

            if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {
                question.additionalQuestion = question.additionalQuestion.replace("\n", "");
                // 4dp margin, e.g. density 3.0 gives 12px.
                int dimension = (int) (getResources().getDisplayMetrics().density * 4.0F);
                TextView tvAdditionQuestion = new TextView(this);
                tvAdditionQuestion.setText(question.additionalQuestion);
                tvAdditionQuestion.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                params.setMargins(dimension, dimension, dimension, dimension);
                tvAdditionQuestion.setLayoutParams(params);
                tvAdditionQuestion.setEllipsize(TextUtils.TruncateAt.END);
                llQuestionLayout.addView(tvAdditionQuestion);
            }

            if (question.options != null) {
                if (question.options.size() > 0) {

                    Option none_of_the_above_other = null;
                    int defaultCheckedPos = -1;

                    // The "other" choice is a synthetic option with id -4. It is added only when a
                    // label and a nonzero character size are configured, and it is appended to
                    // question.options itself.
                    if (question.isOtherAnswerRequired) {
                        if (question.otherAnswerContent.getLabel() != null && !question.otherAnswerContent.getLabel().isEmpty()
                                && question.otherAnswerContent.getCharSize() != null && question.otherAnswerContent.getCharSize() != 0) {
                            none_of_the_above_other = new Option();
                            none_of_the_above_other.optionId = -4;

                            none_of_the_above_other.title = question.otherAnswerContent.getLabel();

                            // Whether a repeat visit appends it again depends on Option's
                            // equality.
                            if (!question.options.contains(none_of_the_above_other)) {
                                question.options.add(none_of_the_above_other);
                            }
                        }
                    }

                    RadioGroup rg = new RadioGroup(this);
                    for (int i = 0; i < question.options.size(); i++) {
                        Option opt = question.options.get(i);

                        AppCompatRadioButton rdb = (AppCompatRadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_layout, null, false);

                        if (Helper.isAppBranding(this)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Color.parseColor throws IllegalArgumentException on a malformed
                                // colour string.
                                CompoundButtonCompat.setButtonTintList(rdb, ColorStateList.valueOf(Color.parseColor(Helper.getBrandColorCodeDark(this))));
                            }
                        }

                        // Completed surveys show the saved choice dimmed and not clickable.
                        if (isCompleted) {
                            rdb.setClickable(false);
                            rdb.setAlpha(0.5f);
                        }

                        // The button id is its position, which is what rg.check and the change
                        // listener's findViewById rely on.
                        rdb.setId(i);
                        // With a saved "other" answer, every pass overwrites defaultCheckedPos.
                        // The last button, the appended "other" option, therefore ends up checked.
                        if (question.isOtherAnswerRequired && (question.otherAnswer != null && !question.otherAnswer.trim().isEmpty())) {
                            defaultCheckedPos = i;
                            etOtherAnswer.setText(question.otherAnswer);
                            etOtherAnswer.setVisibility(View.VISIBLE);
                        } else {
                            if (opt.answer != null && !opt.answer.trim().isEmpty()) {
                                // A saved answer is stored as the option id in text form.
                                if (opt.answer.trim().equals(String.valueOf(opt.optionId))) {
                                    defaultCheckedPos = i;
                                }
                            }
                        }

                        // The option id travels on the button tag for the click handlers.
                        rdb.setTag(opt.optionId);
                        rdb.setText(opt.title.trim());
                        rg.addView(rdb);

                    }

                    // -1 means no saved answer, so nothing is preselected.
                    if (defaultCheckedPos != -1) {
                        rg.check(defaultCheckedPos);
                    }

                    llQuestionLayout.addView(rg);

                    rg.setOnCheckedChangeListener((radioGroup, i) -> {
                        if (question.isOtherAnswerRequired) {
                            // The free-text field follows selection by matching the button text
                            // against the "other" label.
                            etOtherAnswer.setVisibility(((RadioButton) findViewById(i)).getText().equals(question.otherAnswerContent.getLabel()) ? View.VISIBLE : View.GONE);
                        }
                    });

                    // All five buttons are rebound on each call, so they always act on the
                    // question currently shown.
                    btnQuestionNext.setOnClickListener(view -> singleQuestNextClick(question));

                    btnSectionNext.setOnClickListener(view -> singleSectionNextClick(question));

                    btnSave.setOnClickListener(view -> singleSaveClick(question, view));

                    btnSaveSubmit.setOnClickListener(view -> singleSaveSubmitClick(question, view));

                    btnPrevious.setOnClickListener(view -> singlePreviousClick(question));

                }
            }
        }
    }


    /**
     * Rebuilds the question area with an optional heading and one slider row per option, then
     * rebinds the five navigation buttons to this question.
     */
    @SuppressLint("SetTextI18n")
    private void populateSlider(Question question) {
        // Clears the previous question's rows so they don't pile up under the new ones.
        if (llQuestionLayout.getChildCount() > 0)
            llQuestionLayout.removeAllViews();

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llQuestionLayout.setLayoutParams(lParams);
        if (question != null) {
            if (question.additionalQuestion != null && !question.additionalQuestion.isEmpty()) {
                // Writes the newline-free text back into the model field, so the change stays on
                // the question object.
                question.additionalQuestion = question.additionalQuestion.replace("\n", "");
                // Converts 4dp to pixels; at density 2.0 the margin is 8 px.
                int padLeftRightPixels = (int) (4 * getResources().getDisplayMetrics().density);
                TextView tvQuestion = new TextView(this);
                tvQuestion.setText(question.additionalQuestion);
                tvQuestion.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                lParams.setMargins(padLeftRightPixels, padLeftRightPixels, padLeftRightPixels, padLeftRightPixels);
                tvQuestion.setLayoutParams(lParams);
                tvQuestion.setEllipsize(TextUtils.TruncateAt.END);
                llQuestionLayout.addView(tvQuestion);
            }
            for (int i = 0; i < question.options.size(); i++) {
                Option option = question.options.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.slider_layout,
                        null, false);
                TextView txtTitle = view.findViewById(R.id.txt_slider_name);
                final TextView txtValue = view.findViewById(R.id.txt_slider_value);
                TextView tvMin = view.findViewById(R.id.tvMin);
                TextView tvMax = view.findViewById(R.id.tvMax);
                final EditText etSliderValue = view.findViewById(R.id.etSliderValue);
                txtTitle.setText(option.title);
                final AppCompatSeekBar sliderBar = view.findViewById(R.id.slider_bar);
                if (Helper.isAppBranding(this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int brandColor = Color.parseColor(Helper.getBrandColorCodeDark(this));
                        sliderBar.setProgressTintList(ColorStateList.valueOf(brandColor));
                        sliderBar.setThumbTintList(ColorStateList.valueOf(brandColor));
                    }
                }
                tvMin.setText(option.min + " " + option.unit);
                tvMax.setText(option.max + " " + option.unit);
                // Must come before setProgress, because SeekBar clamps progress to the current
                // max: with the default max of 100, a min of 150 would be cut to 100.
                sliderBar.setMax(option.max);
                sliderBar.setTag(option.optionId);
                // SeekBar itself starts at 0, so the minimum is enforced only by this starting
                // value and by the change listener below.
                sliderBar.setProgress(option.min);
                txtValue.setText(option.min + " " + option.unit);
                // A minimum of 0 leaves the field empty rather than showing "0".
                if (option.min > 0)
                    etSliderValue.setText(String.valueOf(option.min));
                // A saved answer overrides the minimum; it must parse as an int, or parseInt
                // throws NumberFormatException.
                if (option.answer != null && !option.answer.trim().isEmpty()) {
                    sliderBar.setProgress(Integer.parseInt(option.answer.trim()));
                    txtValue.setText(option.answer.trim() + " " + option.unit);
                    etSliderValue.setText(option.answer.trim());
                }
                if (isCompleted) {
                    sliderBar.setEnabled(false);
                    etSliderValue.setEnabled(false);
                }
                // Listeners are attached after the initial values are set, so prefilling does not
                // fire them.
                sliderBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Drags below the minimum snap back: with min 5, dragging to 2 leaves bar
                        // and field at 5. Setting an unchanged progress fires no callback, so the
                        // slider and text listeners stop after one round.
                        if (progress < option.min) {
                            seekBar.setProgress(option.min);
                            etSliderValue.setText(String.valueOf(option.min));
                        } else
                            etSliderValue.setText(String.valueOf(progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                etSliderValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Empty text, including the clear done just below, is ignored.
                        if (charSequence != null && !charSequence.toString().isEmpty()) {
                            BigInteger current = new BigInteger(charSequence.toString());
                            BigInteger targetSize = new BigInteger(String.valueOf(option.max));
                            // Above the maximum, the field is cleared, the bar goes to 0 and a
                            // toast names the maximum.
                            if (current.intValue() > targetSize.intValue()) {
                                etSliderValue.setText("");
                                sliderBar.setProgress(0);
                                Toast.makeText(SurveyActivity.this, getString(R.string.not_more_than) + " " + String.valueOf(option.max), Toast.LENGTH_SHORT).show();
                            } else if (current.intValue() >= option.min) {
                                sliderBar.setProgress(current.intValue());
                                etSliderValue.setSelection(etSliderValue.getText().length());
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                llQuestionLayout.addView(view);
            }
            // Rebound on every call so the handlers act on the question now shown. The third
            // argument is true only for save-and-submit, the fourth for both save buttons.
            btnQuestionNext.setOnClickListener(view -> sliderBtnClick(question, "questionNext", false, false, view));
            btnSectionNext.setOnClickListener(view -> sliderBtnClick(question, "sectionNext", false, false, view));
            btnSave.setOnClickListener(view -> sliderBtnClick(question, "save", false, true, view));
            btnSaveSubmit.setOnClickListener(view -> sliderBtnClick(question, "saveSubmit", true, true, view));
            btnPrevious.setOnClickListener(view -> sliderBtnClick(question, "previousBtn", false, false, view));
        }
    }

    /**
     * Steps back one question, or to the last question of the previous section when on a section's
     * first question, and resets which buttons show.
     */
    private void previousBtnClick() {
        CalfLog.d("Previous questionTrack : " + questionTrack);
        CalfLog.d("Previous sectionTrack : " + sectionTrack);
        CalfLog.d("Previous Section Size : " + sectionList.size());
        CalfLog.d("Previous Question Size : " + questionList.size());

        // Last question of a section that is neither the first nor the last.
        if (questionTrack != 0 && questionList.size() == (questionTrack + 1) && (sectionTrack > 0 && (sectionTrack + 1) != sectionList.size())) {
            CalfLog.d("Previous Coming to HERE 1 --");
            questionTrack--;
            btnSectionNext.setVisibility(View.GONE);
            btnQuestionNext.setVisibility(View.VISIBLE);
            btnSaveSubmit.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            Section section = sectionList.get(sectionTrack);
            if (section == null) return;
            renderQuestion(section.questions);
            if (questionList.size() <= 0) return;
            if ((questionTrack + 1) != questionList.size())
                return;
            if ((sectionTrack + 1) != sectionList.size())
                return;
            // The save buttons appear only on the last question of the last section.
            if (!isCompleted)
                btnSaveSubmit.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.VISIBLE);
            btnSectionNext.setVisibility(View.GONE);
            btnQuestionNext.setVisibility(View.GONE);
        } else if (questionTrack == 0 && sectionTrack > 0) {
            CalfLog.d("Previous Coming to section --");
            sectionTrack--;
            if (sectionList != null && sectionList.size() > 0) {
                if (sectionTrack == sectionList.size()) {
                    if (!isCompleted)
                        btnSaveSubmit.setVisibility(View.VISIBLE);
                    btnSave.setVisibility(View.VISIBLE);
                    btnSectionNext.setVisibility(View.GONE);
                    btnQuestionNext.setVisibility(View.GONE);
                }
                if (sectionTrack < sectionList.size()) {
                    Section section = sectionList.get(sectionTrack);
                    if (section != null) {
                        TextView tvSectionDetail = findViewById(R.id.tv_section_description);
                        if (section.sectionDescription != null && !section.sectionDescription.trim().isEmpty()) {
                            tvSectionDetail.setText(Helper.fromHtml(section.sectionDescription));
                            tvSectionDetail.setVisibility(View.VISIBLE);
                        } else tvSectionDetail.setVisibility(View.GONE);
                        CalfLog.d("Previous Rendering Section");
                        // Last index of the section's questions; 4 questions give 3.
                        questionTrack = section.questions.size() - 1;
                        // Labels are 1-based: sectionTrack 0 of 3 reads "Section: 1/3".
                        String sectionNo = "Section: " + (sectionTrack + 1) + "/" + sectionList.size();
                        txtSectionNo.setText(sectionNo);
                        String questionNo = getString(R.string.question_colon) + " " + (questionTrack + 1) + "/" + questionList.size();
                        txtQuestionNo.setText(questionNo);
                        txtSectionName.setText(Helper.fromHtml(section.sectionName));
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
        } else {
            // Otherwise step back within the current section, with the same button rules as the
            // first branch.
            CalfLog.d("Coming to HERE 2 --");
            questionTrack--;
            btnSectionNext.setVisibility(View.GONE);
            btnQuestionNext.setVisibility(View.VISIBLE);
            btnSaveSubmit.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            Section section = sectionList.get(sectionTrack);
            if (section == null) return;
            renderQuestion(section.questions);
            if (questionList.size() <= 0) return;
            if ((questionTrack + 1) != questionList.size())
                return;
            if ((sectionTrack + 1) != sectionList.size())
                return;
            if (!isCompleted)
                btnSaveSubmit.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.VISIBLE);
            btnSectionNext.setVisibility(View.GONE);
            btnQuestionNext.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a null or empty list. It sets the navigation buttons for the current
     * position, shows the question at questionTrack and rebinds the Skip and Previous listeners.
     * sectionList must be non-null.
     */
    private void renderQuestion(List<Question> questionList){
        if (questionList != null && questionList.size()>0){
            this.questionList = questionList;

            // Last section. On its last question Skip is hidden, and Previous is hidden only when
            // the whole survey is one section with at most one question.
            if ((sectionTrack+1) == this.sectionList.size()){
                CalfLog.d("Coming to HERE ****");
                if (questionTrack+1 == questionList.size()){
                    CalfLog.d("Coming to HERE 1");
                    CalfLog.d("question list : "+ questionList.size());
                    CalfLog.d("section list : "+ sectionList.size());
                    if (!(questionList.size()<=1 && sectionList.size() <= 1)){
                        viewPrevious.setVisibility(View.VISIBLE);
                        btnPrevious.setVisibility(View.VISIBLE);
                    }else {
                        viewPrevious.setVisibility(View.GONE);
                        btnPrevious.setVisibility(View.GONE);
                        CalfLog.d("Previous viewPrevious GOne 3" );
                    }

                    btnSkipNext.setVisibility(View.GONE);
                }else if (questionTrack == 0 && sectionTrack == 0){
                    CalfLog.d("Coming to HERE 2");
                    btnSkipNext.setVisibility(View.VISIBLE);
                    // No previous button on the very first question of the survey
                    CalfLog.d("Previous viewPrevious GOne 2" );
                    viewPrevious.setVisibility(View.GONE);
                    btnPrevious.setVisibility(View.GONE);
                }else {
                    CalfLog.d("Coming to HERE 3");
                    btnSkipNext.setVisibility(View.VISIBLE);
                    viewPrevious.setVisibility(View.VISIBLE);
                    btnPrevious.setVisibility(View.VISIBLE);
                }
            }else{
                if (sectionTrack == 0 && questionTrack ==0){
                    btnSkipNext.setVisibility(View.VISIBLE);
                    CalfLog.d("Previous viewPrevious GOne 1" );
                    viewPrevious.setVisibility(View.GONE);
                    btnPrevious.setVisibility(View.GONE);
                }else{
                    btnSkipNext.setVisibility(View.VISIBLE);
                    viewPrevious.setVisibility(View.VISIBLE);
                    btnPrevious.setVisibility(View.VISIBLE);
                }
            }

            // Save and Submit appear only on the last question of the last section, and Submit
            // stays hidden once isCompleted. On other questions these buttons are left as callers
            // set them.
            if (questionTrack+1 == questionList.size()){
                if ((sectionTrack+1) == this.sectionList.size()){
                    if (!isCompleted){
                        btnSaveSubmit.setVisibility(View.VISIBLE);
                    }
                    btnSave.setVisibility(View.VISIBLE);
                    btnSectionNext.setVisibility(View.GONE);
                    btnQuestionNext.setVisibility(View.GONE);
                }else {
                    btnSectionNext.setVisibility(View.VISIBLE);
                    btnQuestionNext.setVisibility(View.GONE);
                    btnSaveSubmit.setVisibility(View.GONE);
                    btnSave.setVisibility(View.GONE);
                }
            }

            // A questionTrack past the end renders no question but keeps the buttons set above.
            if (questionTrack < questionList.size()){
                Question question = questionList.get(questionTrack);

                if (question != null){
                    // Answers are collected per question, so each render starts a fresh array.
                    answerArray = new JSONArray();

                    TextView tvQuestionName = findViewById(R.id.tv_question_name);

                    TextView tvQuestionNo = findViewById(R.id.tvQuestionNo);
                    tvQuestionNo.setText(String.valueOf(questionTrack + 1));

                    tvQuestionNo.setVisibility(View.VISIBLE);
                    tvQuestionName.setText(Helper.fromHtml(question.name));

                    // For example, questionTrack 2 in a 5-question section gives "3/5" after the
                    // label.
                    String questionCount = getString(R.string.question_colon)+" "+(questionTrack + 1)+"/"+questionList.size();
                    txtQuestionNo.setText(questionCount);

                    renderQuestionData(question);
                }
            }

            // Inside these listeners questionList is the method parameter captured at this render,
            // not the field.
            btnSkipNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the section's last question, Skip moves to the next section, and
                    // renderSection resets questionTrack to 0. If sectionTrack reaches
                    // sectionList.size(), renderSection shows only Save/Submit.
                    if (questionList.size() == (questionTrack+1)){
                        CalfLog.d("Coming to HERE 1 ++");
                        Question question = null;
                        question = questionList.get(questionTrack);

                        // Remember optional questions skipped without an answer
                        if (question != null && question.required==0){
                            CalfLog.d("isAnswered Question : "+isAnsweredQuestion(question));
                            // Only unanswered optional questions are recorded. Required ones are
                            // never added here.
                            if (!unAnsweredQuestions.contains(question.questionId) && !isAnsweredQuestion(question)){
                                unAnsweredQuestions.add(question.questionId);
                            }
                        }

                        sectionTrack++;
                        renderSection();
                    }else {
                        CalfLog.d("Coming to HERE 2 ++");
                        Question question = null;
                        question = questionList.get(questionTrack);
                        if (question != null && question.required==0){
                            CalfLog.d("isAnswered Question : "+isAnsweredQuestion(question));
                            if (!unAnsweredQuestions.contains(question.questionId) && !isAnsweredQuestion(question)){
                                unAnsweredQuestions.add(question.questionId);
                            }
                        }

                        questionTrack++;
                        // sectionTrack is unchanged on this path, so the index stays within
                        // sectionList.
                        Section section = sectionList.get(sectionTrack);
                        if (section == null){
                            return;
                        }

                        renderQuestion(section.questions);

                        // Reapplies the final-question buttons after renderQuestion, so landing on
                        // the survey's last question always shows Save and hides both Next
                        // buttons.
                        if (questionList.size()>0 && (questionTrack+1) == questionList.size() && (sectionTrack+1) == sectionList.size()){
                            if (!isCompleted){
                                btnSaveSubmit.setVisibility(View.VISIBLE);
                            }
                            btnSave.setVisibility(View.VISIBLE);
                            btnSectionNext.setVisibility(View.GONE);
                            btnQuestionNext.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Three cases. The last question of a middle section, or any question after the first
            // in a section, steps back one question. The first question of a later section jumps
            // to the last question of the previous section.
            viewPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalfLog.d("Previous questionTrack : "+ questionTrack);
                    CalfLog.d("Previous sectionTrack : "+ sectionTrack);
                    CalfLog.d("Previous Section Size : "+ sectionList.size());
                    CalfLog.d("Previous Question Size : "+ questionList.size());
                    // Both this branch and the final else decrement questionTrack and show Next.
                    // Only the branch conditions differ.
                    if (questionTrack !=0 && questionList.size() == (questionTrack+1) && sectionTrack > 0 && ((sectionTrack+1) != sectionList.size())){
                        CalfLog.d("Previous Coming to HERE 1 --");
                        questionTrack--;
                        btnSectionNext.setVisibility(View.GONE);
                        btnQuestionNext.setVisibility(View.VISIBLE);
                        btnSaveSubmit.setVisibility(View.GONE);
                        btnSave.setVisibility(View.GONE);
                        Section section = sectionList.get(sectionTrack);
                        if (section == null){
                            return;
                        }
                        renderQuestion(section.questions);

                        if (questionList.size()>0 && (questionTrack+1) == questionList.size() && (sectionTrack+1) == sectionList.size()){
                            if (!isCompleted){
                                btnSaveSubmit.setVisibility(View.VISIBLE);
                            }
                            btnSave.setVisibility(View.VISIBLE);
                            btnSectionNext.setVisibility(View.GONE);
                            btnQuestionNext.setVisibility(View.GONE);
                        }

                    }else if (questionTrack == 0 && sectionTrack>0){
                        // Step back to the last question of the previous section
                        CalfLog.d("Previous Coming to section --");
                        // Decremented before the checks below, so an early return leaves
                        // sectionTrack already moved back.
                        sectionTrack--;
                        if (sectionList == null || sectionList.size() <= 0){
                            return;
                        }
                        if (sectionTrack == sectionList.size()){
                            if (!isCompleted){
                                btnSaveSubmit.setVisibility(View.VISIBLE);
                            }
                            btnSave.setVisibility(View.VISIBLE);
                            btnSectionNext.setVisibility(View.GONE);
                            btnQuestionNext.setVisibility(View.GONE);
                        }
                        if (sectionTrack < sectionList.size()){
                            Section section = sectionList.get(sectionTrack);
                            if (section == null){
                                return;
                            }

                            TextView tvDescription = findViewById(R.id.tv_section_description);
                            if (section.sectionDescription != null && !section.sectionDescription.trim().isEmpty()){
                                tvDescription.setText(Helper.fromHtml(section.sectionDescription));
                                tvDescription.setVisibility(View.VISIBLE);
                            }else {
                                tvDescription.setVisibility(View.GONE);
                            }

                            CalfLog.d("Previous Rendering Section");
                            // Lands on the previous section's last question. For example, 4
                            // questions gives index 3. section.questions must be non-null here,
                            // because size() is called before the null check below.
                            questionTrack = section.questions.size()-1;
                            // Uses a literal "Section: " label, while renderSection uses
                            // R.string.section.
                            String sectionCount = "Section: "+(sectionTrack + 1)+"/"+sectionList.size();
                            txtSectionNo.setText(sectionCount);
                            String questionTextCount = getString(R.string.question_colon)+" "+(questionTrack + 1)+"/"+questionList.size();
                            txtQuestionNo.setText(questionTextCount);
                            txtSectionName.setText(Helper.fromHtml(section.sectionName));

                            if (section.questions != null && section.questions.size()>0){
                                btnQuestionNext.setVisibility(View.VISIBLE);
                                btnSectionNext.setVisibility(View.GONE);
                                btnSaveSubmit.setVisibility(View.GONE);
                                btnSave.setVisibility(View.GONE);
                                renderQuestion(section.questions);
                            }
                        }
                    }else {
                        CalfLog.d("Coming to HERE 2 --");
                        questionTrack--;
                        btnSectionNext.setVisibility(View.GONE);
                        btnQuestionNext.setVisibility(View.VISIBLE);
                        btnSaveSubmit.setVisibility(View.GONE);
                        btnSave.setVisibility(View.GONE);
                        Section section = sectionList.get(sectionTrack);
                        if (section == null){
                            return;
                        }
                        renderQuestion(section.questions);

                        if (questionList.size()>0 && (questionTrack+1) == questionList.size() && (sectionTrack+1) == sectionList.size()){
                            if (!isCompleted){
                                btnSaveSubmit.setVisibility(View.VISIBLE);
                            }
                            btnSave.setVisibility(View.VISIBLE);
                            btnSectionNext.setVisibility(View.GONE);
                            btnQuestionNext.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets the shared widgets (scroll position, comment, other-answer field and alert) before
     * the type-specific populate method fills in the question.
     */
    private void renderQuestionData(Question question) {
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        // Each question starts scrolled to the top.
        nestedScrollView.scrollTo(0,0);
        View tvRequired = findViewById(R.id.tv_required);

        if (question.commentAnswer != null && !question.commentAnswer.isEmpty()){
            etComment.setText(question.commentAnswer);
            if (etComment.getText() != null){
                etComment.setSelection(etComment.getText().length());
            }
        }else {
            etComment.setText("");
        }

        commentContainer.setVisibility(View.GONE);

        // The other-answer field is limited to the configured character count, and only when that
        // count is positive.
        if (question.isOtherAnswerRequired && question.otherAnswerContent.getCharSize()>0){
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(question.otherAnswerContent.getCharSize());
            etOtherAnswer.setFilters(fArray);
        }
        etOtherAnswer.setVisibility(View.GONE);
        etOtherAnswer.setText("");

        View tvCommentAlert = findViewById(R.id.tvCommentAlert);

        tvCommentAlert.setVisibility(View.GONE);

        TextView tvQuestionName = findViewById(R.id.tv_question_name);
        TextView tvQuestionNo = findViewById(R.id.tvQuestionNo);
        tvQuestionNo.setText(String.valueOf(questionTrack + 1));

        tvQuestionNo.setVisibility(View.VISIBLE);
        tvQuestionName.setText(Helper.fromHtml(question.name));

        // A completed survey shows comments read-only. A null key listener blocks typing, and the
        // dimmed colour and alpha mark the field as disabled.
        if (isCompleted){
            etComment.setTextColor(ContextCompat.getColor(this,R.color.disabled_new));
            etComment.setKeyListener(null);
            etComment.setAlpha(0.5f);
            etComment.setHint(null);
        }

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only validate while this question is still the one on screen
                if (tvQuestionName.getText().equals(Helper.fromHtml(question.name))){
                    if (s != null && !s.toString().isEmpty() && question.isCommentBoxMandatory && question.isCommentBoxRequired){
                        int textLength = s.length();
                        // Accepted lengths are 5 to 200 inclusive. Empty text never shows the
                        // alert, and the check applies only when the comment box is both mandatory
                        // and required.
                        if (textLength > 200 || textLength <5){
                            tvCommentAlert.setVisibility(View.VISIBLE);
                        }else {
                            tvCommentAlert.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The tv_required view is shown for questions with required == 0 and hidden otherwise.
        if (question.required ==0){
            tvRequired.setVisibility(View.VISIBLE);
        }else {
            tvRequired.setVisibility(View.GONE);
        }

        // A String switch throws NullPointerException on a null type or scaleType. An unlisted
        // type populates nothing.
        switch (question.type) {
            case "Likert":
                // Numeric and named scales share populateLikert. Agree/Disagree has its own
                // layout, and any other scale falls back to V2.
                switch (question.scaleType) {
                    case "5":
                    case "10":
                    case "Strength/Opportunity":
                    case "Poor/Excellent":
                    case "3":
                        populateLikert(question);
                        break;
                    case "Agree/Disagree":
                        populateLikertAgree(question);
                        break;
                    default:
                        populateLikertV2(question);
                        break;
                }

                break;
            case "Dropdown":
                populateDropdown(question);
                break;
            case "Single":
                populateSingle(question);
                break;
            case "Multiple Choice":
                populateMultiple(question);
                break;
            case "Free Text":
                populateFreeText(question);
                break;

            case "Slider":
                populateSlider(question);
                break;
            case "Likert Matrix":
                // Matrix scale names differ from plain Likert. "Strength/Opportunity" here goes to
                // the two-column matrix.
                switch (question.scaleType) {
                    case "1-5":
                        populateLikertMatrixForOneTwoFive(question);
                        break;
                    case "Disagree/Agree":
                    case "Strength/Opportunity":
                        populateLikertMatrixForTwo(question);
                        break;
                    default:
                        populateLikertMatrixV2(question);
                        break;
                }

                break;
            case "Referral":
                populateReferral(question);
                break;
        }
    }


    /**
     * Does nothing for a null or empty list. When sectionTrack equals the list size, it only shows
     * Save/Submit and renders no section.
     */
    private void renderSection(){
        if (sectionList == null || sectionList.size() <= 0){
            return;
        }

        if (sectionTrack == sectionList.size()){
            if (!isCompleted){
                btnSaveSubmit.setVisibility(View.VISIBLE);
            }
            btnSave.setVisibility(View.VISIBLE);
            btnSectionNext.setVisibility(View.GONE);
            btnQuestionNext.setVisibility(View.GONE);
        }
        if (sectionTrack < sectionList.size()){
            Section section = sectionList.get(sectionTrack);
            if (section == null){
                return;
            }

            // On the first section, save any pending survey timer data
            if (sectionId.equals("0")) {
                final int courseId = Helper.getIntFromPreference(this, "SurveyCourseId");
                final int moduleId = Helper.getIntFromPreference(this, "SurveyModuleId");
                final int eventId = Helper.getIntFromPreference(this, "SurveyEventId");
                final long timeTaken = Helper.getLongFromPreference(this, "SurveyTimeTaken");
                final String sectionID = Helper.getStringFromPreference(this, "SurveySectionId");
                // The timer is saved only when all four stored values are non-zero.
                // THREAD_POOL_EXECUTOR lets the task run in parallel rather than queuing behind
                // other AsyncTasks on the default serial executor.
                if (timeTaken != 0 && courseId != 0 && moduleId != 0 && eventId != 0) {
                    new Helper.AssessmentTimerSaveAsync(this, courseId, moduleId, eventId, timeTaken, 0, sectionID,"Survey").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR );
                }
            }
            // From here on sectionId is no longer "0" unless the section's own id is "0", so the
            // timer block above is skipped on later sections.
            sectionId = section.sectionId;

            TextView tvDescription = findViewById(R.id.tv_section_description);
            if (section.sectionDescription != null && !section.sectionDescription.trim().isEmpty()){
                tvDescription.setText(Helper.fromHtml(section.sectionDescription));
                tvDescription.setVisibility(View.VISIBLE);
            }else {
                tvDescription.setVisibility(View.GONE);
            }

            CalfLog.d("Rendering Section");
            // Every section entered through here starts at its first question.
            questionTrack = 0;
            // For example, sectionTrack 1 of 3 sections gives "2/3" after the label.
            String sectionCount = getString(R.string.section)+": "+(sectionTrack + 1)+"/"+sectionList.size();
            txtSectionNo.setText(sectionCount);
            txtSectionName.setText(Helper.fromHtml(section.sectionName));
            // A section with no questions updates the header but leaves the previous question and
            // buttons on screen.
            if (section.questions != null && section.questions.size()>0){
                btnQuestionNext.setVisibility(View.VISIBLE);
                btnSectionNext.setVisibility(View.GONE);
                btnSaveSubmit.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
                renderQuestion(section.questions);
            }
        }
    }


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
                                    startLikertConfigAsync(courseId, moduleId, eventId);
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
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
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
