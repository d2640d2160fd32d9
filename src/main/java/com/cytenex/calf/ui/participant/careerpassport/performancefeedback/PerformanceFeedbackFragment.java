/*
 * Shows the user's performance reviews as a vertical list under a toolbar titled from the fragment
 * arguments. onCreate creates the presenter and reads the "cpId" and "Title" arguments.
 * onViewCreated then runs initView, which sets up the toolbar and the adapter and asks the
 * presenter for the list with the app token and section id. populatePerformanceList, the
 * contract's View callback, toggles the empty-state text and swaps the rows into the adapter. A
 * tap on a row goes to the host only when the host implements PerformanceFeedbackCallback.
 */
package com.cytenex.calf.ui.participant.careerpassport.performancefeedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.PerformanceManagerFeedback;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.PreferenceHelper;
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey;
import com.cytenex.calf.utilities.ViewExtKt;
import com.cytenex.calf.utilities.retrofit.NetworkFactory;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A [PerformanceFeedbackFragment] this Class shows the performance reviews of the user; a tap
 * opens the review's details through the host's PerformanceFeedbackCallback.
 */
public final class PerformanceFeedbackFragment extends Fragment implements PerformanceFeedbackContract.View {

    /**
     * newInstance sets no arguments, so a fragment made only through it sends an empty section_id
     * and shows an empty toolbar title.
     */
    public static final Companion Companion = new Companion();

    private PerformanceFeedbackContract.Presenter presenter;
    private PerformanceFeedbackAdapter performanceAdapter;
    /**
     * Null unless the context given to onAttach implements PerformanceFeedbackCallback; while it
     * is null, row taps do nothing.
     */
    private PerformanceFeedbackCallback performanceFeedbackCallback;
    /**
     * Both stay empty without arguments: sectionId goes out as "section_id" and title becomes the
     * toolbar title.
     */
    private String sectionId = "";
    private String title = "";

    public static final class Companion {
        private Companion() {
        }

        public final PerformanceFeedbackFragment newInstance() {
            return new PerformanceFeedbackFragment();
        }
    }

