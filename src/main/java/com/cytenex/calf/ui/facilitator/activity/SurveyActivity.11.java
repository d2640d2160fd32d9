package com.cytenex.calf.ui.facilitator.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.b_2;
import androidx.core.widget.c_2;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Option;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.ReferralViewAnswer;
import com.cytenex.calf.model.ReferralViewQuestion;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one survey question at a time and rebuilds the question area on each call. sectionTrack
 * and questionTrack are handed to SaveSurveyAsync together with the accumulated answerArray.
 */
public class SurveyActivity extends BaseActivity {


    private LinearLayout llQuestionLayout;
    private CalfButton btnPrevious, btnSaveSubmit, btnSave, btnQuestionNext, btnSectionNext;
    private View commentContainer, tvCommentRequired;

    private TextView tvCommentLabel;
    private boolean isCompleted;

    private AppCompatEditText etOtherAnswer;
    private JSONArray answerArray;
    private int sectionTrack = 0, questionTrack = 0;
    private String sectionId = "0";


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
                    ivExpandCollapse.setImageDrawable(b_2.c(SurveyActivity.this, R.drawable.baseline_remove_black_24));
                    llFields.setVisibility(View.VISIBLE);
                }

                outerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The shown icon is the only record of whether a card is open. An icon
                        // that matches neither state makes the tap do nothing.
                        if (ivExpandCollapse.getDrawable().getConstantState() == b_2.c(SurveyActivity.this, R.drawable.baseline_remove_black_24).getConstantState()) {
                            llFields.setVisibility(View.GONE);
                            ivExpandCollapse.setImageDrawable(b_2.c(SurveyActivity.this, R.drawable.baseline_add_black_24));
                            CalfLog.d("Need to collapse ");
                        } else if (ivExpandCollapse.getDrawable().getConstantState() == b_2.c(SurveyActivity.this, R.drawable.baseline_add_black_24).getConstantState()) {
                            CalfLog.d("Need to expand ");
                            llFields.setVisibility(View.VISIBLE);
                            ivExpandCollapse.setImageDrawable(b_2.c(SurveyActivity.this, R.drawable.baseline_remove_black_24));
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
                tvAdditionQuestion.setTextColor(b_2.a(this, android.R.color.black));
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
                                c_2.a(rdb, ColorStateList.valueOf(Color.parseColor(Helper.getBrandColorCodeDark(this))));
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

}
