/*
 * Shows one course module's balanced scorecard and metric entries, letting a participant edit and
 * submit them, while facilitator, manager, preview and completed views mostly read and then close.
 * handleIntent takes ids, role flags and a MetricResponse from the launching intent and passes
 * them to initView. initView links each scorecard seek bar to its text field and sets up the add,
 * edit, delete, Next and submit buttons. Network calls run in AsyncTask inner classes, and every
 * answer list they get back is redrawn by populateAnswer. For an open participant metric, a
 * repeating timer keeps storing elapsed seconds in shared preferences, and both final submit and
 * onDestroy send that stored time.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.MetricAnswer;
import com.cytenex.calf.model.MetricAnswersList;
import com.cytenex.calf.model.MetricItem;
import com.cytenex.calf.model.MetricResponse;
import com.cytenex.calf.model.ScoreCardAnswer;
import com.cytenex.calf.model.ScoreCardOption;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.facilitator.fragment.MetricDialogFragment;
import com.cytenex.calf.ui.participant.fragment.CongratulationDialogFragment;
import com.cytenex.calf.utilities.CalfButton;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.InputFilterMinMax;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MetricActivity extends BaseActivity {
    /**
     * Read from the "isCompleted" extra. When true, handleIntent hides the button bar,
     * populateAnswer hides each card's edit and delete icons, and initView receives the same value
     * as isSubmitted, which locks the scorecard inputs.
     */
    private boolean isCompleted;
    private int courseId;
    private int moduleId;
    private int eventId;
    private int programId;
    /**
     * Sent as participant_id only by the manager-preview fetch in MetricAsyn; no other request
     * uses it.
     */
    private int paraticipantId;
    /**
     * Facilitator and manager views skip the scorecard and metric submit calls, so their Next and
     * submit buttons only navigate or close.
     */
    private boolean isFromFacilitator;
    private boolean isFromManager;
    /**
     * Chooses the participant overview endpoint in MetricAsyn and, like the other two role flags,
     * keeps the time-taken timer from starting.
     */
    private boolean isFromManagerPreview;
    /**
     * Holds one card per answer set. Its child count is compared with multipleMetricNo to decide
     * whether another entry may be added.
     */
    private LinearLayout llMainContainer;
    private Button btnAddMetric;
    private CalfButton btnSaveSubmit;
    /**
     * Comes from the intent and must be present, because handleIntent reads its fields at once.
     * Its scoreCardOption chooses the first pane, and an empty metricItem list keeps Next on the
     * scorecard.
     */
    private MetricResponse metricResponse;
    /**
     * Sent as save_manager with the final metric submit.
     */
    private boolean metricManagerApproval;
    /**
     * Upper limit on answer cards checked by the add button. For facilitator and manager views,
     * handleIntent raises a value of 0 to 1.
     */
    private int multipleMetricNo;
    private CalfButton btnNext;
    private View llScoreCard;
    private View llMetric;

    private AppCompatEditText edtRevenue;
    private AppCompatEditText edtProduction;
    private AppCompatEditText edtCostReduction;
    private AppCompatEditText edtCustomerSatisfaction;
    /**
     * Elapsed seconds since the timer started, overwritten on every two-second tick and mirrored
     * into shared preferences.
     */
    private long totalTimeSpent = 0;
    private CountDownTimer metricTimeTakenTimer;

    /**
     * Deletes a metric entry only after the user agrees. The positive button starts
     * MetricDeleteAsync on the thread pool executor, so it does not wait behind tasks started with
     * execute(); the negative and neutral buttons do nothing and leave the card in place.
     */
    private void askForConfirmation(final int msID) {
        Helper.showConfirmationAlertTwoButton(MetricActivity.this,
                getString(R.string.metric_delete_warning),
                new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        new MetricDeleteAsync(msID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Ignored while finishing. When the metric pane is showing over a scorecard, back returns
        // to the scorecard by showing it again; otherwise it closes.
        if (!isFinishing()) {
            // metricResponse was set in onCreate, so it can be read here. Without a scorecard
            // there is no pane to return to, which is why back then closes even while the metric
            // pane is visible.
            if (metricResponse.scoreCardOption != null && llMetric.getVisibility() == View.VISIBLE) {
                llScoreCard.setVisibility(View.VISIBLE);
                llMetric.setVisibility(View.GONE);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever setTheme changes is already in place when the
        // layout inflates.
        setTheme();
        setContentView(R.layout.metric_activity);
        CalfToolBar mToolBar = (CalfToolBar) findViewById(R.id.toolbar_metric);
        setSupportActionBar(mToolBar);
        androidx.appcompat.app.ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            // With home-as-up enabled the toolbar shows a back arrow, and onOptionsItemSelected
            // sends its clicks to onBackPressed.
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Must run after setContentView, because initView looks up views from the inflated layout.
        handleIntent();
    }

    private void handleIntent() {
        // A missing extra defaults to 0 or false, so an id that was not passed is sent to the
        // server as 0.
        courseId = getIntent().getIntExtra("CourseId", 0);
        moduleId = getIntent().getIntExtra("ModuleId", 0);
        eventId = getIntent().getIntExtra("EventId", 0);
        programId = getIntent().getIntExtra("ProgramId", 0);
        paraticipantId = getIntent().getIntExtra("participantId", 0);
        isCompleted = getIntent().getBooleanExtra("isCompleted", false);
        isFromFacilitator = getIntent().getBooleanExtra("IsFromFacilitator", false);
        isFromManager = getIntent().getBooleanExtra("IsFromManager", false);
        isFromManagerPreview = getIntent().getBooleanExtra("IsFromManagerPreview", false);
        // The activity requires this extra; the following lines read its fields directly.
        metricResponse = getIntent().getParcelableExtra("MetricResponse");
        metricManagerApproval = metricResponse.metricManagerApproval;
        multipleMetricNo = metricResponse.multipleMetricNo;

        // A limit of 0 would block every add, because the check childCount < multipleMetricNo is 0
        // < 0. Raising it to 1 lets facilitator and manager views open the dialog once while there
        // are no cards. A participant with a limit of 0 still gets only the limit toast.
        if (isFromFacilitator || isFromManager) {
            if (multipleMetricNo == 0) {
                multipleMetricNo = 1;
            }
        }
        // The cast to ArrayList is needed because the add-button handler passes this list to
        // Bundle.putParcelableArrayList, which only accepts an ArrayList.
        initView((ArrayList<MetricItem>) metricResponse.metricItem, metricResponse.answerList, metricResponse.scoreCardOption, metricResponse.scoreCardAnswer,
                isCompleted);

        // A completed metric shows read-only data with no buttons and no timing. An open one
        // starts the timer only for a participant, meaning none of the three role flags is set.
        if (isCompleted) {
            findViewById(R.id.btn_container).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.title)).setText(getString(R.string.metric_data));
        } else {
            //start metric time timer
            if (!isFromManager && !isFromFacilitator && !isFromManagerPreview) {
                startMetricTimeTakenTimer();
            }
        }

    }

    /**
     * Builds both panes and all listeners. It is called once, from handleIntent. With a scorecard option the
     * scorecard shows first, and the metric pane only after Next.
     */
    @SuppressLint("RestrictedApi")
    private void initView(final ArrayList<MetricItem> metricItemList, List<MetricAnswersList> metricAnswersList,
                          final ScoreCardOption scoreCardOption, final ScoreCardAnswer scoreCardAnswer, final boolean isSubmitted) {
        llScoreCard = findViewById(R.id.ll_score_card);
        llMetric = findViewById(R.id.ll_metric);
        btnNext = (CalfButton) findViewById(R.id.btn_score_card_done);
        final CalfButton btnScoreCardFinalSubmit = (CalfButton) findViewById(R.id.btn_score_submit);

        // With a scorecard and no metric items, the scorecard is the whole task. When already
        // submitted Next is hidden; otherwise Next becomes a save button and the final-submit
        // button appears, so a scorecard-only course can be finished from this pane.
        if (metricResponse.scoreCardOption != null) {
            llScoreCard.setVisibility(View.VISIBLE);
            llMetric.setVisibility(View.GONE);
            if (metricResponse.metricItem.isEmpty()) {
                llMetric.setVisibility(View.GONE);
                if (isSubmitted) {
                    btnNext.setVisibility(View.GONE);
                } else {
                    btnNext.setText(getString(R.string.save));
                    btnScoreCardFinalSubmit.setVisibility(View.VISIBLE);
                }
            }
        } else {
            llScoreCard.setVisibility(View.GONE);
            llMetric.setVisibility(View.VISIBLE);
        }

        btnAddMetric = (Button) findViewById(R.id.btn_metric_save);
        btnSaveSubmit = (CalfButton) findViewById(R.id.btn_save_submit);
        edtRevenue = (AppCompatEditText) findViewById(R.id.edt_score_card_revenue);
        edtProduction = (AppCompatEditText) findViewById(R.id.edt_score_card_productivity);
        edtCostReduction = (AppCompatEditText) findViewById(R.id.edt_score_card_cost_reduction);
        edtCustomerSatisfaction = (AppCompatEditText) findViewById(R.id.edt_score_card_customer_satisfaction);

        final AppCompatSeekBar seekBarRevenue = (AppCompatSeekBar) findViewById(R.id.seekbar_score_card_revenue);
        // Once submitted, all four seek bars are disabled so stored values cannot be dragged.
        CalfLog.d("IsSubmitted : " + isSubmitted);
        seekBarRevenue.setEnabled(!isSubmitted);
        final AppCompatSeekBar seekBarProductivity = (AppCompatSeekBar) findViewById(R.id.seekbar_score_card_productivity);
        seekBarProductivity.setEnabled(!isSubmitted);
        final AppCompatSeekBar seekBarCostReduction = (AppCompatSeekBar) findViewById(R.id.seekbar_score_card_cost_reduction);
        seekBarCostReduction.setEnabled(!isSubmitted);
        final AppCompatSeekBar seekBarCustomerSatisfaction = (AppCompatSeekBar) findViewById(R.id.seekbar_score_card_customer_satisfaction);
        seekBarCustomerSatisfaction.setEnabled(!isSubmitted);
        // App branding recolours the text field underlines, both tab labels and bars, and the seek
        // bars with one dark brand colour.
        if (Helper.isAppBranding(this)) {
            int colorFromHex = Color.parseColor(Helper.getBrandColorCodeDark(this));
            ColorStateList colorStateList = ColorStateList.valueOf(colorFromHex);
            edtRevenue.setSupportBackgroundTintList(colorStateList);
            edtProduction.setSupportBackgroundTintList(colorStateList);
            edtCostReduction.setSupportBackgroundTintList(colorStateList);
            edtCustomerSatisfaction.setSupportBackgroundTintList(colorStateList);

            View tabBar = findViewById(R.id.tab_bar);
            View tabMetricBar = findViewById(R.id.tab_metric_bar);
            TextView tabScoreCard = (TextView) findViewById(R.id.tab_score_card);
            TextView tabMetric = (TextView) findViewById(R.id.tab_metric);
            tabScoreCard.setTextColor(colorFromHex);
            tabMetric.setTextColor(colorFromHex);
            tabBar.setBackgroundColor(colorFromHex);
            tabMetricBar.setBackgroundColor(colorFromHex);

            // setProgressTintList and setThumbTintList exist only from API 21, so older devices
            // keep the default seek bar colours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                seekBarRevenue.setProgressTintList(ColorStateList.valueOf(colorFromHex));
                seekBarRevenue.setThumbTintList(ColorStateList.valueOf(colorFromHex));
                seekBarProductivity.setProgressTintList(ColorStateList.valueOf(colorFromHex));
                seekBarProductivity.setThumbTintList(ColorStateList.valueOf(colorFromHex));
                seekBarCostReduction.setProgressTintList(ColorStateList.valueOf(colorFromHex));
                seekBarCostReduction.setThumbTintList(ColorStateList.valueOf(colorFromHex));
                seekBarCustomerSatisfaction.setProgressTintList(ColorStateList.valueOf(colorFromHex));
                seekBarCustomerSatisfaction.setThumbTintList(ColorStateList.valueOf(colorFromHex));
            }
        }

        final View viewContainer = findViewById(R.id.view_container);
        final View editContainer = findViewById(R.id.edit_container);
        // A submitted scorecard swaps the editing widgets for plain text views filled from
        // scoreCardAnswer. Without an answer those text views keep their layout text.
        if (isSubmitted) {
            viewContainer.setVisibility(View.VISIBLE);
            editContainer.setVisibility(View.GONE);
            TextView txtRevenue = (TextView) findViewById(R.id.txt_revenue);
            TextView txtProductivity = (TextView) findViewById(R.id.txt_productivity);
            TextView txtCostReduction = (TextView) findViewById(R.id.txt_cost_reduction);
            TextView txtCustomerSatisfaction = (TextView) findViewById(R.id.txt_customer_satisfaction_impact);

            if (scoreCardAnswer != null) {
                txtRevenue.setText(scoreCardAnswer.revenue);
                txtProductivity.setText(scoreCardAnswer.productivity);
                txtCostReduction.setText(scoreCardAnswer.costReduction);
                txtCustomerSatisfaction.setText(scoreCardAnswer.customerSatisfaction);
            }
        } else {
            editContainer.setVisibility(View.VISIBLE);
            viewContainer.setVisibility(View.GONE);
        }

        // For each of the four measures, a non-null unit that is not blank marks the measure as
        // used. Its field starts at the minimum, gets an InputFilterMinMax built from that
        // measure's min and max, and its range labels are filled. For example, a revenueUnit of
        // only spaces trims to empty, so the revenue row, value bar and seek bar are hidden and
        // the filter falls back to "1" and "100000".
        if (scoreCardOption != null) {
            if (scoreCardOption.revenueUnit != null && (scoreCardOption.revenueUnit == null || !scoreCardOption.revenueUnit.trim().isEmpty())) {
                edtRevenue.setText(String.valueOf(scoreCardOption.revenueMin));
                edtRevenue.setFilters(new InputFilter[]{new InputFilterMinMax(String.valueOf(scoreCardOption.revenueMin), String.valueOf(scoreCardOption.revenueMax))});
                TextView txtRevenueMin = (TextView) findViewById(R.id.tv_revenue_min);
                txtRevenueMin.setText(String.valueOf(scoreCardOption.revenueMin));
                TextView txtRevenueMax = (TextView) findViewById(R.id.tv_revenue_max);
                txtRevenueMax.setText(String.valueOf(scoreCardOption.revenueMax));
            } else {
                findViewById(R.id.revenue_container).setVisibility(View.GONE);
                findViewById(R.id.revenue_value_bar).setVisibility(View.GONE);
                seekBarRevenue.setVisibility(View.GONE);
                edtRevenue.setFilters(new InputFilter[]{new InputFilterMinMax("1", "100000")});
            }
            if (scoreCardOption.productivityUnit != null && (scoreCardOption.productivityUnit == null || !scoreCardOption.productivityUnit.trim().isEmpty())) {
                edtProduction.setText(String.valueOf(scoreCardOption.productivityMin));
                edtProduction.setFilters(new InputFilter[]{new InputFilterMinMax(String.valueOf(scoreCardOption.productivityMin), String.valueOf(scoreCardOption.productivityMax))});

                TextView txtProductivityMin = (TextView) findViewById(R.id.tv_productivity_min);
                txtProductivityMin.setText(String.valueOf(scoreCardOption.productivityMin));
                TextView txtProductivityMax = (TextView) findViewById(R.id.tv_productivity_max);
                txtProductivityMax.setText(String.valueOf(scoreCardOption.productivityMax));
            } else {
                findViewById(R.id.productivity_container).setVisibility(View.GONE);
                findViewById(R.id.productivity_value_bar).setVisibility(View.GONE);
                seekBarProductivity.setVisibility(View.GONE);
                edtProduction.setFilters(new InputFilter[]{new InputFilterMinMax("1", "100000")});
            }
            if (scoreCardOption.costReductionUnit != null && (scoreCardOption.costReductionUnit == null || !scoreCardOption.costReductionUnit.trim().isEmpty())) {
                edtCostReduction.setText(String.valueOf(scoreCardOption.costReductionMin));
                edtCostReduction.setFilters(new InputFilter[]{new InputFilterMinMax(String.valueOf(scoreCardOption.costReductionMin), String.valueOf(scoreCardOption.costReductionMax))});

                TextView txtCostReductionMin = (TextView) findViewById(R.id.tv_cost_reduction_min);
                txtCostReductionMin.setText(String.valueOf(scoreCardOption.costReductionMin));
                TextView txtCostReductionMax = (TextView) findViewById(R.id.tv_cost_reduction_max);
                txtCostReductionMax.setText(String.valueOf(scoreCardOption.costReductionMax));
            } else {
                findViewById(R.id.cost_reduction_container).setVisibility(View.GONE);
                findViewById(R.id.cost_reduction_value_bar).setVisibility(View.GONE);
                seekBarCostReduction.setVisibility(View.GONE);
                edtCostReduction.setFilters(new InputFilter[]{new InputFilterMinMax("1", "100000")});
            }
            // The customer satisfaction measure falls back to the bounds "1" and "10" instead of
            // "1" and "100000".
            if (scoreCardOption.csiUnit != null && (scoreCardOption.csiUnit == null || !scoreCardOption.csiUnit.trim().isEmpty())) {
                edtCustomerSatisfaction.setText(String.valueOf(scoreCardOption.csiMin));
                edtCustomerSatisfaction.setFilters(new InputFilter[]{new InputFilterMinMax(String.valueOf(scoreCardOption.csiMin), String.valueOf(scoreCardOption.csiMax))});
            } else {
                findViewById(R.id.csi_container).setVisibility(View.GONE);
                findViewById(R.id.csi_value_bar).setVisibility(View.GONE);
                seekBarCustomerSatisfaction.setVisibility(View.GONE);
                edtCustomerSatisfaction.setFilters(new InputFilter[]{new InputFilterMinMax("1", "10")});
            }
            // Unlike the other three measures, the customer satisfaction range labels are filled
            // outside the unit check, so they are set even when that row is hidden.
            TextView txtCSIMin = (TextView) findViewById(R.id.tv_csi_min);
            txtCSIMin.setText(String.valueOf(scoreCardOption.csiMin));
            TextView txtCSIMax = (TextView) findViewById(R.id.tv_csi_max);
            txtCSIMax.setText(String.valueOf(scoreCardOption.csiMax));

            TextView txtRevenueUnit = (TextView) findViewById(R.id.tv_revenue_unit);
            TextView txtProductivityUnit = (TextView) findViewById(R.id.tv_productivity_unit);
            TextView txtCostReductionUnit = (TextView) findViewById(R.id.tv_cost_reduction_unit);
            TextView txtCSIUnit = (TextView) findViewById(R.id.tv_csi_unit);
            // Each unit label shows the unit in parentheses, for example a unit "kg" shows "(kg)".
            // The labels are built for all four measures whether or not the row is visible.
            String revenueUnit = "(" + scoreCardOption.revenueUnit + ")";
            String productivityUnit = "(" + scoreCardOption.productivityUnit + ")";
            String costReductionUnit = "(" + scoreCardOption.costReductionUnit + ")";
            String csiUnit = "(" + scoreCardOption.csiUnit + ")";
            txtRevenueUnit.setText(revenueUnit);
            txtProductivityUnit.setText(productivityUnit);
            txtCostReductionUnit.setText(costReductionUnit);
            txtCSIUnit.setText(csiUnit);

            // Max is set before progress because a SeekBar clamps progress to its current range.
            // If revenueMin were 150 while the default max was still 100, setting progress first
            // would store 100.
            seekBarRevenue.setMax(scoreCardOption.revenueMax);
            seekBarRevenue.setProgress(scoreCardOption.revenueMin);
            seekBarProductivity.setMax(scoreCardOption.productivityMax);
            seekBarProductivity.setProgress(scoreCardOption.productivityMin);
            seekBarCostReduction.setMax(scoreCardOption.costReductionMax);
            seekBarCostReduction.setProgress(scoreCardOption.costReductionMin);
            seekBarCustomerSatisfaction.setMax(scoreCardOption.csiMax);
            seekBarCustomerSatisfaction.setProgress(scoreCardOption.csiMin);

            // SeekBar.setMin exists only from API 26. On older devices each bar starts at 0, and
            // the listeners below make up for that by showing the minimum in the text field
            // whenever progress falls below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                seekBarRevenue.setMin(scoreCardOption.revenueMin);
                seekBarProductivity.setMin(scoreCardOption.productivityMin);
                seekBarCostReduction.setMin(scoreCardOption.costReductionMin);
                seekBarCustomerSatisfaction.setMin(scoreCardOption.csiMin);
            }
        }

        // Fires for both user drags and programmatic setProgress calls, writing the value into the
        // revenue field. Example with revenueMin 10: dragging to 4 sets the text to "10". The
        // field's watcher then sets progress to 10, which calls back with 10 and writes "10"
        // again. The watcher sets progress to 10 once more, and because the value is unchanged the
        // SeekBar sends no further callback, so the exchange stops.
        seekBarRevenue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (scoreCardOption != null && progress < scoreCardOption.revenueMin)
                    edtRevenue.setText(String.valueOf(scoreCardOption.revenueMin));
                else
                    edtRevenue.setText(String.valueOf(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Same two-way sync as revenue, using productivityMin as the floor shown in the field.
        seekBarProductivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progressValue,
                                          boolean fromUser) {
                if (scoreCardOption != null && progressValue < scoreCardOption.productivityMin)
                    edtProduction.setText(String.valueOf(scoreCardOption.productivityMin));
                else
                    edtProduction.setText(String.valueOf(progressValue));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Same two-way sync as revenue, using costReductionMin as the floor shown in the field.
        seekBarCostReduction.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (scoreCardOption != null && progress < scoreCardOption.costReductionMin)
                    edtCostReduction.setText(String.valueOf(scoreCardOption.costReductionMin));
                else
                    edtCostReduction.setText(String.valueOf(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Same two-way sync as revenue, using csiMin as the floor shown in the field.
        seekBarCustomerSatisfaction.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (scoreCardOption != null && progress < scoreCardOption.csiMin)
                    edtCustomerSatisfaction.setText(String.valueOf(scoreCardOption.csiMin));
                else
                    edtCustomerSatisfaction.setText(String.valueOf(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Editing is disabled after submission, matching the disabled seek bars.
        edtRevenue.setEnabled(!isSubmitted);
        edtRevenue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, final int count) {
                // Non-empty text is parsed as a whole number and pushed to the seek bar, and the
                // cursor is then moved to the end, since each setText from the seek bar listener
                // would otherwise leave it elsewhere. Clearing the field leaves the bar where it
                // was.
                if (s.length() != 0) {
                    seekBarRevenue.setProgress(Integer.parseInt(s.toString()));
                    edtRevenue.setSelection(edtRevenue.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtProduction.setEnabled(!isSubmitted);
        edtProduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, final int count) {
                // Same field-to-bar sync as revenue, for productivity.
                if (s.length() != 0) {
                    seekBarProductivity.setProgress(Integer.parseInt(s.toString()));
                    edtProduction.setSelection(edtProduction.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtCostReduction.setEnabled(!isSubmitted);
        edtCostReduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, final int count) {
                // Same field-to-bar sync as revenue, for cost reduction.
                if (s.length() != 0) {
                    seekBarCostReduction.setProgress(Integer.parseInt(s.toString()));
                    edtCostReduction.setSelection(edtCostReduction.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtCustomerSatisfaction.setEnabled(!isSubmitted);
        edtCustomerSatisfaction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, final int count) {
                // Same field-to-bar sync as revenue, for customer satisfaction.
                if (s.length() != 0) {
                    seekBarCustomerSatisfaction.setProgress(Integer.parseInt(s.toString()));
                    edtCustomerSatisfaction.setSelection(edtCustomerSatisfaction.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Saved answers replace the minimum defaults set above. Both the field and the bar are
        // set, and empty or null answers keep the defaults. The stored strings are parsed as whole
        // numbers for the bars.
        if (scoreCardAnswer != null) {
            if (scoreCardAnswer.revenue != null && !scoreCardAnswer.revenue.isEmpty()) {
                edtRevenue.setText(scoreCardAnswer.revenue);
                seekBarRevenue.setProgress(Integer.parseInt(scoreCardAnswer.revenue));
            }
            if (scoreCardAnswer.productivity != null && !scoreCardAnswer.productivity.isEmpty()) {
                edtProduction.setText(scoreCardAnswer.productivity);
                seekBarProductivity.setProgress(Integer.parseInt(scoreCardAnswer.productivity));
            }
            if (scoreCardAnswer.costReduction != null && !scoreCardAnswer.costReduction.isEmpty()) {
                edtCostReduction.setText(scoreCardAnswer.costReduction);
                seekBarCostReduction.setProgress(Integer.parseInt(scoreCardAnswer.costReduction));
            }
            if (scoreCardAnswer.customerSatisfaction != null && !scoreCardAnswer.customerSatisfaction.isEmpty()) {
                edtCustomerSatisfaction.setText(scoreCardAnswer.customerSatisfaction);
                seekBarCustomerSatisfaction.setProgress(Integer.parseInt(scoreCardAnswer.customerSatisfaction));
            }
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalfLog.d("BntNext Click");
                // An open participant scorecard is posted without the final flag. Next is disabled
                // so repeated taps cannot send duplicates until ScoreCardAsyn's onPostExecute
                // enables it again. The request carries the course id first and the four field
                // texts after it.
                if (!isFromFacilitator && !isFromManager && !isSubmitted) {
                    String revenue = edtRevenue.getText().toString();
                    String productivity = edtProduction.getText().toString();
                    String costReduction = edtCostReduction.getText().toString();
                    String customerSatisfaction = edtCustomerSatisfaction.getText().toString();
                    btnNext.setEnabled(false);
                    CalfLog.d("BntNext Call API");
                    new ScoreCardAsyn(false).execute(String.valueOf(courseId), revenue, productivity, costReduction, customerSatisfaction);
                } else {
                    // Facilitator, manager and submitted views send nothing, and with no metric
                    // items there is nothing more to show, so the screen closes.
                    if (metricResponse.metricItem.isEmpty()) {
                        finish();
                    }
                }


                // Runs for every role after the branch above. Without metric items the screen
                // stays on the scorecard with save and final submit showing. Otherwise it loads
                // the metric answers and switches panes. Because both tasks use execute(), which
                // runs tasks one after another, the fetch starts only after the scorecard post has
                // finished its background work.
                if (metricResponse.metricItem.isEmpty()) {
                    llMetric.setVisibility(View.GONE);
                    btnNext.setText(getString(R.string.save));
                    btnScoreCardFinalSubmit.setVisibility(View.VISIBLE);
                } else {

                    new MetricAsyn(AsynType.FETCH_METRIC_DATA).execute();
                    llScoreCard.setVisibility(View.GONE);
                    llMetric.setVisibility(View.VISIBLE);

                }
            }
        });

        // The final scorecard submit is followed, on success, by the metric final submit chained
        // inside ScoreCardAsyn. Non-participant or already submitted views just close.
        btnScoreCardFinalSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFromFacilitator && !isFromManager && !isSubmitted) {
                    String revenue = edtRevenue.getText().toString();
                    String productivity = edtProduction.getText().toString();
                    String costReduction = edtCostReduction.getText().toString();
                    String customerSatisfaction = edtCustomerSatisfaction.getText().toString();
                    btnNext.setEnabled(false);
                    new ScoreCardAsyn(true).execute(String.valueOf(courseId), revenue, productivity, costReduction, customerSatisfaction);
                } else {
                    finish();
                }
            }
        });

        // An open metric lets the user add entries and labels the save button as final submit; a
        // submitted one hides adding and labels it as the end action.
        if (!isSubmitted) {
            btnAddMetric.setVisibility(View.VISIBLE);
            btnSaveSubmit.setText(getString(R.string.final_submit));
        } else {
            btnAddMetric.setVisibility(View.GONE);
            btnSaveSubmit.setText(getString(R.string.end));
        }


        if (metricAnswersList == null) {
            CalfLog.d("answer list is null in intiview");
        }


        // The save-submit button appears only when at least one answer set exists, so an empty
        // list cannot be finalised. populateAnswer applies the same rule on every redraw.
        if (metricAnswersList != null && metricAnswersList.size() > 0) {
            btnSaveSubmit.setVisibility(View.VISIBLE);
        } else {
            btnSaveSubmit.setVisibility(View.GONE);
        }

        // Initialize main container
        llMainContainer = (LinearLayout) findViewById(R.id.lay_metric_empty_container);


        // Add btn Click
        btnAddMetric.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CalfLog.d("llMainContainer Count : " + llMainContainer.getChildCount());
                // Allows a new entry only while the card count is below the limit. For example,
                // with multipleMetricNo 3 and three cards, the toast shows instead of the dialog.
                if (llMainContainer.getChildCount() < multipleMetricNo) {
                    Bundle bundle = new Bundle();
                    // A new entry passes the metric definitions rather than answers, with
                    // IsFromEdit false. The fragment reports the saved state through the callback,
                    // and a null response leaves the current cards in place.
                    bundle.putParcelableArrayList("MetricList", metricItemList);
                    bundle.putBoolean("IsFromEdit", false);
                    bundle.putInt("CourseId", courseId);
                    bundle.putInt("ModuleId", moduleId);
                    bundle.putInt("EventId", eventId);
                    bundle.putBoolean("IsFromFacilitator", isFromFacilitator);
                    bundle.putBoolean("IsFromManager", isFromManager);
                    MetricDialogFragment metricDialogFragment = new MetricDialogFragment();
                    metricDialogFragment.setOnRefreshMetrics(new OnRefreshMetrics() {
                        @Override
                        public void refreshMetrics(MetricResponse metricResponse) {
                            if (metricResponse != null) {
                                populateAnswer(metricResponse.answerList);
                            }
                        }
                    });
                    metricDialogFragment.setArguments(bundle);
                    metricDialogFragment.show(getSupportFragmentManager(), "MetricDialog");
                } else {
                    Toast.makeText(MetricActivity.this, getString(R.string.metric_limit_exceeded), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Only an open participant metric sends the final submit; every other view simply closes.
        btnSaveSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFromFacilitator && !isFromManager && !isSubmitted)
                    new MetricAsyn(AsynType.FINAL_SUBMIT_METRIC_DATA).execute();
                else
                    finish();
            }
        });

        if (isSubmitted)
            btnAddMetric.setVisibility(View.GONE);

        // Draws the answers that came with the intent. When there are none, the container keeps
        // its layout content and the save-submit button stays hidden.
        if (metricAnswersList != null && metricAnswersList.size() > 0) {
            CalfLog.d("Coming to populate answer");
            populateAnswer(metricAnswersList);
        }
    }

    /**
     * Callback the dialog fragment uses to return the updated response after adding or editing, so
     * the activity can redraw its cards.
     */
    public interface OnRefreshMetrics {
        void refreshMetrics(MetricResponse metricResponse);
    }

    /**
     * Handles two requests chosen by AsynType. The progress box is created in the constructor on
     * the UI thread, shown in onPreExecute and hidden in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class MetricAsyn extends AsyncTask<String, Void, Response> {

        private MessageBox progressDialog;
        private AsynType asynType;

        MetricAsyn(AsynType asynType) {
            this.asynType = asynType;
            progressDialog = new MessageBox(MetricActivity.this, getString(R.string.processing_request), getString(R.string.please_wait));
        }

        @Override
        protected Response doInBackground(String... strings) {
            // If a service call throws, the exception is printed and this freshly made Response is
            // returned unchanged, so onPostExecute's branches then depend on that object's default
            // state.
            Response response = new Response();
            try {

                CalfService calfService = CalfServiceFactory.getCALFService(MetricActivity.this);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("course_id", String.valueOf(courseId));
                map.put("event_id", String.valueOf(eventId));
                map.put("module_id", String.valueOf(moduleId));
                // isFromManager is checked first, so when both manager flags are set the manager
                // preview endpoint wins. The participant overview adds participant_id to the
                // course, event and module ids.
                if (asynType == AsynType.FETCH_METRIC_DATA) {
                    if (isFromManager) {
                        response = calfService.managerMetricPreview(map);
                    } else if (isFromManagerPreview) {
                        map.put("participant_id", String.valueOf(paraticipantId));
                        response = calfService.managerParticipantMetricOverView(map);
                    } else {
                        response = calfService.fetchMetric(map);
                    }
                } else if (asynType == AsynType.FINAL_SUBMIT_METRIC_DATA) {
                    // The final submit adds the manager approval flag and program id to the same
                    // three-id map.
                    map.put("save_manager", String.valueOf(metricManagerApproval));
                    map.put("program_id", String.valueOf(programId));
                    response = calfService.finalSubmitMetricData(map);
                }

            } catch (JSONException | IOException | CALFException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response metricResponse) {
            super.onPostExecute(metricResponse);

            if (progressDialog != null) {
                progressDialog.hideProgress();
            }
            if (metricResponse.isSuccess()) {
                if (asynType == AsynType.FETCH_METRIC_DATA) {
                    MetricResponse metricResponseObject = (MetricResponse) metricResponse.getResult();

                    if (metricResponseObject.answerList != null) {
                        CalfLog.d("answerlist is not null");
                    }
                    // A null answerList is accepted: populateAnswer clears the cards and hides the
                    // save-submit button.
                    populateAnswer(metricResponseObject.answerList);
                } else {

                    // After a successful final submit, the stored time is sent if all three stored
                    // ids are non-zero. Unlike onDestroy, a stored time of zero is still sent
                    // here.
                    int timerCourseId = Helper.getIntFromPreference(MetricActivity.this, "MetricCourseId");
                    int timerModuleId = Helper.getIntFromPreference(MetricActivity.this, "MetricModuleId");
                    int timerEventId = Helper.getIntFromPreference(MetricActivity.this, "MetricEventId");
                    long timeTaken = Helper.getLongFromPreference(MetricActivity.this, "MetricTimeTaken");
                    if (timerCourseId != 0 && timerModuleId != 0 && timerEventId != 0) {
                        new Helper.AssessmentTimerSaveAsync(MetricActivity.this, timerCourseId, timerModuleId, timerEventId, timeTaken, 0, null, "Metric")
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    // The result's metadata is read as gamification points. Any positive value
                    // shows the congratulation dialog; zero or less sets the result and shows the
                    // submitted alert.
                    int gamificationPoint = (int) metricResponse.getMetaData();

                    if (gamificationPoint > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("CourseType", getString(R.string.metrics));
                        bundle.putInt("GamificationPoint", gamificationPoint);
                        bundle.putInt("CourseId", courseId);
                        bundle.putInt("ModuleId", moduleId);
                        bundle.putInt("EventId", eventId);
                        bundle.putBoolean("Metric", true);
                        bundle.putBoolean("isCompleted", false);
                        CongratulationDialogFragment congratulationDialogFragment = new CongratulationDialogFragment();
                        congratulationDialogFragment.setArguments(bundle);
                        congratulationDialogFragment.show(getSupportFragmentManager(), "CongratlationsDialog");

                    } else {

                        // The refresh result is set before the alert. FLAG_ACTIVITY_FORWARD_RESULT
                        // then hands this activity's result target to FeedbackActivity, so the
                        // caller receives FeedbackActivity's result, and finish removes this
                        // screen.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("isRefresh", true);
                        returnIntent.putExtra("CourseType", "Metric");
                        setResult(Activity.RESULT_OK, returnIntent);

                        Helper.showConfirmAlertOneButton(MetricActivity.this,
                                getString(R.string.metric_data_submitted),
                                new ConfirmationAlertCallback() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                        Intent intent = new Intent(MetricActivity.this, FeedbackActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("CourseId", courseId);
                                        intent.putExtra("ModuleId", moduleId);
                                        intent.putExtra("EventId", eventId);
                                        intent.putExtra("Metric", true);
                                        intent.putExtra("isCompleted", false);
                                        intent.putExtra("MetricResponse", MetricActivity.this.metricResponse);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onNegativeButtonClick() {
                                    }


                                    @Override
                                    public void onNeutralButtonClick() {

                                    }
                                });
                    }

                }

            } else {
                // The expired-session text is matched ignoring case, and the alert's only button
                // leads to login. Any other server message is shown in an alert, and a missing or
                // empty message falls back to a generic toast. The other tasks repeat this
                // handling.
                if (metricResponse.getServerMessage() != null && metricResponse.getServerMessage().equalsIgnoreCase("User Token not valid")) {

                    Helper.showConfirmAlertOneButton(MetricActivity.this, getString(R.string.session_expires), new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(MetricActivity.this);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }


                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });

                } else {
                    if (metricResponse.getServerMessage() != null && !metricResponse.getServerMessage().isEmpty()) {
                        Helper.showAlert(MetricActivity.this, getString(R.string.app_name), metricResponse.getServerMessage());
                    } else {
                        Toast.makeText(MetricActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.showProgress();
        }

    }

    private enum AsynType {
        FETCH_METRIC_DATA, FINAL_SUBMIT_METRIC_DATA
    }

    /**
     * Rebuilds every card from scratch. removeAllViews first keeps repeated refreshes from
     * stacking duplicate cards. Each MetricAnswersList becomes one card, and each answer in it
     * becomes one row of that card.
     */
    private void populateAnswer(List<MetricAnswersList> metricAnswersList) {
        llMainContainer.removeAllViews();

        if (metricAnswersList != null && metricAnswersList.size() > 0) {
            btnSaveSubmit.setVisibility(View.VISIBLE);
        } else {
            btnSaveSubmit.setVisibility(View.GONE);
        }

        if (metricAnswersList != null) {
            for (MetricAnswersList metricAnswersList1 : metricAnswersList) {
                CardView cardView = (CardView) LayoutInflater.from(MetricActivity.this).inflate(R.layout.metric_answer_row, null, false);
                LinearLayout childContainer = (LinearLayout) cardView.findViewById(R.id.lay_metric_row_parent_container);
                AppCompatTextView tvDate = (AppCompatTextView) cardView.findViewById(R.id.tv_date);
                View btnEdit = cardView.findViewById(R.id.iv_edit);
                View btnDelete = cardView.findViewById(R.id.iv_delete);

                // Completed metrics are read-only, so each card's edit and delete icons are
                // hidden.
                if (isCompleted) {
                    btnEdit.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                }

                CalfLog.d("metricAnswersList.size() + " + metricAnswersList1.size());

                for (int i = 0; i < metricAnswersList1.size(); i++) {
                    final MetricAnswer metricAnswer = metricAnswersList1.get(i);
                    // Only the first answer of a set supplies the card's date and the msId used
                    // for delete, while the edit icon carries the whole set. A set with no answers
                    // gives a card with no date, no rows and no tags.
                    if (i == 0) {
                        btnEdit.setTag(metricAnswersList1);
                        btnDelete.setTag(metricAnswer.msId);
                        // The date is converted from the yyyy-MM-dd form to dd-MM-yyyy for
                        // display.
                        tvDate.setText(Helper.parseDate(metricAnswer.metricDate, "yyyy-MM-dd", "dd-MM-yyyy"));
                    }

                    LinearLayout childRow = (LinearLayout) LayoutInflater.from(MetricActivity.this).inflate(R.layout.metric_answer_child_row, null, false);
                    TextView defnition = ((TextView) childRow.findViewById(R.id.txt_metric_definition));
                    // Each row reads as the definition followed by the unit, for example
                    // definition "Sales" with unit "kg" shows "Sales ( in kg)".
                    defnition.setText(metricAnswer.metricDefinition + " ( in " + metricAnswer.metricUnit + ")");

                    TextView answer = ((TextView) childRow.findViewById(R.id.txt_metric_answer));
                    answer.setText(metricAnswer.answer);
                    childContainer.addView(childRow);
                }

                llMainContainer.addView(cardView);

                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag set when the card was built is the full answer set. It is passed
                        // as AnswerList with IsFromEdit true, and the callback redraws all cards
                        // from the returned response.
                        ArrayList<MetricAnswersList> editAnswerList = (ArrayList<MetricAnswersList>) v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("AnswerList", editAnswerList);
                        bundle.putBoolean("IsFromEdit", true);
                        bundle.putInt("CourseId", courseId);
                        bundle.putInt("ModuleId", moduleId);
                        bundle.putInt("EventId", eventId);
                        bundle.putBoolean("IsFromFacilitator", isFromFacilitator);
                        bundle.putBoolean("IsFromManager", isFromManager);
                        MetricDialogFragment metricDialogFragment = new MetricDialogFragment();
                        metricDialogFragment.setOnRefreshMetrics(new OnRefreshMetrics() {
                            @Override
                            public void refreshMetrics(MetricResponse metricResponse) {
                                if (metricResponse != null) {
                                    CalfLog.d("MetricREsponse is not null");
                                    populateAnswer(metricResponse.answerList);
                                }
                            }
                        });
                        metricDialogFragment.setArguments(bundle);
                        metricDialogFragment.show(getSupportFragmentManager(), "MetricDialog");
                    }
                });

                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unboxes the msId stored as the delete icon's tag when the card was
                        // built.
                        int msID = (int) v.getTag();
                        CalfLog.d("MetricID : " + msID);
                        askForConfirmation(msID);

                    }
                });
            }
        }
    }

    /**
     * Posts the four scorecard values. Its progress box shows only for a final submit, so the Next
     * step runs without a blocking dialog.
     */
    @SuppressLint("StaticFieldLeak")
    private class ScoreCardAsyn extends AsyncTask<String, Void, Response> {

        private MessageBox progressDialog = new MessageBox(MetricActivity.this, getString(R.string.processing_request), getString(R.string.please_wait));
        private boolean isFinalSubmit;

        ScoreCardAsyn(boolean isFinalSubmit) {
            this.isFinalSubmit = isFinalSubmit;
        }

        @Override
        protected Response doInBackground(String... strings) {
            Response response = new Response();
            try {

                CalfService calfService = CalfServiceFactory.getCALFService(MetricActivity.this);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("course_id", String.valueOf(courseId));
                // Indices 1 to 4 hold the revenue, productivity, cost reduction and satisfaction
                // texts in the order the click handlers pass them; index 0 is the course id
                // string.
                map.put("revenue", strings[1]);
                map.put("productivity", strings[2]);
                map.put("cost_reduction", strings[3]);
                map.put("csi", strings[4]);
                map.put("event_id", String.valueOf(eventId));
                map.put("module_id", String.valueOf(moduleId));
                response = calfService.submitScorecard(map);

            } catch (JSONException | IOException | CALFException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            CalfLog.d("BntNext OnPOstExecute");
            // Next is re-enabled whatever the outcome, undoing the disable from either click
            // handler, including the final-submit one.
            btnNext.setEnabled(true);
            if (progressDialog != null) {
                progressDialog.hideProgress();
            }
            if (response.isSuccess()) {
                // A successful final scorecard save then finalises the metric data. After a plain
                // Next, metric items mean the pane has already switched, so nothing is shown;
                // otherwise a saved toast confirms the scorecard alone.
                if (isFinalSubmit) {
                    new MetricAsyn(AsynType.FINAL_SUBMIT_METRIC_DATA).execute();
                } else {
                    if (!metricResponse.metricItem.isEmpty()) {
                        return;
                    }
                    Toast.makeText(MetricActivity.this, getString(R.string.txt_tab_balanced_score_card) + " " + getString(R.string.saved_success), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {

                    Helper.showConfirmAlertOneButton(MetricActivity.this, getString(R.string.session_expires), new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(MetricActivity.this);
                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                    });

                } else {
                    if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                        Helper.showAlert(MetricActivity.this, getString(R.string.app_name), response.getServerMessage());
                    } else {
                        Toast.makeText(MetricActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isFinalSubmit) {
                progressDialog.showProgress();
            }
        }
    }


    /**
     * Posts a nested list of metric items for the course. Its progress box shows only when not
     * final submitting, because a final submit chains into MetricAsyn, which shows its own box.
     */
    @SuppressLint("StaticFieldLeak")
    private class MetricSaveAsync extends AsyncTask<String, Void, Response> {

        private MessageBox progressDialog = new MessageBox(MetricActivity.this, getString(R.string.processing_request), getString(R.string.please_wait));
        private List<List<MetricItem>> metricList;
        private boolean isFinalSubmit;

        public MetricSaveAsync(List<List<MetricItem>> metricList, boolean isFinalSubmit) {
            this.metricList = metricList;
            this.isFinalSubmit = isFinalSubmit;
        }

        @Override
        protected Response doInBackground(String... strings) {
            Response response = new Response<MetricResponse>();

            try {
                CalfService calfService = CalfServiceFactory.getCALFService(MetricActivity.this);
                // Only the course id and the item lists are filled in; the other three arguments
                // are passed as 0, 0 and null.
                response = calfService.submitMetricData(String.valueOf(courseId), 0, 0, null, metricList);

            } catch (JSONException | IOException | CALFException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);

            // Both buttons are re-enabled whatever the outcome, so the user can retry after an
            // error.
            btnAddMetric.setEnabled(true);
            btnSaveSubmit.setEnabled(true);
            if (!isFinalSubmit) {
                if (progressDialog != null) {
                    progressDialog.hideProgress();
                }
            }
            if (response.isSuccess()) {

                // On success a final submit continues into the metric final submit; a plain save
                // closes the screen.
                if (isFinalSubmit) {
                    new MetricAsyn(AsynType.FINAL_SUBMIT_METRIC_DATA).execute();
                } else {
                    finish();
                }
            } else {
                if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {

                    Helper.showConfirmAlertOneButton(MetricActivity.this, getString(R.string.session_expires), new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(MetricActivity.this);
                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                    });

                } else {
                    if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                        Helper.showAlert(MetricActivity.this, getString(R.string.app_name), response.getServerMessage());
                    } else {
                        Toast.makeText(MetricActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isFinalSubmit)
                progressDialog.showProgress();
        }
    }


    /**
     * Deletes one answer set by its msId along with the course, event and module ids, then redraws
     * from the answer list the server returns, so the cards reflect the server's state after the
     * delete.
     */
    @SuppressLint("StaticFieldLeak")
    private class MetricDeleteAsync extends AsyncTask<String, Void, Response<MetricResponse>> {

        private int msID;
        private MessageBox progressDialog;

        MetricDeleteAsync(int msID) {
            this.msID = msID;
            progressDialog = new MessageBox(MetricActivity.this, getString(R.string.processing_request), getString(R.string.please_wait));
        }

        @Override
        protected Response<MetricResponse> doInBackground(String... strings) {

            Response<MetricResponse> response = new Response<MetricResponse>();
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(MetricActivity.this);
                HashMap<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(msID));
                map.put("course_id", String.valueOf(courseId));
                map.put("event_id", String.valueOf(eventId));
                map.put("module_id", String.valueOf(moduleId));
                response = calfService.metricDelete(map);

            } catch (JSONException | IOException | CALFException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<MetricResponse> metricResponse) {
            super.onPostExecute(metricResponse);
            if (progressDialog != null) {
                progressDialog.hideProgress();
            }
            if (metricResponse.isSuccess()) {
                Toast.makeText(MetricActivity.this, getString(R.string.metric_data_deleted_successfully), Toast.LENGTH_SHORT).show();
                MetricResponse metricResponse1 = metricResponse.getResult();
                populateAnswer(metricResponse1.answerList);
            } else {
                if (metricResponse.getServerMessage() != null && metricResponse.getServerMessage().equalsIgnoreCase("User Token not valid")) {

                    Helper.showConfirmAlertOneButton(MetricActivity.this, getString(R.string.session_expires), new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(MetricActivity.this);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });

                } else {
                    if (metricResponse.getServerMessage() != null && !metricResponse.getServerMessage().isEmpty()) {
                        Helper.showAlert(MetricActivity.this, getString(R.string.app_name), metricResponse.getServerMessage());
                    } else {
                        Toast.makeText(MetricActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.showProgress();
        }

    }

    /**
     * Cancels any earlier timer first so only one ever writes. The CountDownTimer runs for
     * Long.MAX_VALUE milliseconds, so in practice it never finishes, and it ticks every 2000 ms.
     */
    private void startMetricTimeTakenTimer() {
        try {
            if (metricTimeTakenTimer != null) {
                metricTimeTakenTimer.cancel();
            }
            metricTimeTakenTimer = new CountDownTimer(Long.MAX_VALUE, 2000) {
                public void onTick(long millisUntilFinished) {

                    // Elapsed seconds are the distance from the starting value divided by 1000. At
                    // the tick about 6000 ms in, the remaining value is about Long.MAX_VALUE minus
                    // 6000, giving 6. The first tick comes right after start and stores about 0.
                    long curVal = millisUntilFinished;
                    long totalInMInuts = ((Long.MAX_VALUE - curVal) / 1000);
                    totalTimeSpent = totalInMInuts;

                    // Each tick rewrites the three ids and the elapsed time, so the last stored
                    // value is at most one tick old. apply writes to disk in the background
                    // without blocking the UI thread.
                    SharedPreferences preferences = getSharedPreferences("CALFSharedPreference", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("MetricCourseId", courseId);
                    editor.putInt("MetricModuleId", moduleId);
                    editor.putInt("MetricEventId", eventId);
                    editor.putLong("MetricTimeTaken", totalTimeSpent);
                    editor.apply();
                }

                public void onFinish() {
                }

            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // The timer is cancelled before the stored values are read, so no later tick can overwrite
        // them.
        if (metricTimeTakenTimer != null)
            metricTimeTakenTimer.cancel();
        int timerCourseId = Helper.getIntFromPreference(MetricActivity.this, "MetricCourseId");
        int timerModuleId = Helper.getIntFromPreference(MetricActivity.this, "MetricModuleId");
        int timerEventId = Helper.getIntFromPreference(MetricActivity.this, "MetricEventId");
        long timeTaken = Helper.getLongFromPreference(MetricActivity.this, "MetricTimeTaken");

        // Stored time is sent only when it is non-zero and all three stored ids are set. The send
        // runs on the thread pool executor so it is not held behind other tasks.
        if (timeTaken != 0 && timerCourseId != 0 && timerModuleId != 0 && timerEventId != 0) {
            new Helper.AssessmentTimerSaveAsync(MetricActivity.this, timerCourseId, timerModuleId, timerEventId, timeTaken, 0, null, "Metric")
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it follows the same pane-return
        // rule as the system back button before the default handling runs.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
