/*
 * Shows a participant's earned points as a paged, endlessly scrolling list. onCreate reads
 * participantId from the arguments; initView sets up the RecyclerView and loads page 1; the
 * scroll-to-end callback shows the footer spinner and loads the next page. Each load runs
 * ParticipantGroupAsync, which reads page and participantId from the fragment in the background
 * and requests ten rows. On the main thread it hands them to the adapter's swapList and increments
 * page. A token-invalid server message leads to a login prompt, and other failures lead to an
 * alert or a toast.
 */
package com.cytenex.calf.ui.manager.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Points;
import com.cytenex.calf.model.PointsVo;
import com.cytenex.calf.ui.common.fragment.BaseFragment;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;

public final class PointsFragment extends BaseFragment {

    /**
     * Created in initView; the task skips the list update while this is still null.
     */
    private ParticipantPointsAdapter participantPointsAdapter;
    /**
     * Next page to request, starting at 1. Only a successful load increments it, so a failed page
     * is requested again on the next trigger, and page 1 clears the adapter list before adding.
     */
    private int page = 1;
    /**
     * Replaced in onCreate by the argument value, or by null when there are no arguments.
     */
    private Integer participantId = 1;

    @Override
    protected void initView() {
        // initialize

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The same RecyclerView id is looked up again for each setup step below.
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerViewCourses);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        // The adapter keeps and mutates this list in swapList, so it starts empty and grows page
        // by page.
        participantPointsAdapter = new ParticipantPointsAdapter(Objects.requireNonNull(getContext()), new ArrayList<Points>());
        RecyclerView adapterView = (RecyclerView) getView().findViewById(R.id.recyclerViewCourses);
        if (adapterView != null) {
            adapterView.setAdapter(participantPointsAdapter);
        }

        RecyclerView decorationView = (RecyclerView) getView().findViewById(R.id.recyclerViewCourses);
        if (decorationView != null) {
            // 1 = vertical divider orientation
            decorationView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        }
        RecyclerView animatorView = (RecyclerView) getView().findViewById(R.id.recyclerViewCourses);
        if (animatorView != null) {
            animatorView.setItemAnimator(new DefaultItemAnimator());
        }

