/*
 * Loads the facilitator's transition programs from the CALF service and lists them in a
 * RecyclerView, reusing the course screen's layout, full-screen spinner and swipe-to-refresh.
 * onCreateView inflates the layout and tints the progress bars, but leaves the view wiring and the
 * first load to initView, which must run after it because it reads the view field. startAsync
 * starts FacilitatorProgramAsync on the thread pool when a connection exists, or shows a retry
 * dialog when not. In onPostExecute the task hides the spinner, clears the refresh indicators and
 * picks one outcome: the list, the no-data layout, a session-expiry alert, a server-message alert
 * or a toast.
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
import com.cytenex.calf.adapters.FacilitatorProgramListAdapter;
import com.cytenex.calf.model.FacilitatorProgram;
import com.cytenex.calf.ui.common.fragment.BaseFragment;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * This Fragment class use to shows Transition Program details to facilitator
 */
public class FacilitatorProgramFragment extends BaseFragment {

    /**
     * Activity captured in onCreate and used for resources, dialogs, the adapter and the service
     * call.
     */
    private Context context;
    private FacilitatorProgramListAdapter adapter;
    /**
     * view is the inflated root searched by initView; rlProgressContainer and listContainer are
     * toggled against each other so that either the spinner or the list area shows.
     */
    private View rlProgressContainer, listContainer,view;
    /**
     * Wraps the populated program list; on success or "No data found" it is shown or hidden
     * against srlNoMessageRefreshLayout.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Wraps the no-data state and shares the refresh listener, so an empty screen can still be
     * pulled to reload.
     */
    private SwipeRefreshLayout srlNoMessageRefreshLayout;
    /**
     * Hidden in initView and on every refresh; only its tint is set here.
     */
    private ProgressBar pbViewMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout and ids as the course screen, so the course-named views here hold programs.
        view = inflater.inflate(R.layout.fragment_facilitator_course, container, false);
        pbViewMore = (ProgressBar) view.findViewById(R.id.pb_view_more);
        // The tint applies only on API 21 and later, where setIndeterminateTintList exists;
        // Color.parseColor throws if the brand colour string cannot be parsed.
        if (Helper.isAppBranding(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ProgressBar listProgressBar = (ProgressBar) view.findViewById(R.id.pb_listProgressBar);
                int progressBarDarkColor = Color.parseColor(Helper.getBrandColorCodeDark(context));
                listProgressBar.setIndeterminateTintList(ColorStateList.valueOf(progressBarDarkColor));
                pbViewMore.setIndeterminateTintList(ColorStateList.valueOf(progressBarDarkColor));
            }
        }
        // Only inflation and tinting happen here; the field lookups and the first load wait for
        // initView.
        return view;
    }

    @Override
    protected void initView() {
        // This id comes from com.cytenex.licious_academy.R, while the rest come from
        // com.cytenex.calf.R.
        rlProgressContainer = view.findViewById(com.cytenex.licious_academy.R.id.rl_progressContainer);
        listContainer = view.findViewById(R.id.ll_list_container);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_courses);
        adapter = new FacilitatorProgramListAdapter(context);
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
        // onPostExecute or a dismissed retry dialog reverses it.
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
     * Fetches the whole program list off the main thread and applies it on the main thread.
     * isPagination only changes the empty-result case: when true, a zero-length list still shows
     * the list layout.
     */
    @SuppressLint("StaticFieldLeak")
    private class FacilitatorProgramAsync extends AsyncTask<Void, Void, Response<List<FacilitatorProgram>>> {
        private boolean isPagination;

        FacilitatorProgramAsync(boolean isPagination) {
            this.isPagination = isPagination;
        }

        @Override
        protected Response<List<FacilitatorProgram>> doInBackground(Void... voids) {
            // The empty Response created first is what gets returned when the call throws, with
            // the exception recorded on it, so onPostExecute gets that object instead of none.
            Response<List<FacilitatorProgram>> response = new Response<>();
            try {
                response = CalfServiceFactory.getCALFService(context).getFacilitatorProgramList();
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
        protected void onPostExecute(Response<List<FacilitatorProgram>> transitionProgramResponse) {
            super.onPostExecute(transitionProgramResponse);
            // The spinner is hidden whatever the outcome. Refresh indicators are cleared only
            // where isRefreshing() returns true.
            rlProgressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (srlNoMessageRefreshLayout.isRefreshing()) {
                srlNoMessageRefreshLayout.setRefreshing(false);
            }

            // Branches are tried in order: data, "No data found", expired token, other non-empty
            // server message, then a generic toast. Only the first branch replaces the adapter's
            // list, so error cases keep the items shown before.
            if (transitionProgramResponse.isSuccess() && transitionProgramResponse.getResult() != null) {
                adapter.swapList(transitionProgramResponse.getResult());
                adapter.notifyDataSetChanged();

                // Example: isPagination false with 0 programs shows the no-data layout, while 2
                // programs shows the list. Every call in this file passes false, so an empty
                // result always lands on the no-data layout.
                if (isPagination || transitionProgramResponse.getResult().size() != 0) {
                    srlNoMessageRefreshLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    srlNoMessageRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            } else if ("No data found".equalsIgnoreCase(transitionProgramResponse.getServerMessage())) {
                // Putting the literal first makes the comparison return false for a null message
                // instead of throwing. This branch is reached when the response is not a success
                // or has a null result.
                srlNoMessageRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else if (transitionProgramResponse.getServerMessage() != null &&
                    transitionProgramResponse.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                // One-button session-expiry alert; only the positive button acts, opening the
                // login screen, and the negative and neutral callbacks do nothing.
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
            } else if (transitionProgramResponse.getServerMessage() != null &&
                    !transitionProgramResponse.getServerMessage().isEmpty()) {
                // Any other non-empty server text is shown as is, in an alert titled with the app
                // name.
                Helper.showAlert(context, context.getString(R.string.app_name), transitionProgramResponse.getServerMessage());
            } else {
                // Fallback when the server message is null or empty.
                Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the connection is checked before launching the task; the fragment's added or visible
     * state plays no part here.
     */
    private void startAsync(final boolean isPagination) {
        if (Helper.isConnected(context)) {
            new FacilitatorProgramAsync(isPagination).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            MessageBox messageBox = new MessageBox(context, getString(R.string.warning), getString(R.string.internet_warning));
            messageBox.ShowMessageForRetry(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int button) {
                    // Retry calls startAsync again, which checks the connection again, so each
                    // failed retry opens another dialog with the same isPagination value.
                    if (button == DialogInterface.BUTTON_POSITIVE) {
                        startAsync(isPagination);
                    } else {
                        // A dismissal hides the spinner, shows the list container again and stops
                        // the refresh indicators.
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
