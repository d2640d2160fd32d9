/*
 * Shows a month calendar of attendance dates for one delivery and lists the entries for the day
 * the user picks. onCreate reads the course id, event id, name and start date from the intent.
 * initView then builds the list and calendar and, only when the start date is set and parses, runs
 * AttendanceDateAsync. That task fetches entries on a pool thread, and its onPostExecute hands
 * them to generateEvents, which tags each entry, loads it as a calendar event and fills the list
 * for one day. Tapping a row opens MarkAttendanceActivity with request code 16, and a refresh
 * result starts the same fetch again for the returned date.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.cytenex.calf.R;
import com.cytenex.calf.adapters.EventInfoAdapter;
import com.cytenex.calf.model.AttendanceEventInfo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * The adapter calls onSelectEvent on this activity when a row is tapped, so the list and the
 * attendance screen are linked only through that callback.
 */
public class AttendanceListActivity extends BaseActivity implements EventInfoAdapter.OnEventClick {

    private Context context;
    private View listContainer;
    private View rlProgressContainer;
    private EventInfoAdapter adapter;
    private CompactCalendarView compactCalendarView;
    private ProgressBar pbViewMore;
    /**
     * eventId and courseId stay 0 when the intent has no extras; the background task reads both
     * straight from the activity when it builds its request.
     */
    private int eventId;
    private int courseId;
    /**
     * Keeps "" only when there are no extras at all; with extras but no "DeliveryName" key,
     * Bundle.getString returns null.
     */
    private String deliveryName = "";
    /**
     * Expected as "yyyy-MM-dd HH:mm:ss". It is parsed once in initView to position the calendar
     * and again in generateEvents to choose the first day to list.
     */
    private String courseStartDate;