        RecyclerView scrollView = (RecyclerView) getView().findViewById(R.id.recyclerViewCourses);
        // The callback shows the footer spinner and starts the next load; onPostExecute hides the
        // spinner again whatever the result.
        new AddOnScrolledToEnd(layoutManager).invoke(scrollView, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Looked up on each trigger; the spinner stays visible until this load's
                // onPostExecute hides it.
                ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.pbViewMore);
                progressBar.setVisibility(View.VISIBLE);
                callAsync();
                return Unit.INSTANCE;
            }
        });

        // Initial load of page 1, which onPreExecute marks by showing the full-screen progress
        // container instead of the list.
        callAsync();
    }

    private void callAsync() {
        // On the thread pool executor the request does not wait behind other AsyncTasks. No
        // arguments are passed, since the task reads page and participantId from the fragment.
        new ParticipantGroupAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With arguments, a missing participantId key yields 0. With no arguments the field
        // becomes null, and the request later fails its requireNonNull check.
        participantId = bundle != null ? Integer.valueOf(bundle.getInt("participantId", 0)) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout holding the list, progress container, footer spinner and no-data text that the
        // task toggles.
        return inflater.inflate(R.layout.fragment_manager_course_list, container, false);
    }

    /**
     * Fetches one page of points and updates the fragment's views. Every use of the fragment goes
     * through a fresh context.get() and a null check.
     */
    private static final class ParticipantGroupAsync extends AsyncTask<String, Void, Response<PointsVo>> {

        // held weakly so a finished fragment can be collected while the request runs
        private final WeakReference<PointsFragment> context;

        private MessageBox progressBar;

        ParticipantGroupAsync(PointsFragment context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        protected Response<PointsVo> doInBackground(String... strings) {
            // Returned only when a caught exception occurs, carrying it as the throwable; success
            // returns the service's own response.
            Response<PointsVo> response = new Response<>();

            try {
                PointsFragment fragment = context.get();
                // A collected fragment passes a null context to the factory.
                CalfService calfService = CalfServiceFactory.getCALFService(fragment != null ? fragment.getContext() : null);
                HashMap<String, String> params = new HashMap<>();
                PointsFragment pageFragment = context.get();
                // Read off the main thread. If the fragment is gone, requireNonNull throws
                // NullPointerException, which none of the catch clauses below handle.
                String page = Objects.requireNonNull(pageFragment != null ? String.valueOf(pageFragment.page) : null);
                params.put("page", page);
                // Fixed page size of ten rows, with an empty search key.
                params.put("per_page", "10");
                params.put("search_key", "");
                PointsFragment participantFragment = context.get();
                // A null participantId, from missing arguments, throws here the same way.
                String participantId = Objects.requireNonNull(
                        participantFragment != null && participantFragment.participantId != null
                                ? String.valueOf(participantFragment.participantId.intValue()) : null);
                params.put("participant_id", participantId);
                return calfService.managerParticipantPoints(params);
            } catch (CALFException e) {
                // getting error message from a server or HTTP network failure
                e.printStackTrace();
                response.setThrowable(e);
            } catch (JSONException e) {
                e.printStackTrace();
                response.setThrowable(e);
            } catch (IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }

            // All three caught failure kinds end here with a response holding the exception.
            return response;
        }

        @Override
        protected void onPostExecute(Response<PointsVo> response) {
            super.onPostExecute(response);
            if (progressBar != null) {
                progressBar.hideProgress();
            }
            PointsFragment progressFragment = context.get();
            // Stops once the fragment's view is destroyed, leaving the list unchanged and page not
            // advanced.
            if (progressFragment != null && progressFragment.getView() == null) {
                return;
            }
            if (progressFragment != null) {
                // Whatever the result, the page-1 progress container and the footer spinner are
                // hidden and the list container is shown.
                RelativeLayout progressContainer = (RelativeLayout) progressFragment.getView().findViewById(R.id.rlProgressContainer);
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.GONE);
                }
            }
            PointsFragment listFragment = context.get();
            if (listFragment != null) {
                RelativeLayout listContainer = (RelativeLayout) listFragment.getView().findViewById(R.id.listContainer);
                if (listContainer != null) {
                    listContainer.setVisibility(View.VISIBLE);
                }
            }
            PointsFragment moreFragment = context.get();
            if (moreFragment != null) {
                ProgressBar viewMore = (ProgressBar) moreFragment.getView().findViewById(R.id.pbViewMore);
                if (viewMore != null) {
                    viewMore.setVisibility(View.GONE);
                }
            }
            // Success path: the rows are added, the list or the no-data text is shown, and page
            // advances.
            if (response.isSuccess() && context.get() != null) {
                PointsFragment adapterFragment = context.get();
                if (adapterFragment != null && adapterFragment.participantPointsAdapter != null) {
                    // A success response is expected to carry a result; its list is read again
                    // below for the empty check.
                    List<Points> pointsList = response.getResult().getPointsList();
                    PointsFragment pageFragment = context.get();
                    Integer page = pageFragment != null ? pageFragment.page : null;
                    // Page 1 replaces the list and later pages append, so a refetch of page 1 does
                    // not duplicate rows.
                    adapterFragment.participantPointsAdapter.swapList(pointsList, Objects.requireNonNull(page));
                }

                boolean isEmpty = response.getResult().getPointsList().isEmpty();
                PointsFragment pageFragment = context.get();
                // The no-data text appears only when the first page is empty; an empty later page
                // keeps the rows already shown.
                if (isEmpty && pageFragment != null && pageFragment.page == 1) {
                    PointsFragment listViewFragment = context.get();
                    if (listViewFragment != null) {
                        RecyclerView recyclerView = (RecyclerView) listViewFragment.getView().findViewById(R.id.recyclerViewCourses);
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    PointsFragment noDataFragment = context.get();
                    if (noDataFragment != null) {
                        TextView noDataFound = (TextView) noDataFragment.getView().findViewById(R.id.tvNoDataFound);
                        if (noDataFound != null) {
                            noDataFound.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    PointsFragment listViewFragment = context.get();
                    if (listViewFragment != null) {
                        RecyclerView recyclerView = (RecyclerView) listViewFragment.getView().findViewById(R.id.recyclerViewCourses);
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                    PointsFragment noDataFragment = context.get();
                    if (noDataFragment != null) {
                        TextView noDataFound = (TextView) noDataFragment.getView().findViewById(R.id.tvNoDataFound);
                        if (noDataFound != null) {
                            noDataFound.setVisibility(View.GONE);
                        }
                    }
                }
                // Example: after page 1 loads, page becomes 2, so the next scroll-to-end requests
                // page 2. requireNonNull throws if the fragment was collected meanwhile.
                PointsFragment nextPageFragment = Objects.requireNonNull(context.get());
                nextPageFragment.page = nextPageFragment.page + 1;
            } else if (context.get() != null && response.getServerMessage() != null
                    && kotlin.text.StringsKt.equals(response.getServerMessage(), "User Token not valid", false)) {

                PointsFragment contextFragment = context.get();
                PointsFragment messageFragment = context.get();
                // A one-button dialog whose positive button sends the user to login; the other two
                // callbacks do nothing.
                Helper.showConfirmAlertOneButton(
                        contextFragment != null ? contextFragment.getContext() : null,
                        messageFragment != null ? messageFragment.getString(R.string.session_expires) : null,
                        new ConfirmationAlertCallback() {
                            @Override
                            public void onPositiveButtonClick() {
                                PointsFragment fragment = context.get();
                                // The fragment is re-read at click time, so a collected fragment
                                // passes a null context.
                                Helper.navigateToLoginActivity(fragment != null ? fragment.getContext() : null);
                            }

                            @Override
                            public void onNegativeButtonClick() {
                            }

                            @Override
                            public void onNeutralButtonClick() {
                            }
                        });

            } else {
                if (context.get() != null) {
                    String serverMessage = response.getServerMessage();
                    // A non-empty server message is shown in an alert titled with the app name,
                    // and the return skips the toast.
                    if (serverMessage != null && serverMessage.length() != 0) {
                        PointsFragment contextFragment = context.get();
                        PointsFragment titleFragment = context.get();
                        Helper.showAlert(
                                contextFragment != null ? contextFragment.getContext() : null,
                                titleFragment != null ? titleFragment.getString(R.string.app_name) : null,
                                response.getServerMessage());
                        return;
                    }
                }
                // With no server message, a generic short toast is shown.
                if (context.get() != null) {
                    PointsFragment contextFragment = context.get();
                    PointsFragment messageFragment = context.get();
                    // Context and message each come from a separate context.get(), so either could
                    // be null if collection happens between them.
                    Toast.makeText(
                            contextFragment != null ? contextFragment.getContext() : null,
                            messageFragment != null ? messageFragment.getString(R.string.something_went_wrong) : null,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // to show progress bar while fetching data from server
            PointsFragment fragment = context.get();
            // Only page 1 swaps the list container for the full-screen progress container; later
            // pages rely on the footer spinner shown by the scroll callback.
            if (fragment != null && fragment.page == 1) {
                PointsFragment progressFragment = context.get();
                if (progressFragment != null) {
                    RelativeLayout progressContainer = (RelativeLayout) progressFragment.getView().findViewById(R.id.rlProgressContainer);
                    if (progressContainer != null) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                }
                PointsFragment listFragment = context.get();
                if (listFragment != null) {
                    RelativeLayout listContainer = (RelativeLayout) listFragment.getView().findViewById(R.id.listContainer);
                    if (listContainer != null) {
                        listContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Adapter over the list passed in. swapList is the only shown way rows change, and it ends
     * with a full notifyDataSetChanged.
     */
    public final class ParticipantPointsAdapter extends RecyclerView.Adapter<ParticipantPointsAdapter.ViewHolder> {

        private final Context context;
        private final List<Points> pointsList;

        public ParticipantPointsAdapter(Context context, List<Points> pointsList) {
            this.context = context;
            this.pointsList = pointsList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.row_points, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A null item leaves each text set to null.
            Points event = pointsList != null ? pointsList.get(position) : null;

            holder.getTvDate().setText(event != null ? event.getEarnedDate() : null);
            holder.getTvType().setText(event != null ? event.getDescription() : null);
            holder.getTvCourseName().setText(event != null ? event.getCourseTitle() : null);
            holder.getTvModuleName().setText(event != null ? event.getModuleTitle() : null);
            String points = null;
            if (event != null && event.getPoints() != null) {
                // Points are truncated toward zero, not rounded: 12.7 shows as 12 and -3.9 as -3.
                // A null value leaves the text null, so it shows empty.
                points = String.valueOf((int) event.getPoints().doubleValue());
            }
            holder.getTvPoints().setText(points);
        }

        @Override
        public int getItemCount() {
            // initView passes a new ArrayList, so this count starts at zero.
            return pointsList.size();
        }

        /**
         * Example: with 10 rows shown, page 2 with 10 rows gives 20 rows, while page 1 with 3 rows
         * clears the list and leaves 3. A null eventList on page 1 just empties the list.
         */
        public final void swapList(List<Points> eventList, int page) {
            if (page == 1) {
                if (pointsList != null) {
                    pointsList.clear();
                }
            }
            if (eventList != null) {
                if (pointsList != null) {
                    pointsList.addAll(eventList);
                }
            }

            // Full refresh, since rows may have been both removed and added.
            notifyDataSetChanged();
        }

        /**
         * Caches the five row text views once per inflated row, so binding does not repeat the
         * lookups.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private View view;
            private final TextView tvDate;
            private final TextView tvType;
            private final TextView tvCourseName;
            private final TextView tvModuleName;
            private final TextView tvPoints;

            public ViewHolder(View view) {
                super(view);
                this.view = view;
                tvDate = (TextView) view.findViewById(com.cytenex.licious_academy.R.id.tvDate);
                tvType = (TextView) this.view.findViewById(R.id.tvType);
                tvCourseName = (TextView) this.view.findViewById(R.id.tvCourseName);
                tvModuleName = (TextView) this.view.findViewById(R.id.tvModuleName);
                tvPoints = (TextView) this.view.findViewById(R.id.tvPoints);
            }

            public final TextView getTvCourseName() {
                return tvCourseName;
            }

            public final TextView getTvDate() {
                return tvDate;
            }

            public final TextView getTvModuleName() {
                return tvModuleName;
            }

            public final TextView getTvPoints() {
                return tvPoints;
            }

            public final TextView getTvType() {
                return tvType;
            }

            public final View getView() {
                return view;
            }

            /**
             * Replaces only the stored root view; the cached text views still belong to the view
             * given to the constructor.
             */
            public final void setView(View view) {
                this.view = view;
            }
        }
    }

}
