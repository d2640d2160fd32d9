/*
 * Loads the user's announcements on a background task, shows them in a list, and tells the server
 * which of them had not yet been notified. onCreate shows a progress view and starts the load;
 * when offline, a retry dialog appears instead. When the load finishes, the result chooses between
 * the list, an empty-state message, a session-expired prompt, a server message or a generic toast.
 * A follow-up task reports the unnotified ids and, on success, sets an OK result with an isRefresh
 * flag for whoever started this screen.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.AnnouncementAdapter;
import com.cytenex.calf.model.Announcement;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfTextView;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AnnouncementActivity extends BaseActivity {

    /**
     * These views are looked up in onCreate and toggled from the dialog callback and the task
     * callbacks, so they have to be set before startAsync runs.
     */
    private AnnouncementAdapter adapter;
    private View rlProgressContainer;
    private View listContainer;
    private View noDataFound;

    /**
     * Collects the ids of announcements whose notified field is null, in list order; ids 5, 7, 9
     * with notified null, set, null give [5, 9]. An empty input gives an empty list.
     */
    private List<Integer> getNonNotifiedList(List<Announcement> announcementList) {
        List<Integer> nonNotifiedList = new ArrayList<>();
        for (int i = 0; i < announcementList.size(); i++) {
            Announcement announcement = announcementList.get(i);
            if (announcement.notified == null) {
                nonNotifiedList.add(announcement.announcementId);
            }
        }
        return nonNotifiedList;
    }

    private void startAsync() {
        // Connectivity is checked on each call. The retry button calls this method again, so the
        // check repeats, while any other button hides the progress view and leaves the empty list
        // showing.
        if (Helper.isConnected(this)) {
            CalfLog.d("CourseFragment asyncCall");
            new AnnouncementAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new MessageBox(this, getString(R.string.warning), getString(R.string.internet_warning))
                    .ShowMessageForRetry(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                startAsync();
                            } else {
                                rlProgressContainer.setVisibility(View.GONE);
                                listContainer.setVisibility(View.VISIBLE);
                                dialogInterface.dismiss();
                            }
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.announcement_activity);
        CalfToolBar toolbar = (CalfToolBar) findViewById(com.cytenex.licious_academy.R.id.toolbar);
        CalfTextView tvHeader = (CalfTextView) toolbar.findViewById(com.cytenex.licious_academy.R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            tvHeader.setText(getString(R.string.announcement));
        }
        rlProgressContainer = findViewById(com.cytenex.licious_academy.R.id.rl_progressContainer);
        listContainer = findViewById(R.id.ll_list_container);
        noDataFound = findViewById(R.id.tv_no_data_found);
        // The list stays hidden and the progress view visible until AnnouncementAsync's
        // onPostExecute swaps them. The adapter is attached here, before the load starts, so that
        // the result can be pushed into it.
        listContainer.setVisibility(View.GONE);
        rlProgressContainer.setVisibility(View.VISIBLE);
        adapter = new AnnouncementAdapter(this);
        RecyclerView recycler_view_courses = (RecyclerView) findViewById(R.id.recycler_view_courses);
        recycler_view_courses.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_courses.setAdapter(adapter);
        startAsync();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("StaticFieldLeak")
    private class AnnouncementAsync extends AsyncTask<Void, Void, Response<List<Announcement>>> {
        @Override
        protected Response<List<Announcement>> doInBackground(Void... params) {
            // Starting from an empty Response means onPostExecute always receives a non-null
            // response, with the exception attached when the service call fails.
            Response<List<Announcement>> myCoursesResponse = new Response<>();
            try {
                myCoursesResponse = CalfServiceFactory.getCALFService(AnnouncementActivity.this).announcement();
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                myCoursesResponse.setThrowable(e);
            }
            return myCoursesResponse;
        }

        @Override
        protected void onPostExecute(Response<List<Announcement>> listResponse) {
            super.onPostExecute(listResponse);
            // Progress is hidden for every outcome; the branches below then choose between the
            // list, the empty message and the dialogs.
            rlProgressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);

            if (listResponse.isSuccess() && listResponse.getResult() != null) {
                adapter.swapList(listResponse.getResult());
                if (listResponse.getResult().size() == 0) {
                    noDataFound.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);
                } else {
                    noDataFound.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);

                    // Mark announcements not yet notified as notified on the server
                    List<Integer> listId = getNonNotifiedList(listResponse.getResult());
                    // The notify task starts only when at least one id is unnotified, so a list
                    // that is already all notified makes no second request.
                    if(listId.size()>0) {
                        new NotifyAnnouncementAsync(listId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    CalfLog.d("NonNotififed List : "+String.valueOf(getNonNotifiedList(listResponse.getResult())));
                }
            } else if (listResponse.getServerMessage() != null && listResponse.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                // A server message of "User Token not valid", in any letter case, shows a
                // one-button dialog whose positive button sends the user to login; the other
                // callbacks do nothing.
                Helper.showConfirmAlertOneButton(AnnouncementActivity.this, getString(R.string.session_expires), new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        Helper.navigateToLoginActivity(AnnouncementActivity.this);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }
                });
            } else if (listResponse.getServerMessage() != null && !listResponse.getServerMessage().isEmpty()) {
                Helper.showAlert(AnnouncementActivity.this, getString(R.string.app_name), listResponse.getServerMessage());
            } else {
                // Reached when there is no usable list and the server message is null or empty.
                Toast.makeText(AnnouncementActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class NotifyAnnouncementAsync extends AsyncTask<Void, Void, Response> {
        private List<Integer> announcementIds;

        NotifyAnnouncementAsync(List<Integer> announcementIds) {
            this.announcementIds = announcementIds;
        }

        @Override
        protected Response doInBackground(Void... params) {
            Response notifyResponse = new Response();
            try {
                notifyResponse = CalfServiceFactory.getCALFService(AnnouncementActivity.this).notifyAnnouncement(announcementIds);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                notifyResponse.setThrowable(e);
            }
            return notifyResponse;
        }

        @Override
        protected void onPostExecute(Response responseNotify) {
            super.onPostExecute(responseNotify);
            // On success, the activity's result becomes RESULT_OK with isRefresh=true. On failure
            // nothing is set, so the caller gets the default RESULT_CANCELED when this screen
            // finishes.
            if (responseNotify.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("isRefresh", true);
                setResult(Activity.RESULT_OK, intent);
            }
        }

    }
}
