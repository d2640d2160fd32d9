package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Option;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.Helper;
import java.util.Locale;

/**
 * Builds the answer views for a survey question (Likert scales, yes/no, dropdown and
 * free text) and wires up the navigation and save buttons.
 */
public class SurveyActivity extends BaseActivity {

    private View commentContainer;
    private LinearLayout llQuestionLayout;
    private CalfButton btnQuestionNext;
    private CalfButton btnPrevious;

    private CalfButton btnSave;
    private CalfButton btnSectionNext;
    private CalfButton btnSaveSubmit;

    private TextView tvCommentLabel;
    private View tvCommentRequired;

    /**
     * When true, every answer view is shown read-only.
     */
    private boolean isCompleted = false;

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

}
