/*
 * Shows a single calendar entry taken from the arguments and, for an event, fetches its courses in
 * EventDetailAsync and swaps them into EventDetailAdapter. isEmpty decides three things: missing,
 * "null" or zero-date values hide the date and description lines, and a non-empty calEventType
 * marks a module entry, which gets a course-and-type line and no course fetch. onPause sets
 * isPaused and the next onResume checks it, so the calendar reloads through onRefreshCallBack only
 * after returning from a screen opened over this dialog. The fetch task holds the dialog weakly
 * and uses the application context for the request.
 */
package com.cytenex.calf.ui.common.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.EventDetailAdapter;
import com.cytenex.calf.model.EventDetailVo;
import com.cytenex.calf.model.EventVoCommon;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Constants;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.OnRefreshCallBack;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import org.json.JSONException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The detail of one calendar event (arguments "BundleEvent", "IsFromFacilitator", "IsFromManager"
 * and "no_participant"): title, dates, description and, for an event, its courses. A facilitator
 * marks attendance from a course row; facilitators and managers also see the number of
 * participants.
 */
public class EventDetailDialogFragment extends DialogFragment {

    /**
     * Server dates are parsed with DATE_FORMAT and shown with DISPLAY_FORMAT, which gives the
     * weekday, month, day, year and a 12-hour clock with AM/PM.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_FORMAT = "EEE MMM dd yyyy, hh:mm a";

    private OnRefreshCallBack onRefreshCallBack;
    private EventDetailAdapter eventDetailAdapter;
    /**
     * True only between onPause and the next onResume. It is still false on the first resume after
     * opening, so simply showing the dialog does not trigger a refresh.
     */
    private boolean isPaused;

