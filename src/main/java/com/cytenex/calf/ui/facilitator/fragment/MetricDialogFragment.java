/*
 * Shows a full-screen dialog where one dated set of metric answers is entered or edited, then sent
 * to the server. onCreate reads the mode flags, IDs and lists from the arguments, and onCreateView
 * builds one row per metric, from metricItems when creating or from metricAnswersList when
 * editing. On save, getParams reads the date and every row's answer, and MetricSaveAsync posts
 * them off the UI thread. A successful response is passed to the listener given through
 * setOnRefreshMetrics, so that listener must be set before a save can succeed.
 */
package com.cytenex.calf.ui.facilitator.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.cytenex.calf.R;
import com.cytenex.calf.model.MetricAnswer;
import com.cytenex.calf.model.MetricItem;
import com.cytenex.calf.model.MetricResponse;
import com.cytenex.calf.ui.facilitator.activity.MetricActivity;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class MetricDialogFragment extends DialogFragment {
    private Context context;
    private List<MetricItem> metricItems;
    private List<MetricAnswer> metricAnswersList;
    private boolean isFromFacilitator;
    private boolean isFromManager;
    private boolean isFromEdit;
    private int courseId;
    private int moduleId;
    private int eventId;
    private int msID;
    private MetricActivity.OnRefreshMetrics onRefreshMetrics;
    public MetricDialogFragment() {
        //Empty constructor
    }
    /**
     * Walks the inflated rows in display order and builds one MetricItem per row from the trimmed
     * answer and the metric ID stored in the field's tag. Returns null rather than a partial list
     * when the date or any single answer is blank, so the caller can treat null as "form
     * incomplete".
     */
    private List<MetricItem> getParams(View view) {
        List<MetricItem> metricItemList = new ArrayList<>();
        AppCompatTextView appCompatTextViewDate = view.findViewById(R.id.tv_date);
        if (appCompatTextViewDate.getText().toString().trim().isEmpty()) {
            return null;
        }
        LinearLayout linearLayout = view.findViewById(R.id.lay_metric_row_parent_container);
        CalfLog.d("childView.getChildCount() : " + linearLayout.getChildCount());
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View childView = linearLayout.getChildAt(i);
            AppCompatEditText editText = childView.findViewById(R.id.edt_metric_answer);
            if (editText.getText().toString().trim().isEmpty()) {
                return null;
            }
            MetricItem metricItem = new MetricItem();
            metricItem.answer = editText.getText().toString().trim();
            Object idObject=editText.getTag();
            // The tag's type depends on the mode: populateEditData stores an Integer,
            // populateCreateData stores the item's String ID. Casting with the wrong branch would
            // throw ClassCastException, so isFromEdit must match how the rows were populated.
            metricItem.metricId = (isFromEdit)?String.valueOf((int)idObject):(String)idObject;
            metricItemList.add(metricItem);
        }
        return metricItemList;
    }
    /**
     * Used with a 1-based row counter, so row 1 is odd (white), row 2 even (dashboard_background),
     * and so on alternately.
     */
    private boolean isEven(double value) {
        return value % 2 == 0;
    }

    @SuppressLint("RestrictedApi")
    private void populateCreateData(View infoView) {
        LinearLayout linearLayout = infoView.findViewById(R.id.lay_metric_row_parent_container);
        int rowNo = 1;
        for (MetricItem metricItem : metricItems) {
            LinearLayout linearLayoutRowChild = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fragment_metric_row_child, null, false);
            linearLayoutRowChild.setBackgroundColor(
                    ContextCompat.getColor(context, isEven(rowNo) ? R.color.dashboard_background : R.color.white));
            String definition = metricItem.metricDefinition + " ( in " + metricItem.metricUnit + ")";
            TextView appCompatTextViewDefinition = linearLayoutRowChild.findViewById(R.id.txt_metric_definition);
            appCompatTextViewDefinition.setText(definition);
            AppCompatEditText editText = linearLayoutRowChild.findViewById(R.id.edt_metric_answer);
            // When app branding is on, the field underline takes the brand's dark colour, which
            // Color.parseColor must be able to read.
            if(Helper.isAppBranding(context)){
                editText.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(Helper.getBrandColorCodeDark(context))));
            }
            editText.setTag(metricItem.metricId);
            editText.setText(metricItem.answer);
            editText.setMaxLines(1);
            linearLayout.addView(linearLayoutRowChild);
            rowNo++;
        }
    }
    /**
     * Builds the same rows as create mode, but from answers the server already holds, prefilled
     * with their current values.
     */
    private void populateEditData(View infoView) {
        LinearLayout linearLayout = infoView.findViewById(R.id.lay_metric_row_parent_container);
        int rowNo = 1;
        for (MetricAnswer metricAnswer : metricAnswersList) {
            // Only the first answer supplies the shared record ID and date. The date is converted
            // from the server's yyyy-MM-dd to the dd-MM-yyyy form the date field and picker use.
            // msID is later sent as ms_id when updating.
            if(rowNo==1){
                msID=metricAnswer.msId;
                String metricDate = Helper.parseDate(metricAnswer.metricDate, "yyyy-MM-dd", "dd-MM-yyyy");
                AppCompatTextView appCompatTextViewDate = infoView.findViewById(R.id.tv_date);
                appCompatTextViewDate.setText(metricDate);

            }
            LinearLayout linearLayoutRowChild = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fragment_metric_row_child, null, false);
            linearLayoutRowChild.setBackgroundColor(
                    ContextCompat.getColor(context, isEven(rowNo) ? R.color.dashboard_background : R.color.white)
            );
            String definition = metricAnswer.metricDefinition + " (  in " + metricAnswer.metricUnit + " )";
            TextView appCompatTextViewDefinition = linearLayoutRowChild.findViewById(R.id.txt_metric_definition);
            appCompatTextViewDefinition.setText(definition);
            AppCompatEditText editText = linearLayoutRowChild.findViewById(R.id.edt_metric_answer);
            if(Helper.isAppBranding(context)){
                editText.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(Helper.getBrandColorCodeDark(context))));
            }
            // Stored as an Integer so getParams' edit branch can unbox it with (int).
            editText.setTag(Integer.valueOf(metricAnswer.metricId));
            editText.setText(metricAnswer.answer);
            editText.setMaxLines(1);
            linearLayout.addView(linearLayoutRowChild);
            rowNo++;
        }
    }

    /**
     * Opens a date picker preset to the date already in the text view, or to today when it is
     * empty. Text that does not parse as dd-MM-yyyy is caught as ParseException and no picker is
     * shown.
     */
    private void showDate(final TextView tvStartDate, Context context) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            if (!tvStartDate.getText().toString().isEmpty()) {
                calendar.setTime(simpleDateFormat.parse(tvStartDate.getText().toString()));
            }
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            CalfLog.d(day + "/" + month + "/" + year);
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The picker's month is zero-based, hence the +1. Day and month are not
                    // zero-padded, so day 5 of month index 2 is written as "5-3-" followed by the
                    // year.
                    tvStartDate.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                }
            }, year, month, day).show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This context is used later by the rows, helpers and the save task, so the fragment must
        // be attached when it is created.
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            metricItems = bundle.getParcelableArrayList("MetricList");
            metricAnswersList = bundle.getParcelableArrayList("AnswerList");
            isFromEdit=bundle.getBoolean("IsFromEdit", false);
            isFromFacilitator=bundle.getBoolean("IsFromFacilitator", false);
            isFromManager=bundle.getBoolean("IsFromManager", false);
            courseId=bundle.getInt("CourseId", 0);
            moduleId=bundle.getInt("ModuleId", 0);
            eventId=bundle.getInt("EventId", 0);
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // here and not in onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Resize mode lets the dialog shrink when the keyboard opens, so the lower rows and
        // buttons stay reachable.
        final View rootView = inflater.inflate(R.layout.metric_dailog_fragment, container, false);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        TextView textViewTitle = rootView.findViewById(R.id.tv_title);
        View viewClose = rootView.findViewById(R.id.dialog_close);
        Button buttonClose = rootView.findViewById(R.id.btn_close);
        Button buttonSave = rootView.findViewById(R.id.btn_save);

        final AppCompatTextView appCompatTextViewDate = rootView.findViewById(R.id.tv_date);
        appCompatTextViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the date picker.
                Helper.hideSoftKeyboard(context,appCompatTextViewDate);
                Helper.showDate(appCompatTextViewDate,context,"dd-MM-yyyy");
            }
        });
        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.hideSoftKeyboard(context,rootView);
                dismiss();
            }
        });
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.hideSoftKeyboard(context,rootView);
                dismiss();
            }
        });
         // For facilitator or manager viewers the save button just closes the dialog and nothing
         // is posted. Only other users have their input checked and sent.
         buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save button clicked
                List<MetricItem> metricItemList = getParams(rootView);
                if(isFromFacilitator || isFromManager){
                    Helper.hideSoftKeyboard(context,rootView);
                    dismiss();
                }else {
                    if (metricItemList == null) {
                        CalfLog.d("MerticItemList is null");
                        Helper.showAlert(context,"",getString(R.string.please_fill_metric_details));
                    } else {
                        CalfLog.d("Metric List" + metricItemList.size() + " : " + metricItemList.toString());
                        // The request API takes a list of answer sets, so this single set is
                        // wrapped as its only entry.
                        List<List<MetricItem>> metricItemLists = new ArrayList<>();
                        metricItemLists.add(metricItemList);
                        Helper.hideSoftKeyboard(context,rootView);
                        new MetricSaveAsync(
                                metricItemLists,
                                appCompatTextViewDate.getText().toString().trim()
                        ).execute();
                    }
                }
            }
        });

        // The mode decides both the row source and the labels: edit mode renames the title and
        // save button and also fills in the date field.
        if (!isFromEdit) {
            populateCreateData(rootView);
        } else {
            buttonSave.setText(context.getString(R.string.update));
            textViewTitle.setText(context.getString(R.string.edit_metric_data));
            populateEditData(rootView);
        }
        getDialog().setTitle(null);
        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class MetricSaveAsync extends AsyncTask<String, Void, Response<MetricResponse>> {
        /**
         * Built while the task is constructed, so context must already be set by onCreate.
         */
        private MessageBox progressDialog = new MessageBox(context, context.getString(R.string.processing_request), context.getString(R.string.please_wait));
        private List<List<MetricItem>> metricList;
        private String date;

        private MetricSaveAsync(List<List<MetricItem>> metricList, String date) {
            this.metricList = metricList;
            this.date = date;
        }

        @Override
        protected Response<MetricResponse> doInBackground(String... params) {
            Response<MetricResponse> metricResponseResponse = new Response<>();
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(context);
                if(isFromEdit){
                    HashMap<String, String> params1= new HashMap<>();
                    params1.put("course_id", String.valueOf(courseId));
                    params1.put("module_id", String.valueOf(moduleId));
                    params1.put("event_id", String.valueOf(eventId));
                    params1.put("date", date);
                    params1.put("ms_id", String.valueOf(msID));
                    params1.put("metric_data", Helper.generateMetricPostJson(metricList));
                    metricResponseResponse=calfService.metricUpdate(params1);
                }else{
                    metricResponseResponse = calfService.submitMetricData(String.valueOf(courseId), moduleId, eventId, date, metricList);
                }
            } catch (JSONException | IOException | CALFException e) {
                e.printStackTrace();
            }
            return metricResponseResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.showProgress();
        }

        @Override
        protected void onPostExecute(Response<MetricResponse> metricResponse) {
            super.onPostExecute(metricResponse);
            if (progressDialog != null) {
                progressDialog.hideProgress();
            }
            // On success the listener receives the server's result so the caller can refresh its
            // metrics, then the dialog closes. Failures are handled from most to least specific:
            // an invalid-token message leads to login, any other non-empty message is shown as it
            // is, and otherwise a generic toast appears.
            if (metricResponse.isSuccess()) {
                onRefreshMetrics.refreshMetrics(metricResponse.getResult());
                Toast.makeText(context, context.getString(R.string.metric_data_added_successfully), Toast.LENGTH_SHORT).show();
                dismiss();
            } else {
                if (metricResponse.getServerMessage() != null && metricResponse.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(context, context.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                        @Override
                        public void onNegativeButtonClick() {
                            // No need to implement this method as we are using alert with single/only one button.
                        }
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context);
                        }
                        @Override
                        public void onNeutralButtonClick() {
                            // No need to implement this method as we are using alert with single/only one button.
                        }
                    });
                } else if (metricResponse.getServerMessage() != null && !metricResponse.getServerMessage().isEmpty()) {
                    Helper.showAlert(context, context.getString(R.string.app_name), metricResponse.getServerMessage());
                } else {
                    Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Must be called before a save completes successfully, because onPostExecute calls this
     * listener with no null check.
     */
    public void setOnRefreshMetrics(MetricActivity.OnRefreshMetrics onRefreshMetrics) {
        this.onRefreshMetrics = onRefreshMetrics;
    }

}