    /**
     * Implemented by the host activity to open the detail screen; the adapter passes the
     * feedback's id as a string together with the feedback itself.
     */
    public interface PerformanceFeedbackCallback {
        void navigateToPerformanceFeedbackDetail(String performanceId, PerformanceManagerFeedback performanceManagerFeedback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PerformanceFeedbackCallback)
            performanceFeedbackCallback = (PerformanceFeedbackCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only when absent, so a repeated onCreate on the same instance keeps the existing
        // presenter.
        if (presenter == null)
            presenter = new PerformanceFeedbackPresenter();
        // Attached here and again in onViewCreated, because onDestroyView detaches it and a view
        // rebuilt from the back stack goes through onViewCreated without a new onCreate.
        presenter.attachView(this);
        if (getArguments() != null) {
            // Bundle.getString with a default gives "" for a missing key or a null value, so the
            // request never carries a null section_id.
            sectionId = getArguments().getString("cpId", "");
            title = getArguments().getString("Title", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold toolbar, recyclerView and tvNoDataFound, which initView and
        // populatePerformanceList look up by id.
        return inflater.inflate(R.layout.fragment_common_recyclerview_toolbar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        // Without this, onOptionsItemSelected would not receive the toolbar's up button.
        setHasOptionsMenu(true);
        initView();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null)
            presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void initView() {
        // getView() is non-null here only because initView runs from onViewCreated; called before
        // the view exists, this line throws NullPointerException.
        CalfToolBar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        // Assumes an AppCompatActivity host; any other non-null activity throws ClassCastException
        // here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // Makes this fragment's toolbar the action bar so that its up arrow reaches
            // onOptionsItemSelected.
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Starts empty; the adapter keeps this list object and swapList refills it in place.
        performanceAdapter = new PerformanceFeedbackAdapter(new ArrayList<PerformanceManagerFeedback>());
        recyclerView.setAdapter(performanceAdapter);

        // With "cpId" absent, the map is {token: stored app token, section_id: ""}.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", getAppToken());
        parameters.put("section_id", sectionId);
        // This class never hides the progress itself; hideProgressBar is reachable only through
        // the contract.
        showProgressBar();
        // Requested after the adapter is set, so a reply through populatePerformanceList finds
        // performanceAdapter already assigned.
        presenter.getPerformanceFeedbackList(parameters);
    }

    @Override
    public void populatePerformanceList(List<PerformanceManagerFeedback> performanceList) {
        View view = getView();
        // A reply that arrives after onDestroyView finds no view and is dropped without touching
        // the adapter.
        if (view == null)
            return;
        // An empty list shows the no-data text and clears all rows; any non-empty list hides the
        // text.
        view.findViewById(R.id.tvNoDataFound).setVisibility(performanceList.isEmpty() ? View.VISIBLE : View.GONE);
        performanceAdapter.swapList(performanceList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, as a back press; the item still goes on to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getAppToken() {
        // Reads the token saved under the AppToken key's name; requireContext throws
        // IllegalStateException when the fragment is detached.
        return PreferenceHelper.INSTANCE.getString(requireContext(), PreferenceKey.AppToken.name());
    }

    @Override
    public NetworkService getNetworkService() {
        return NetworkFactory.Companion.getNetworkService(requireContext());
    }

    @Override
    public void showProgressBar() {
        // Progress is shown only under a BaseActivity host; other hosts get no indicator and no
        // error.
        if (getContext() instanceof BaseActivity)
            ((BaseActivity) getContext()).showProgress();
    }

    @Override
    public void hideProgressBar() {
        if (getContext() instanceof BaseActivity)
            ((BaseActivity) getContext()).hideProgress();
    }

    @Override
    public void showAlert(String message) {
        // Alerts and toasts are dropped when there is no view to show them on.
        if (getView() != null)
            ViewExtKt.showAlert(getView(), message);
    }

    @Override
    public void showAlert(int resource) {
        if (getView() != null)
            ViewExtKt.showAlert(getView(), resource);
    }

    @Override
    public void showToast(int resource, int duration) {
        if (getView() != null)
            ViewExtKt.showToast(getView(), resource, duration);
    }

    public final class PerformanceFeedbackAdapter extends RecyclerView.Adapter<PerformanceFeedbackAdapter.ViewHolder> {

        /**
         * Owned by the adapter; swapList copies elements into it, so the caller's list object is
         * not kept.
         */
        private final List<PerformanceManagerFeedback> performanceList;

        public PerformanceFeedbackAdapter(List<PerformanceManagerFeedback> performanceList) {
            this.performanceList = performanceList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_performance_feedback, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final PerformanceManagerFeedback feedback = performanceList.get(position);
            holder.tvPeriod.setText(feedback.getPeriodReview());
            holder.tvDesignation.setText(feedback.getDesignation());
            holder.tvGrade.setText(feedback.getGrade());
            holder.ratingBar.setRating(feedback.getLdsRating());
            // Set on every bind, replacing the listener a recycled row had, so a tap opens the
            // item the row now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (performanceFeedbackCallback != null)
                        performanceFeedbackCallback.navigateToPerformanceFeedbackDetail(String.valueOf(feedback.getId()), feedback);
                }
            });
        }

        @Override
        public int getItemCount() {
            return performanceList.size();
        }

        /**
         * Replaces all rows and redraws the whole list through notifyDataSetChanged, with no
         * per-item animations.
         */
        public final void swapList(List<PerformanceManagerFeedback> performanceList) {
            this.performanceList.clear();
            this.performanceList.addAll(performanceList);
            notifyDataSetChanged();
        }

        /**
         * Finds the row's views once per inflated row, so onBindViewHolder only sets values.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvPeriod;
            private final TextView tvDesignation;
            private final TextView tvGrade;
            private final RatingBar ratingBar;

            public ViewHolder(View view) {
                super(view);
                tvPeriod = view.findViewById(R.id.tvPeriod);
                tvDesignation = view.findViewById(R.id.tvDesignation);
                tvGrade = view.findViewById(R.id.tvGrade);
                ratingBar = view.findViewById(R.id.ratingBar);
            }
        }
    }
}