    /** The screen to refresh (the calendar) when the event may have changed. */
    public void setOnRefreshCallBack(OnRefreshCallBack onRefreshCallBack) {
        this.onRefreshCallBack = onRefreshCallBack;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /** Back from a screen opened here (a facilitator's attendance): the calendar loads its events again. */
    @Override
    public void onResume() {
        super.onResume();
        if (isPaused && onRefreshCallBack != null) {
            onRefreshCallBack.notifyDataSetChanged();
        }
        isPaused = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Drops the title bar. This has to happen on the new dialog, before content is set on
            // its window.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Stretches the dialog to the full screen width while its height follows the content.
            // This is done in onStart, when the dialog and its window exist.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_event_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wired before the arguments check so the dialog can be closed even when it has no event
        // to show.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        Bundle bundle = getArguments();
        // Without an event the title and dates stay blank and no course fetch starts.
        if (bundle == null || bundle.getParcelable(Constants.BUNDLE_EVENT) == null) {
            return;
        }
        EventVoCommon event = bundle.getParcelable(Constants.BUNDLE_EVENT);
        boolean isFromFacilitator = bundle.getBoolean("IsFromFacilitator", false);
        boolean isFromManager = bundle.getBoolean("IsFromManager", false);

        ((TextView) view.findViewById(R.id.tv_event_title)).setText(event.getEventTitle());
        TextView tvStartDate = view.findViewById(R.id.tv_event_start_date);
        TextView tvEndDate = view.findViewById(R.id.tv_event_end_date);
        // formatDate returns "" for missing or zero dates, and the next two lines hide any empty
        // date line.
        tvStartDate.setText(formatDate(event.getEventStartDate()));
        tvEndDate.setText(formatDate(event.getEventEndDate()));
        tvStartDate.setVisibility(tvStartDate.getText().length() == 0 ? View.GONE : View.VISIBLE);
        tvEndDate.setVisibility(tvEndDate.getText().length() == 0 ? View.GONE : View.VISIBLE);

        TextView tvDescription = view.findViewById(R.id.tv_event_description);
        // A module entry has no description; its course and module type are shown instead.
        String description = isEmpty(event.getCalEventType()) ? event.getDescription()
                : event.getCourseTitle() + " (" + event.getModuleType() + ")";
        // For a module entry the text always contains " (", so isEmpty is false and the line stays
        // visible. For example, course "Safety" with module type "Video" shows "Safety (Video)".
        // For an event, a missing or "null" description hides the line.
        tvDescription.setText(isEmpty(description) ? "" : Helper.fromHtml(description));
        tvDescription.setVisibility(isEmpty(description) ? View.GONE : View.VISIBLE);

        TextView tvParticipants = view.findViewById(R.id.tv_no_participants);
        if (isFromFacilitator || isFromManager) {
            // The count comes from "no_participant" and is 0 when that argument is absent. Other
            // viewers never see the line.
            tvParticipants.setText(getString(R.string.event_participant_count, bundle.getInt("no_participant", 0)));
            tvParticipants.setVisibility(View.VISIBLE);
        } else {
            tvParticipants.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter receives empty text instead of null dates.
        eventDetailAdapter = new EventDetailAdapter(requireContext(), isFromFacilitator,
                nonNull(event.getEventStartDate()), nonNull(event.getEventEndDate()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(eventDetailAdapter);
        // The courses of an event; a module entry has none.
        if (isEmpty(event.getCalEventType()) && event.getEventId() > 0) {
            // A fetch also needs a positive event id. Otherwise the list stays empty and the
            // courses label keeps its layout state.
            new EventDetailAsync(this, event.getEventId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private static String formatDate(String date) {
        // Missing or zero dates short-circuit to "" before any parsing.
        return isEmpty(date) ? "" : Helper.parseDate(date, DATE_FORMAT, DISPLAY_FORMAT);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static boolean isEmpty(String value) {
        // Case-insensitive, so "NULL" counts as empty, and any value starting with "0000-00-00",
        // such as a zeroed date-time, counts as empty too.
        return value == null || value.isEmpty() || value.equalsIgnoreCase("null") || value.startsWith("0000-00-00");
    }

    /** Loads the courses of the event into the list. */
    private static class EventDetailAsync extends AsyncTask<Void, Void, Response<List<EventDetailVo>>> {
        private final WeakReference<EventDetailDialogFragment> fragment;
        /**
         * The application context serves the request, so the task never holds the activity
         * strongly while the dialog itself is held weakly.
         */
        private final Context context;
        private final int eventId;

        EventDetailAsync(EventDetailDialogFragment fragment, int eventId) {
            this.fragment = new WeakReference<>(fragment);
            this.context = fragment.requireContext().getApplicationContext();
            this.eventId = eventId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            EventDetailDialogFragment dialogFragment = fragment.get();
            if (dialogFragment != null && dialogFragment.getView() != null) {
                // Shows the spinner inside the dialog layout, but only if the dialog still has a
                // view.
                dialogFragment.getView().findViewById(R.id.rlProgressContainer).setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Response<List<EventDetailVo>> doInBackground(Void... voids) {
            Response<List<EventDetailVo>> response = new Response<>();
            try {
                response = CalfServiceFactory.getCALFService(context).fetchParticipantEventDetail(eventId);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<EventDetailVo>> response) {
            super.onPostExecute(response);
            final EventDetailDialogFragment dialogFragment = fragment.get();
            // If the dialog is gone, detached or has no view, the result is dropped without
            // touching any UI.
            if (dialogFragment == null || dialogFragment.getView() == null || dialogFragment.getActivity() == null) {
                return;
            }
            final Context activity = dialogFragment.getActivity();
            View view = dialogFragment.getView();
            view.findViewById(R.id.rlProgressContainer).setVisibility(View.GONE);
            if (response.isSuccess() && response.getResult() != null) {
                // Replaces the adapter's list with the loaded courses. The label above the list is
                // hidden when the event has no courses.
                dialogFragment.eventDetailAdapter.swapList(response.getResult());
                view.findViewById(R.id.tv_courses_label).setVisibility(response.getResult().isEmpty() ? View.GONE : View.VISIBLE);
            } else if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                // The dialog is dismissed first, and the session alert is shown on the activity,
                // which outlives the dialog.
                dialogFragment.dismiss();
                Helper.showConfirmAlertOneButton(activity, activity.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        Helper.navigateToLoginActivity(activity);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }
                });
            } else {
                // Any other failure only shows a toast, and the course list stays empty.
                Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