    /**
     * Only a RESULT_OK for request code 16 whose data holds isRefresh true reloads. The "Date"
     * extra picks the day shown after the reload, and generateEvents parses it as "yyyy-MM-dd".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 16) {
                if (data != null){
                    boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                    String date = data.getStringExtra("Date");
                    if (isRefresh){
                        startAsync(true,date);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTheme();
        setContentView(R.layout.activity_mark_attendance);
        // Each value is read separately, so any key missing from the extras falls back to its
        // default (0 for the ids, null for the strings).
        if (getIntent().getExtras() != null) {
            deliveryName = getIntent().getExtras().getString("DeliveryName");
            courseId = getIntent().getExtras().getInt("CourseId",0);
            eventId = getIntent().getExtras().getInt("EventId",0);
            courseStartDate = getIntent().getExtras().getString("StartDate");
        }
        Toolbar toolbar = findViewById(com.cytenex.licious_academy.R.id.toolbar);

        TextView toolbar_title = findViewById(com.cytenex.licious_academy.R.id.toolbar_title);
        // The custom title view is hidden because the action bar title and subtitle carry the
        // delivery name and the attendance label.
        toolbar_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(deliveryName);
            getSupportActionBar().setSubtitle(context.getString(R.string.attendance));
        }
        pbViewMore = findViewById(R.id.pb_view_more);
        // setIndeterminateTintList exists only from API 21, so on older devices the progress bars
        // keep their default tint even with branding on.
        if (Helper.isAppBranding(context)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                final ProgressBar progressBar = findViewById(R.id.pb_listProgressBar);
                int progressColor = Color.parseColor(Helper.getBrandColorCodeDark(context));
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(progressColor));
                pbViewMore.setIndeterminateTintList(ColorStateList.valueOf(progressColor));
            }
        }
        initView();
    }

    /**
     * Must run after setContentView and after the intent fields are read, because it starts the
     * fetch, and the fetch uses eventId and courseId.
     */
    private void initView() {
        View monthLayout = findViewById(R.id.month_layout);
        compactCalendarView = findViewById(R.id.compactcalendar_view);
        rlProgressContainer = findViewById(com.cytenex.licious_academy.R.id.rl_progressContainer);
        listContainer = findViewById(R.id.ll_list_container);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_courses);
        adapter = new EventInfoAdapter(context, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // pbViewMore is tinted in onCreate but never shown on this screen.
        pbViewMore.setVisibility(View.GONE);
        monthLayout.setVisibility(View.VISIBLE);
        compactCalendarView.setVisibility(View.VISIBLE);
        final SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
        findViewById(R.id.image_button).setVisibility(View.GONE);
        final TextView tvMonthTitle = findViewById(R.id.tv_month_title);
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        if (Helper.isAppBranding(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int brandColor = Color.parseColor(Helper.getBrandColorCode(this));
                findViewById(R.id.month_layout).setBackgroundColor(brandColor);
                compactCalendarView.setCalendarBackgroundColor(brandColor);
            }
        }

        // Starts on the current month; it is replaced below once the course start date parses.
        tvMonthTitle.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
        CalfLog.d("Course Start Date : " + courseStartDate);
        // The all-zero date string is treated like a missing start date. In that case no fetch
        // runs and no day or month listener is set, so the calendar stays empty and inert.
        if (courseStartDate != null && !courseStartDate.equalsIgnoreCase("0000-00-00 00:00:00") && !courseStartDate.isEmpty()) {

            try {
                Date parseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(courseStartDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parseDate);
                // The calendar moves to the start month before the fetch, so the non-refresh path
                // of generateEvents lists a day in the month that is on screen.
                compactCalendarView.setCurrentDate(calendar.getTime());
                tvMonthTitle.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
                startAsync(false,"");
            } catch (ParseException e) {
                // On a parse failure nothing is fetched, but the listeners below are still
                // attached.
                e.printStackTrace();
            }

            compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
                @Override
                public void onDayClick(Date dateClicked) {
                    // The title is formatted with the month pattern, so it shows the clicked day's
                    // month, not the day.
                    tvMonthTitle.setText(dateFormatForMonth.format(dateClicked));
                    CalfLog.d("DATE clicked : " + dateClicked.toString());
                    // Every event added by generateEvents carries its AttendanceEventInfo as data,
                    // which is why the cast below holds.
                    List<Event> events = compactCalendarView.getEvents(dateClicked);
                    if (events != null) {
                        List<AttendanceEventInfo> eventInfoList = new ArrayList<>();
                        for (Event event : events) {
                            eventInfoList.add((AttendanceEventInfo) event.getData());
                        }
                        adapter.swapList(eventInfoList);
                        adapter.notifyDataSetChanged();
                        // An empty list swaps in nothing to show, so the empty-state text replaces
                        // the list container.
                        if (eventInfoList.size() != 0) {
                            listContainer.setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_no_data_found).setVisibility(View.GONE);

                        } else {
                            listContainer.setVisibility(View.GONE);
                            findViewById(R.id.tv_no_data_found).setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.swapList(new ArrayList<>());
                        listContainer.setVisibility(View.GONE);
                        findViewById(R.id.tv_no_data_found).setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onMonthScroll(Date firstDayOfNewMonth) {
                    tvMonthTitle.setText(dateFormatForMonth.format(firstDayOfNewMonth));
                    List<Event> events = compactCalendarView.getEvents(firstDayOfNewMonth);
                    if (events != null) {
                        List<AttendanceEventInfo> eventInfoList = new ArrayList<>();
                        for (Event event : events) {
                            eventInfoList.add((AttendanceEventInfo) event.getData());
                        }
                        adapter.swapList(eventInfoList);
                        adapter.notifyDataSetChanged();
                        if (eventInfoList.size() != 0) {
                            listContainer.setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_no_data_found).setVisibility(View.GONE);

                        } else {
                            listContainer.setVisibility(View.GONE);
                            findViewById(R.id.tv_no_data_found).setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.swapList(new ArrayList<>());
                        listContainer.setVisibility(View.GONE);
                        findViewById(R.id.tv_no_data_found).setVisibility(View.VISIBLE);
                    }
                }
            });
            // Both callbacks are empty; the listener has no effect on the screen.
            compactCalendarView.setAnimationListener(new CompactCalendarView.CompactCalendarAnimationListener() {
                @Override
                public void onOpened() {
                }

                @Override
                public void onClosed() {
                }
            });

        }
    }

