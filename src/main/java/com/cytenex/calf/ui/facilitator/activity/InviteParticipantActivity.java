/*
 * Lets the user choose participants to invite to one event and sends the choice to the server. On
 * creation it reads the event id and subtitle from the intent extras, builds the list and search
 * box, and starts ParticipantsAsync. That task fetches the event's participants off the main
 * thread, swaps them into the adapter and chooses between the list layout and the empty-state
 * layout. The adapter reports each check or uncheck through OnAddRemoveParticipant, which keeps
 * selectedUers up to date. The toolbar's done item hands that list to SaveParticipantAsync, which
 * links the participants to the event and, on success, returns RESULT_OK with an isRefresh extra
 * and closes.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.InviteParicipantAdapter;
import com.cytenex.calf.model.Participant;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class InviteParticipantActivity extends BaseActivity {

    /**
     * Set to the activity itself in onCreate before initView runs; the views, dialogs and helpers
     * use it as their Context.
     */
    private Context context;

    private View listContainer;
    private View rlProgressContainer;
    private ProgressBar pbViewMore;
    /**
     * Both layouts share one refresh listener: swipeRefreshLayout wraps the list and
     * srlNoMessageRefreshLayout the empty state, and each load outcome that changes them shows one
     * and hides the other.
     */
    private SwipeRefreshLayout swipeRefreshLayout, srlNoMessageRefreshLayout;
    /**
     * Sent as event_id by both the load task and the save task.
     */
    private int eventId;
    /**
     * Holds the identifiers the adapter callback reports for checked participants, kept free of
     * duplicates by addMember; its size gates the done action.
     */
    private List<String> selectedUers;
    private InviteParicipantAdapter adapter;

    /**
     * Holds the activity only weakly, so a finished activity can be collected while the request
     * runs; doInBackground and onPostExecute both return early when it is gone.
     */
    private static class ParticipantsAsync extends android.os.AsyncTask<Void, Void, Response<List<Participant>>> {

        private WeakReference<InviteParticipantActivity> context;
        /**
         * When true, a successful empty result still shows the list layout instead of the empty
         * state; every call in this activity passes false.
         */
        private boolean isPagination;

        ParticipantsAsync(InviteParticipantActivity context, boolean isPagination) {
            this.context = new WeakReference<>(context);
            this.isPagination = isPagination;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Response<List<Participant>> doInBackground(Void... voids) {
            Response<List<Participant>> participantListResponse = new Response<>();
            try {

                InviteParticipantActivity activity = context.get();
                // Returning the empty response here skips the network call if the activity is
                // already gone.
                if (activity == null) return participantListResponse;
                CalfService calfService = CalfServiceFactory.getCALFService(activity);
                HashMap<String, String> map = new HashMap<>();

                map.put("event_id", String.valueOf(activity.eventId));
                // The key is sent empty; text search is done locally through the adapter filter
                // instead.
                map.put("key", "");

                participantListResponse = calfService.searchEventParticipants(map);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                participantListResponse.setThrowable(e);
            }
            return participantListResponse;
        }

        @Override
        protected void onPostExecute(Response<List<Participant>> response) {
            super.onPostExecute(response);
            // Nothing is updated when the activity has been collected.
            if (context.get() == null) return;

            // Every outcome ends the first-load spinner and any pull-to-refresh animation before
            // the result is inspected.
            context.get().rlProgressContainer.setVisibility(View.GONE);
            context.get().listContainer.setVisibility(View.VISIBLE);
            if (context.get().swipeRefreshLayout.isRefreshing())
                context.get().swipeRefreshLayout.setRefreshing(false);
            if (context.get().srlNoMessageRefreshLayout.isRefreshing())
                context.get().srlNoMessageRefreshLayout.setRefreshing(false);

            if (response.isSuccess() && response.getResult() != null) {
                // The new list replaces the old one, then an empty filter is applied so the whole
                // fresh list is shown whatever the search box holds.
                context.get().adapter.swapList(response.getResult());
                context.get().adapter.notifyDataSetChanged();
                context.get().adapter.getFilter().filter("");
                // Example: a load that returns 0 participants hides the list layout and shows the
                // empty-state layout, which keeps pull-to-refresh available through
                // srlNoMessageRefreshLayout.
                if (isPagination || (response.getResult().size() != 0)) {
                    context.get().srlNoMessageRefreshLayout.setVisibility(View.GONE);
                    context.get().swipeRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    context.get().swipeRefreshLayout.setVisibility(View.GONE);
                    context.get().srlNoMessageRefreshLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Server messages are matched case-insensitively and in this order: the no-data
                // text shows the empty state, an invalid token offers a trip to login, any other
                // non-empty message is shown as an alert, and a missing or empty message falls
                // back to a generic toast. Calling equalsIgnoreCase on the literal keeps a null
                // message from throwing.
                if ("No data found!".equalsIgnoreCase(response.getServerMessage())) {
                    context.get().swipeRefreshLayout.setVisibility(View.GONE);
                    context.get().srlNoMessageRefreshLayout.setVisibility(View.VISIBLE);
                } else if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(context.get(), context.get().getString(R.string.session_expires),
                            new ConfirmationAlertCallback() {
                                @Override
                                public void onNeutralButtonClick() {

                                }

                                @Override
                                public void onPositiveButtonClick() {
                                    // Only the positive button acts; the neutral and negative
                                    // callbacks do nothing.
                                    Helper.navigateToLoginActivity(context.get());
                                }

                                @Override
                                public void onNegativeButtonClick() {

                                }
                            });
                } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                    Helper.showAlert(context.get(), context.get().getString(R.string.app_name), response.getServerMessage());
                } else {
                    Toast.makeText(context.get(), context.get().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Inner and non-static so it can reach the activity's views. It hides the load-more bar and
     * reloads the whole list.
     */
    private class PullToRefresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            pbViewMore.setVisibility(View.GONE);
            startAsync(false);
        }
    }

    /**
     * Sends the selection to the server while a progress message box is shown, and closes the
     * activity on success.
     */
    private static class SaveParticipantAsync extends android.os.AsyncTask<Void, Void, Response> {

        private WeakReference<InviteParticipantActivity> context;
        private MessageBox progressBar;
        private int eventId;
        private List<String> selectedParticipants;

        SaveParticipantAsync(InviteParticipantActivity context, int eventId, List<String> selectedParticipants) {
            this.context = new WeakReference<>(context);
            this.eventId = eventId;
            this.selectedParticipants = selectedParticipants;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress box is built from the activity before the background work starts;
            // onPostExecute hides it first, even when the activity is gone.
            progressBar = new MessageBox(context.get(), context.get().getResources().getString(R.string.processing_request), context.get().getResources().getString(R.string.please_wait));
            progressBar.showProgress();
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response response = new Response();
            try {
                InviteParticipantActivity activity = context.get();
                if (activity == null) return response;
                CalfService calfService = CalfServiceFactory.getCALFService(activity);
                HashMap<String, String> map = new HashMap<>();
                map.put("event_id", String.valueOf(eventId));
                // List.toString renders the selection in bracketed, comma-separated form; for
                // example, identifiers 111 and 222 are sent as the text [111, 222].
                map.put("select_participant", selectedParticipants.toString());

                response = calfService.linkParticipants(map);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            progressBar.hideProgress();
            if (context.get() == null) return;
            if (response.isSuccess()) {
                // On success, RESULT_OK and isRefresh=true are handed back to the caller so it can
                // reload, and the screen is left through onBackPressed.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("isRefresh", true);
                context.get().setResult(RESULT_OK, returnIntent);
                Toast.makeText(context.get(), context.get().getString(R.string.participant_invited_successfully), Toast.LENGTH_SHORT).show();
                context.get().onBackPressed();

            } else if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                Helper.showConfirmAlertOneButton(context.get(), context.get().getString(R.string.session_expires),
                        new ConfirmationAlertCallback() {
                            @Override
                            public void onPositiveButtonClick() {
                                Helper.navigateToLoginActivity(context.get());
                            }

                            @Override
                            public void onNeutralButtonClick() {

                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        });
            } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                Helper.showAlert(context.get(), context.get().getString(R.string.app_name), response.getServerMessage());
            } else {
                Toast.makeText(context.get(), context.get().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Callback the adapter uses to report checking and unchecking a participant; the activity's
     * implementation maintains selectedUers.
     */
    public interface OnAddRemoveParticipant {
        void addMember(String name);

        void removeMember(String name);
    }

    /**
     * Needs pbViewMore and context already set, which is why onCreate calls it last. It shows the
     * progress container, hides the list and starts the first load.
     */
    private void initView() {
        rlProgressContainer = findViewById(com.cytenex.licious_academy.R.id.rl_progressContainer);
        listContainer = findViewById(R.id.ll_list_container);
        selectedUers = new ArrayList<>();
        RecyclerView courseList = findViewById(R.id.recycler_view_courses);
        adapter = new InviteParicipantAdapter(context, new OnAddRemoveParticipant() {
            @Override
            public void addMember(String msisdn) {
                // Guards against duplicates when the same participant is reported twice.
                if (!selectedUers.contains(msisdn)) {
                    selectedUers.add(msisdn);
                }
            }

            @Override
            public void removeMember(String msisdn) {
                // Removing an identifier that was never added leaves the list unchanged.
                selectedUers.remove(msisdn);
            }
        });
        courseList.setLayoutManager(new LinearLayoutManager(context));
        courseList.setAdapter(adapter);
        // The load-more bar is kept hidden here and on each pull-to-refresh.
        pbViewMore.setVisibility(View.GONE);

        srlNoMessageRefreshLayout = findViewById(R.id.srl_activities_no_message);
        srlNoMessageRefreshLayout.setVisibility(View.GONE);
        // Lookup the swipe container view
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_feeds_page);

        // One listener instance serves both layouts, so pulling either one reloads the same list.
        PullToRefresh refreshToRefresh = new PullToRefresh();

        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_purple);

        swipeRefreshLayout.setOnRefreshListener(refreshToRefresh);

        srlNoMessageRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_red_dark, android.R.color.holo_orange_dark,
                android.R.color.holo_purple);

        srlNoMessageRefreshLayout.setOnRefreshListener(refreshToRefresh);

        // Until the first response arrives, only the progress container is visible; onPostExecute
        // or the offline dialog's non-retry path reverses this.
        listContainer.setVisibility(View.GONE);
        rlProgressContainer.setVisibility(View.VISIBLE);
        startAsync(false);


        //search people
        final ImageView ivRemove = findViewById(R.id.btn_close);
        final EditText myFilter = findViewById(R.id.search_people);
        myFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-blank text is filtered using the raw, untrimmed text. Blank text is
                // filtered, and the keyboard hidden, only while the close icon is visible;
                // otherwise, for example when only spaces are typed and the icon is hidden, the
                // previous filter stays in place.
                if (!myFilter.getText().toString().trim().isEmpty()) {
                    adapter.getFilter().filter(editable.toString());
                } else {
                    if (ivRemove.getVisibility() == View.VISIBLE) {
                        adapter.getFilter().filter(editable.toString());
                        Helper.hideSoftKeyboard(context, myFilter);
                    }
                }
            }
        });


        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which applies the empty filter when
                // the icon is visible.
                myFilter.setText("");
                Helper.hideSoftKeyboard(context, view);
            }
        });
    }

    /**
     * When online, the load runs on the thread pool executor so it is not queued behind other
     * tasks on AsyncTask's default serial executor. When offline, a retry box appears: the
     * positive button calls this method again with the same flag, and any other button restores
     * the list view and stops the refresh spinners.
     */
    private void startAsync(final boolean isPagination) {
        if (Helper.isConnected(context)) {
            new ParticipantsAsync(this, isPagination).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            (new MessageBox(context, getString(R.string.warning), getString(R.string.internet_warning)))
                    .ShowMessageForRetry(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                startAsync(isPagination);
                            } else {
                                rlProgressContainer.setVisibility(View.GONE);
                                listContainer.setVisibility(View.VISIBLE);
                                if (swipeRefreshLayout.isRefreshing())
                                    swipeRefreshLayout.setRefreshing(false);
                                if (srlNoMessageRefreshLayout.isRefreshing())
                                    srlNoMessageRefreshLayout.setRefreshing(false);
                                dialogInterface.dismiss();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        context = this;
        setContentView(R.layout.invite_participant_activity);

        getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        String title = "";

        // Without extras, the subtitle stays empty and eventId keeps its default of 0.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("DeliveryName");
            eventId = getIntent().getExtras().getInt("EventId");
        }

        Toolbar mToolbar = findViewById(com.cytenex.licious_academy.R.id.toolbar);
        TextView toolbarTitle = findViewById(com.cytenex.licious_academy.R.id.toolbar_title);
        toolbarTitle.setVisibility(View.GONE);

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(context.getString(R.string.invite_participant));
            getSupportActionBar().setSubtitle(title);
        }
        pbViewMore = findViewById(R.id.pb_view_more);

        if (Helper.isAppBranding(context)) {
            // setIndeterminateTintList exists from API 21, so brand tinting is skipped on older
            // devices; both the list spinner and the load-more bar get the dark brand color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ProgressBar progressBar = findViewById(R.id.pb_listProgressBar);
                int colorDark = Color.parseColor(Helper.getBrandColorCodeDark(context));
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(colorDark));
                pbViewMore.setIndeterminateTintList(ColorStateList.valueOf(colorDark));
            }
        }
        initView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_attendance, menu);
        // The menu resource is inflated as is; only the done item is forced visible, and it
        // triggers the save.
        menu.findItem(R.id.done).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up closes the screen through supportFinishAfterTransition and then hides the keyboard
        // for the focused view.
        if (id == android.R.id.home) {
            supportFinishAfterTransition();
            Helper.hideSoftKeyboard(context, getCurrentFocus());
        } else if (id == R.id.done) {
            CalfLog.d("Need to do Save");
            // Saving needs at least one selected participant; an empty selection only shows an
            // alert and nothing is sent.
            if (selectedUers.size() > 0) {
                new SaveParticipantAsync(this, eventId, selectedUers).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Helper.showAlert(context, context.getString(R.string.app_name),
                        context.getString(R.string.please_select_participants));
            }
        }
        // Both handled items still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
