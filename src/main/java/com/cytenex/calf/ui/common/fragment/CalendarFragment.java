/*
 * Shows a month calendar whose days carry markers for the signed-in role's events, and lists the
 * events of the chosen day beneath it. Every load of the month goes through startAsync, whether on
 * start, on month scroll or on refresh. It cancels any load in flight and runs CalendarEventsAsync
 * with the month and year of selectedDate. On success, generateEvents replaces all markers, one
 * per day that each event spans, each holding its event object; showEvents then rebuilds the day
 * list from the markers of selectedDate. selectedDate is the state shared by the calendar
 * listener, the loader and the day list.
 */
package com.cytenex.calf.ui.common.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.CalendarEventAdapter;
import com.cytenex.calf.model.EventVoCommon;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Constants;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.OnRefreshCallBack;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import org.json.JSONException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The calendar tab of the three homes: a month calendar with a mark on each day that has events,
 * and the events of the chosen day below it. The "LoginType" argument (a Helper.LoginType name)
 * picks the participant, facilitator or manager calendar call. A tap on an event opens its detail.
 */
public class CalendarFragment extends BaseFragment implements OnRefreshCallBack {

    /**
     * The pattern used to parse event start and end dates. A date string in any other format
     * throws ParseException, and that event gets no markers.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private Context context;
    private View view;
    private String loginType;
    private CompactCalendarView compactCalendarView;
    private TextView tvMonthTitle;
    private RecyclerView recyclerView;
    private View rlProgressContainer;
    private View tvNoDataFound;
    /**
     * Starts at the current moment and then follows day taps and month scrolls. After a month
     * scroll it is that month's first day, so once loaded the list shows that day's events.
     */
    private Date selectedDate = new Date();
    /**
     * Holds the load in flight so that a newer request can cancel it.
     */
    private CalendarEventsAsync calendarEventsAsync;
    /**
     * Formats the month heading as the abbreviated month name, a dash, and the four-digit year.
     */
    private final SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());

    @Override
    protected void handleBundle() {
        if (getArguments() != null) {
            // With no arguments loginType stays null, which the loader treats as the participant
            // role.
            loginType = getArguments().getString(Constants.BUNDLE_LOGIN_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for the loader and the helpers; it is the host activity as of inflation.
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_calendar, container, false);
        return view;
    }

    @Override
    protected void initView() {
        compactCalendarView = view.findViewById(R.id.compactcalendar_view);
        tvMonthTitle = view.findViewById(R.id.tv_month_title);
        recyclerView = view.findViewById(R.id.recycler_view_events);
        rlProgressContainer = view.findViewById(R.id.rl_progressContainer);
        tvNoDataFound = view.findViewById(R.id.tv_no_data_found);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // Uses Sunday-first weeks and three-letter day names, and draws markers under selected
        // days too; the calendar opens on selectedDate.
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        compactCalendarView.setCurrentDate(selectedDate);
        tvMonthTitle.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Only the day list is rebuilt here, since the month's markers are already loaded.
                selectedDate = dateClicked;
                showEvents(dateClicked);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Moving to another month fetches that month's events, because markers exist only
                // for the month last loaded.
                selectedDate = firstDayOfNewMonth;
                tvMonthTitle.setText(dateFormatForMonth.format(firstDayOfNewMonth));
                startAsync();
            }
        });
        // Loads the current month as soon as the views exist.
        startAsync();
    }

    /** OnRefreshCallBack: something shown here has changed, so the month is loaded again. */
    @Override
    public void notifyDataSetChanged() {
        startAsync();
    }

    private void startAsync() {
        if (Helper.isConnected(context)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            HashMap<String, String> params = new HashMap<>();
            // Calendar.MONTH counts from 0, so 1 is added. For example, the fourth month (index 3)
            // is sent as 4.
            params.put(Constants.API_MONTH, String.valueOf(calendar.get(Calendar.MONTH) + 1));
            params.put(Constants.API_YEAR, String.valueOf(calendar.get(Calendar.YEAR)));
            if (calendarEventsAsync != null) {
                // Cancelling with false lets a running request finish, but AsyncTask then skips
                // its onPostExecute. This keeps a late reply for an older month from overwriting
                // the newer one.
                calendarEventsAsync.cancel(false);
            }
            calendarEventsAsync = new CalendarEventsAsync(this, params);
            // Runs on the thread pool instead of the default serial executor, so this load does
            // not wait behind other AsyncTasks.
            calendarEventsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // When offline, the retry button tries the load again, and any other button hides the
            // spinner and closes the dialog.
            new MessageBox(context, getString(R.string.warning), getString(R.string.internet_warning))
                    .ShowMessageForRetry(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                startAsync();
                            } else {
                                rlProgressContainer.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Puts each event on every day from its start to its end (a module entry may have only one of
     * the two), coloured by kind: module entries orange, completed events green, others blue.
     */
    private void generateEvents(List<EventVoCommon> eventVoCommons) {
        List<Event> events = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        for (EventVoCommon eventVoCommon : eventVoCommons) {
            // If only one date is present it serves as both ends. For example, an entry with only
            // an end date becomes a one-day event on that day.
            String start = isEmpty(eventVoCommon.getEventStartDate()) ? eventVoCommon.getEventEndDate() : eventVoCommon.getEventStartDate();
            String end = isEmpty(eventVoCommon.getEventEndDate()) ? start : eventVoCommon.getEventEndDate();
            // An event with neither date gets no markers.
            if (isEmpty(start)) {
                continue;
            }
            int color;
            // A non-empty calendar event type marks a module entry and takes precedence over
            // completion. Otherwise, a completion value of exactly 1 counts as done.
            if (!isEmpty(eventVoCommon.getCalEventType())) {
                color = ContextCompat.getColor(context, R.color.orange);
            } else if (eventVoCommon.getEventCompletion() == 1) {
                color = ContextCompat.getColor(context, R.color.completed_green);
            } else {
                color = ContextCompat.getColor(context, R.color.coral_blue);
            }
            // The chosen colour is kept on the event object as well as on its markers.
            eventVoCommon.setEventColor(color);
            try {
                // Both ends are cut to midnight, so the loop counts whole days whatever the times.
                // For example, a 09:00 start and a 10:00 end two days later give three markers.
                Calendar day = dayOf(sdf.parse(start));
                Calendar lastDay = dayOf(sdf.parse(end));
                // The do-while adds at least one marker. If the end lies before the start, only
                // the start day is marked.
                do {
                    events.add(new Event(color, day.getTimeInMillis(), eventVoCommon));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                } while (!day.after(lastDay));
            } catch (ParseException e) {
                // A date that fails to parse throws before the loop, so that event gets no markers
                // while the other events are still added.
                e.printStackTrace();
            }
        }
        // The old markers are removed before the new ones are added, so a reload does not
        // duplicate them.
        compactCalendarView.removeAllEvents();
        compactCalendarView.addEvents(events);
        compactCalendarView.invalidate();
        // Refreshes the day list for the selected day from the new markers.
        showEvents(selectedDate);
    }

    private void showEvents(Date date) {
        List<EventVoCommon> eventVoCommons = new ArrayList<>();
        // Each marker carries its EventVoCommon as data, so the list is built back from the
        // markers. An event spanning several days therefore appears on each of those days.
        List<Event> events = compactCalendarView.getEvents(date);
        if (events != null) {
            for (Event event : events) {
                eventVoCommons.add((EventVoCommon) event.getData());
            }
        }
        // A new adapter replaces the old one on each call.
        recyclerView.setAdapter(new CalendarEventAdapter(eventVoCommons, loginType, this, this));
        // With no events the list is hidden and the no-data text is shown instead.
        recyclerView.setVisibility(eventVoCommons.isEmpty() ? View.GONE : View.VISIBLE);
        tvNoDataFound.setVisibility(eventVoCommons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns a Calendar at midnight of the same day in the default time zone, so days compare by
     * date alone.
     */
    private static Calendar dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Counts as missing a null, an empty string, the literal text null in any letter case, and any
     * value beginning with the all-zero date 0000-00-00.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty() || value.equalsIgnoreCase("null") || value.startsWith("0000-00-00");
    }

    /** Loads the events of the shown month from the calendar call of the role. */
    private static class CalendarEventsAsync extends AsyncTask<Void, Void, Response<List<EventVoCommon>>> {
        /**
         * The weak reference keeps the task from holding a closed fragment in memory. The other
         * fields are copied at creation so the background work does not read the fragment.
         */
        private final WeakReference<CalendarFragment> fragment;
        private final Context context;
        private final String loginType;
        private final HashMap<String, String> params;

        CalendarEventsAsync(CalendarFragment fragment, HashMap<String, String> params) {
            this.fragment = new WeakReference<>(fragment);
            // The application context outlives the fragment, so the background call holds no
            // activity.
            this.context = fragment.context.getApplicationContext();
            this.loginType = fragment.loginType;
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CalendarFragment calendarFragment = fragment.get();
            if (calendarFragment != null) {
                // Shows the spinner only while the fragment still exists.
                calendarFragment.rlProgressContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Response<List<EventVoCommon>> doInBackground(Void... voids) {
            // Starts as an empty response so that a thrown exception still returns an object, one
            // that carries the throwable.
            Response<List<EventVoCommon>> response = new Response<>();
            try {
                CalfService calfService = CalfServiceFactory.getCALFService(context);
                // The Facilitator and Manager names pick their own calls. Any other value, null
                // included, uses the participant call.
                if (Helper.LoginType.Facilitator.name().equals(loginType)) {
                    response = calfService.facilitatorEventList(params);
                } else if (Helper.LoginType.Manager.name().equals(loginType)) {
                    response = calfService.managerCalendar(params);
                } else {
                    response = calfService.fetchParticipantEvents(params);
                }
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<EventVoCommon>> response) {
            super.onPostExecute(response);
            final CalendarFragment calendarFragment = fragment.get();
            // Nothing is shown if the fragment was collected or detached during the load.
            if (calendarFragment == null || calendarFragment.getActivity() == null) {
                return;
            }
            final Context activity = calendarFragment.getActivity();
            calendarFragment.rlProgressContainer.setVisibility(View.GONE);
            // A successful reply with a null result falls through to the message branches.
            if (response.isSuccess() && response.getResult() != null) {
                calendarFragment.generateEvents(response.getResult());
            } else if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                // An expired token, matched against the exact server text ignoring case, only
                // offers a way back to the login screen.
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
            } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                // Any other non-empty server message is shown as it is; with no message at all, a
                // generic toast appears instead.
                Helper.showAlert(activity, activity.getString(R.string.app_name), response.getServerMessage());
            } else {
                Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
