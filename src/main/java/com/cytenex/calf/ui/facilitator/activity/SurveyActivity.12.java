package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Option;
import com.cytenex.calf.model.Question;
import com.cytenex.calf.model.Section;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;
import java.math.BigInteger;
import java.util.List;

/**
 * Survey screen that steps through sections and their questions one at a time, showing numeric
 * questions as a slider paired with a text field.
 */
public class SurveyActivity extends BaseActivity  {

    private LinearLayout llQuestionLayout;
    private CalfButton btnSectionNext;
    private CalfButton btnQuestionNext;
    private CalfButton btnSave;
    private CalfButton btnSaveSubmit;
    private CalfButton btnPrevious;
    private TextView txtSectionName;
    private TextView txtSectionNo;
    private TextView txtQuestionNo;
    /**
     * Zero-based positions of the current section and question; the on-screen labels add 1.
     */
    private int sectionTrack = 0;
    private int questionTrack = 0;
    private List<Section> sectionList;
    private List<Question> questionList;
    /**
     * When true, sliders and text fields are disabled and the save-and-submit button is never
     * shown, though Save still is.
     */
    private boolean isCompleted;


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

}
