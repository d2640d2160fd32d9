/*
 * Loads the facilitator's course list from the CALF service and shows it in a RecyclerView, with a
 * full-screen spinner during the first load and swipe-to-refresh after that. onCreateView inflates
 * the layout, tints the progress bars when branding is on, then calls initView, which wires the
 * views and starts the first load through startAsync. startAsync runs FacilitatorCourseAsync on
 * the thread pool when a connection exists, or shows a retry dialog when not. The task fetches in
 * doInBackground, then in onPostExecute hides the spinner, clears the refresh indicators and picks
 * one outcome: the list, the no-data layout, a session-expiry alert, a server-message alert or a
 * toast. All the view fields are set in onCreateView and initView and are shared by these steps.
 */
package com.cytenex.calf.ui.facilitator.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cytenex.calf.R;
import com.cytenex.calf.adapters.FacilitatorCourseListAdapter;
import com.cytenex.calf.model.FacilitatorCourse;
import com.cytenex.calf.ui.common.fragment.BaseFragment;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * This Fragment class use to shows Course details to facilitator
 */
public class FacilitatorCourseFragment extends BaseFragment {

    /**
     * Activity captured in onCreate and used for resources, dialogs, the adapter and the service
     * call; it stays null until onCreate has run.
     */
    private Context context;
    private FacilitatorCourseListAdapter adapter;
    /**
     * view is the inflated root that initView searches; listContainer and rlProgressContainer are
     * toggled against each other so that either the list area or the full-screen spinner shows.
     */
    private View listContainer, rlProgressContainer,view;
    /**
     * Wraps the populated list; on a successful or "No data found" response onPostExecute shows
     * one of the two refresh layouts and hides the other.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Wraps the no-data state and carries the same refresh listener as the list layout, so the
     * user can pull to reload from an empty screen too.
     */
    private SwipeRefreshLayout srlNoMessageRefreshLayout;
    /**
     * Hidden in initView and again on every pull-to-refresh; only its tint is set here.
     */
    private ProgressBar pbViewMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_facilitator_course, container, false);
        pbViewMore = (ProgressBar) view.findViewById(R.id.pb_view_more);
        // The tint applies only on API 21 and later, where setIndeterminateTintList exists;
        // Color.parseColor throws IllegalArgumentException if the brand colour string cannot be
        // parsed.
        if (Helper.isAppBranding(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ProgressBar listProgressBar = (ProgressBar) view.findViewById(R.id.pb_listProgressBar);
                int progressBarDarkColor = Color.parseColor(Helper.getBrandColorCodeDark(context));
                listProgressBar.setIndeterminateTintList(ColorStateList.valueOf(progressBarDarkColor));
                pbViewMore.setIndeterminateTintList(ColorStateList.valueOf(progressBarDarkColor));
            }
        }
        // initView runs only after view is assigned, because every lookup inside it goes through
        // that field.
        initView();
        return view;
    }

    @Override
    protected void initView() {
        // This id comes from com.cytenex.licious_academy.R, while the other ids here come from
        // com.cytenex.calf.R.
        rlProgressContainer = view.findViewById(com.cytenex.licious_academy.R.id.rl_progressContainer);
        listContainer = view.findViewById(R.id.ll_list_container);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_courses);
        adapter = new FacilitatorCourseListAdapter(context, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        pbViewMore.setVisibility(View.GONE);

        //SwipeRefreshLayout Initialization
        srlNoMessageRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_activities_no_message);
        srlNoMessageRefreshLayout.setVisibility(View.GONE);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_feeds_page);
        // A single listener instance serves both refresh layouts, so pulling on either one
        // triggers the same reload.
        PullToRefresh pullToRefresh = new PullToRefresh();
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_green_dark, android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_purple);
        swipeRefreshLayout.setOnRefreshListener(pullToRefresh);

        srlNoMessageRefreshLayout.setColorSchemeResources(
                android.R.color.holo_green_dark, android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_purple);
        srlNoMessageRefreshLayout.setOnRefreshListener(pullToRefresh);

        // Starting state for the first load: the list area is hidden and the spinner shown until
        // onPostExecute, or a dismissed retry dialog, reverses it.
        listContainer.setVisibility(View.GONE);
        rlProgressContainer.setVisibility(View.VISIBLE);

        startAsync(false);
    }

    /**
     * Reloads from scratch on a pull: the view-more bar is hidden and startAsync runs again with
     * isPagination false.
     */
    private class PullToRefresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            pbViewMore.setVisibility(View.GONE);
            startAsync(false);
        }
    }

    /**
     * Fetches the whole list off the main thread and applies it on the main thread. isPagination
     * only changes the empty-result case: when true, a zero-length list still shows the list
     * layout.
     */
    @SuppressLint("StaticFieldLeak")
    private class FacilitatorCourseAsync extends AsyncTask<Void, Void, Response<List<FacilitatorCourse>>> {
        private boolean isPagination;

        FacilitatorCourseAsync(boolean isPagination) {
            this.isPagination = isPagination;
        }

        @Override
        protected Response<List<FacilitatorCourse>> doInBackground(Void... voids) {
            // The empty Response created first is what gets returned when the call throws, with
            // the exception recorded on it, so onPostExecute gets that object instead of none.
            Response<List<FacilitatorCourse>> response = new Response<>();
            try {
                response = CalfServiceFactory.getCALFService(context).getFacilitatorCourseList();
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Response<List<FacilitatorCourse>> courseResponse) {
            super.onPostExecute(courseResponse);
            rlProgressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);

            // The refresh indicator is cleared only when isRefreshing() returns true. The same applies to the
            // no-data layout below.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (srlNoMessageRefreshLayout.isRefreshing()) {
                srlNoMessageRefreshLayout.setRefreshing(false);
            }

            // Branches are tried in order: data, "No data found", expired token, any other
            // non-empty server message, and then a generic toast. Only the first branch touches
            // the adapter, so on any error the list keeps showing its previous items.
            if (courseResponse.isSuccess() && courseResponse.getResult() != null) {
                adapter.swapList(courseResponse.getResult());
                adapter.notifyDataSetChanged();

                // Example: isPagination false with 0 items shows the no-data layout, while 3 items
                // shows the list. Every call in this file passes false, so an empty result always
                // goes to the no-data layout.
                if (isPagination || courseResponse.getResult().size() != 0) {
                    srlNoMessageRefreshLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    srlNoMessageRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            } else if ("No data found".equalsIgnoreCase(courseResponse.getServerMessage())) {
                // Putting the literal first makes equalsIgnoreCase return false for a null server
                // message instead of throwing. This branch is reached when the response is not a
                // success or has a null result.
                srlNoMessageRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else if (courseResponse.getServerMessage() != null &&
                    courseResponse.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                // One-button session-expiry alert; only the positive button acts, sending the user
                // to the login screen, and the other two callbacks do nothing.
                Helper.showConfirmAlertOneButton(context, context.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        Helper.navigateToLoginActivity(context);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onNeutralButtonClick() {
                    }
                });
            } else if (courseResponse.getServerMessage() != null &&
                    !courseResponse.getServerMessage().isEmpty()) {
                // Any other non-empty server text is shown as is, in an alert titled with the app
                // name.
                Helper.showAlert(context, context.getString(R.string.app_name), courseResponse.getServerMessage());
            } else {
                // Fallback when the server message is null or empty.
                Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The load starts only while the fragment is added and visible; otherwise the call does
     * nothing, with no dialog and no change to the spinner.
     */
    private void startAsync(final boolean isPagination) {
        if (isAdded() && isVisible()) {
            if (Helper.isConnected(context)) {
                CalfLog.d("CourseFragment asyncCall");
                new FacilitatorCourseAsync(isPagination).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                MessageBox messageBox = new MessageBox(context, getString(R.string.warning), getString(R.string.internet_warning));
                messageBox.ShowMessageForRetry(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int button) {
                        // Retry calls startAsync again, which checks the connection again, so each
                        // failed retry opens another dialog with the same isPagination value.
                        if (button == DialogInterface.BUTTON_POSITIVE) {
                            startAsync(isPagination);
                        } else {
                            // Any other button stops the spinner and the refresh indicators, and
                            // shows the list container again.
                            rlProgressContainer.setVisibility(View.GONE);
                            listContainer.setVisibility(View.VISIBLE);
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            if (srlNoMessageRefreshLayout.isRefreshing()) {
                                srlNoMessageRefreshLayout.setRefreshing(false);
                            }
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
    }
}
