package com.cytenex.calf.ui.facilitator.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatEditText;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyActivity extends BaseActivity {
    /**
     * Answer objects appended on each click and passed to SaveSurveyAsync with the current
     * indexes.
     */
    private JSONArray answerArray;
    private CalfButton btnSectionNext, btnQuestionNext, btnPrevious, btnSave, btnSaveSubmit;
    private LinearLayout llQuestionLayout;
    private List<Section> sectionList;
    private List<Question> questionList;
    private AppCompatEditText etOtherAnswer, etComment;
    /**
     * Indexes into sectionList and the current section's questions; every save passes them along
     * with the answers.
     */
    private int sectionTrack = 0, questionTrack = 0;
    /**
     * When true the survey is read-only: no saves start, Likert options are disabled, and the save
     * actions close the screen.
     */
    private boolean isCompleted;
    private List<Integer> unAnsweredQuestions;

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

}
