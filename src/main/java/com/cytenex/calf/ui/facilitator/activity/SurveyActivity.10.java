package com.cytenex.calf.ui.facilitator.activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Option;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders one survey question at a time into llQuestionLayout, building views by question type.
 * Each render rewires the shared navigation and save buttons to that question.
 */
public class SurveyActivity extends BaseActivity {

    /** View to hold views like textview and checkbox or
     * textview and radio buttons
     */
    private android.widget.LinearLayout llQuestionLayout;
    private TextView tvCommentLabel;
    private View commentContainer, tvCommentRequired;
    private CalfButton btnQuestionNext, btnSectionNext, btnSave, btnSaveSubmit, btnPrevious;
    private AppCompatEditText etOtherAnswer;

    /**
     * When true, every input is drawn at half opacity and does not take clicks.
     */
    private boolean isCompleted;
    /**
     * Expected shape: an object keyed by scale type, each with an optional "title" and a "child"
     * map keyed by child id. Each child has an "options" map from integer-string ids to labels.
     */
    private String surveyLikertConfig; //Likert config used to render Likert type questions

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

}
