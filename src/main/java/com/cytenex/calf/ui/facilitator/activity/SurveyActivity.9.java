package com.cytenex.calf.ui.facilitator.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Option;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.Helper;

public class SurveyActivity extends BaseActivity {

    private CalfButton btnSectionNext, btnQuestionNext, btnSaveSubmit, btnSave, btnPrevious;
    private LinearLayout llQuestionLayout;
    private boolean isCompleted = false;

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

}
