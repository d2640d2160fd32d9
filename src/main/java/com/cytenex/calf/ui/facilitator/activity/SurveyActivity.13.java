package com.cytenex.calf.ui.facilitator.activity;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import com.cytenex.calf.R;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.Section;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;
import java.util.List;

import org.json.JSONArray;

/**
 * Walks a survey one question at a time. sectionTrack indexes sectionList and questionTrack
 * indexes the current section's questions; both are zero-based.
 */
public class SurveyActivity extends BaseActivity{

    private AppCompatEditText etComment;
    private View btnSkipNext;

    private boolean isCompleted;

    private CalfButton btnSave,btnQuestionNext, btnSectionNext, btnPrevious, btnSaveSubmit;

    private TextView txtSectionNo, txtSectionName, txtQuestionNo;
    private JSONArray answerArray;
    private AppCompatEditText etOtherAnswer;
    private View commentContainer;

    /**
     * renderSection resets questionTrack to 0, and stepping back into a previous section sets it
     * to that section's last index.
     */
    private int sectionTrack =0, questionTrack=0;

    /**
     * Holds "0" until the first renderSection call, so the timer save below runs only while it
     * still equals "0".
     */
    private String sectionId = "0";

    private List<Section> sectionList = null;
    private List<Question> questionList = null;

    /**
     * Ids of optional questions passed over with Skip and no answer. The contains check keeps each
     * id at most once. It must be non-null before Skip is pressed.
     */
    private List<Integer> unAnsweredQuestions = null;

    private View viewPrevious;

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


}