    private void generateEvents(List<AttendanceEventInfo> attendanceEventInfos, boolean isRefresh, String date) {
        // An item with an unparseable date or a null title is skipped. Any other exception ends
        // the method with an error message.
        try {
            List<Event> events = new ArrayList<>();
            for (AttendanceEventInfo eventInfo : attendanceEventInfos) {
                try {
                // The date is parsed at local midnight in the default time zone, and the Calendar
                // round trip gives the same milliseconds as parseDate.getTime(); that value places
                // the event on its day.
                Date parseDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(eventInfo.getEventDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parseDate);
                long time = calendar.getTimeInMillis();
                // The color is chosen by case-insensitive title: "Attendance Published" gives
                // completed_green, "Attendance Not Yet Published" gives orange, and any other
                // title gives light_grey.
                eventInfo.setEventColor(eventInfo.getTitle().equalsIgnoreCase("Attendance Published") ?
                        ContextCompat.getColor(context, R.color.completed_green) :
                        eventInfo.getTitle().equalsIgnoreCase("Attendance Not Yet Published") ?
                                ContextCompat.getColor(context, R.color.orange) : ContextCompat.getColor(context, R.color.light_grey));
                // These stamps are what onSelectEvent later puts into the intent, so every entry
                // opens MarkAttendanceActivity as "Daily" with this activity's ids and delivery
                // name.
                eventInfo.setAttendanceType("Daily");
                eventInfo.setCourseId(courseId);
                eventInfo.setEventId(eventId);
                eventInfo.setEventName(deliveryName);
                Event event = new Event(eventInfo.getEventColor(), time, eventInfo);
                events.add(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clearing first makes a refresh replace the earlier events instead of adding
            // duplicates on the same days.
            compactCalendarView.removeAllEvents();
            compactCalendarView.addEvents(events);
            compactCalendarView.invalidate();
            // On the first load the list shows the course start day. A ParseException here, or
            // below on a null or badly formed refresh date, reaches the outer catch after the
            // calendar has already been filled, and ends in the error toast.
            if (!isRefresh) {
                Date parseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(courseStartDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parseDate);
                // getEvents looks up by day, so the time part of the start date does not stop a
                // match with events stored at midnight.
                List<Event> eventsList = compactCalendarView.getEvents(parseDate);
                if (eventsList != null) {
                    List<AttendanceEventInfo> eventInfoList = new ArrayList<>();
                    for (Event event : eventsList) {
                        eventInfoList.add((AttendanceEventInfo) event.getData());
                    }
                    adapter.swapList(eventInfoList);
                    adapter.notifyDataSetChanged();
                    if (eventInfoList.size() != 0) {
                        listContainer.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_no_data_found).setVisibility(View.GONE);
                        // The return skips the empty-state lines that follow, which run only when
                        // the day has no entries.
                        return;
                    }
                    listContainer.setVisibility(View.GONE);
                    findViewById(R.id.tv_no_data_found).setVisibility(View.VISIBLE);
                } else {
                    adapter.swapList(new ArrayList<>());
                    listContainer.setVisibility(View.GONE);
                    findViewById(R.id.tv_no_data_found).setVisibility(View.VISIBLE);
                }
            } else {
                // On a refresh the list shows the day returned by MarkAttendanceActivity, but the
                // calendar is not moved to that day's month.
                Date parseDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parseDate);
                List<Event> eventsList = compactCalendarView.getEvents(parseDate);
                if (eventsList != null) {
                    List<AttendanceEventInfo> eventInfoList = new ArrayList<>();
                    for (Event event : eventsList) {
                        eventInfoList.add((AttendanceEventInfo) event.getData());
                    }
                    adapter.swapList(eventInfoList);
                    adapter.notifyDataSetChanged();
                    if (eventInfoList.size() != 0) {
                        listContainer.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_no_data_found).setVisibility(View.GONE);
                        return;
                    }
                    listContainer.setVisibility(View.GONE);
                    findViewById(R.id.tv_no_data_found).setVisibility(View.VISIBLE);
                } else {
                    adapter.swapList(new ArrayList<>());
                    listContainer.setVisibility(View.GONE);
                    findViewById(R.id.tv_no_data_found).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            // The home arrow finishes the activity, and the item is still passed to super
            // afterwards.
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectEvent(AttendanceEventInfo eventInfo) {
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MarkAttendanceActivity
        // in the task so that one is reused; request code 16 must match the check in
        // onActivityResult.
        Intent intent = new Intent(context, MarkAttendanceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CourseId", eventInfo.getCourseId());
        intent.putExtra("EventId", eventInfo.getEventId());
        intent.putExtra("AttendanceType", eventInfo.getAttendanceType());
        intent.putExtra("Date", eventInfo.getEventDate());
        intent.putExtra("DeliveryName", eventInfo.getEventName());
        startActivityForResult(intent, 16);
    }

    /**
     * When offline, a retry dialog appears. The positive button calls this method again with the
     * same arguments, so it can show the dialog again, and any other button hides the progress
     * overlay and closes the dialog.
     */
    private void startAsync(boolean isRefresh, String date) {
        if (Helper.isConnected(context)) {
            new AttendanceDateAsync(this, isRefresh, date).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            MessageBox messageBox = new MessageBox(context,
                    getString(R.string.warning),
                    getString(R.string.internet_warning));
            messageBox.ShowMessageForRetry(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startAsync(isRefresh, date);
                    } else {
                        rlProgressContainer.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Holds the activity through a WeakReference so a pending fetch does not keep a finished
     * activity in memory; every callback has to cope with get() returning null.
     */
    private static class AttendanceDateAsync extends AsyncTask<Void, Void, Response<List<AttendanceEventInfo>>> {
        private WeakReference<AttendanceListActivity> context;
        private boolean isRefresh;
        private String selectedDate;


        AttendanceDateAsync(AttendanceListActivity context, boolean isRefresh, String date) {
            this.context = new WeakReference<>(context);
            this.isRefresh = isRefresh;
            this.selectedDate = date;
        }

        @Override
        protected Response<List<AttendanceEventInfo>> doInBackground(Void... voids) {
            Response<List<AttendanceEventInfo>> response = new Response<>();
            try {
                AttendanceListActivity activity = context.get();
                if (activity == null) return response;
                response = CalfServiceFactory.getCALFService(activity).attendanceEventInfo(activity.eventId, activity.courseId);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<AttendanceEventInfo>> response) {
            super.onPostExecute(response);
            AttendanceListActivity activity = context.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            context.get().rlProgressContainer.setVisibility(View.GONE);
            context.get().listContainer.setVisibility(View.VISIBLE);
            // A success with a null result falls through to the server-message branches below.
            if (response.isSuccess() && response.getResult() != null) {
                context.get().generateEvents(response.getResult(), isRefresh, selectedDate);
            } else if (response.getServerMessage() != null
                    && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                Helper.showConfirmAlertOneButton(context.get(), context.get().getString(R.string.session_expires),
                        new ConfirmationAlertCallback() {
                            @Override
                            public void onPositiveButtonClick() {
                                Helper.navigateToLoginActivity(context.get());
                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }

                            @Override
                            public void onNeutralButtonClick() {

                            }
                        });
            } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                // Any other non-empty server message is shown as is, with the app name as the
                // title.
                Helper.showAlert(context.get(), context.get().getString(R.string.app_name), response.getServerMessage());
            } else {
                Toast.makeText(context.get(), context.get().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            context.get().listContainer.setVisibility(View.GONE);
            context.get().findViewById(R.id.tv_no_data_found).setVisibility(View.GONE);
            context.get().rlProgressContainer.setVisibility(View.VISIBLE);
        }
    }
}
