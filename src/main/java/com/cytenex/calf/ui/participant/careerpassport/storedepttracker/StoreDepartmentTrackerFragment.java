/*
 * Shows store transfers and department transfers as two lists on one screen. Each list is fed by
 * its own presenter, and this one fragment is the View of both contracts. onCreate creates and
 * attaches both presenters and reads "cpId". initView, run from onViewCreated, sets up the toolbar
 * and one TrackerAdapter per RecyclerView, then sends both requests, which differ only in
 * "tracker_type". populateStoreTrackers and populateDepartmentTrackers each touch only their own
 * adapter and no-data text, so neither depends on the other having run.
 */
package com.cytenex.calf.ui.participant.careerpassport.storedepttracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.StoreDeptTrackerVo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.PreferenceHelper;
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey;
import com.cytenex.calf.utilities.ViewExtKt;
import com.cytenex.calf.utilities.retrofit.NetworkFactory;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A [StoreDepartmentTrackerFragment] this Class shows the store transfers and the department
 * transfers of the user, one list each, loaded by their own presenters.
 */
public final class StoreDepartmentTrackerFragment extends Fragment implements StoreTrackerContract.View, DepartmentTrackerContract.View {

    /**
     * newInstance sets no arguments, so both requests then carry an empty section_id.
     */
    public static final Companion Companion = new Companion();

    /**
     * One presenter per contract; each sees this fragment only through its own contract's View
     * type.
     */
    private StoreTrackerContract.Presenter storeTrackerPresenter;
    private DepartmentTrackerContract.Presenter departmentTrackerPresenter;
    /**
     * Separate instances of one adapter class, so store rows and department rows never mix.
     */
    private TrackerAdapter storeTrackerAdapter;
    private TrackerAdapter departmentTrackerAdapter;
    /**
     * Sent as "section_id" in both requests; stays "" without a "cpId" argument.
     */
    private String sectionId = "";

    public static final class Companion {
        private Companion() {
        }

        public final StoreDepartmentTrackerFragment newInstance() {
            return new StoreDepartmentTrackerFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each presenter is created only when absent. It is attached here and again in
        // onViewCreated, because onDestroyView detaches both and a view rebuilt from the back
        // stack skips onCreate.
        if (storeTrackerPresenter == null)
            storeTrackerPresenter = new StoreTrackerPresenter();
        storeTrackerPresenter.attachView(this);
        if (departmentTrackerPresenter == null)
            departmentTrackerPresenter = new DepartmentTrackerPresenter();
        departmentTrackerPresenter.attachView(this);
        if (getArguments() != null)
            sectionId = getArguments().getString("cpId", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold toolbar, recyclerViewStore, recyclerViewDepartment,
        // tvNoStoreTracker and tvNoDepartmentTracker, all looked up by id.
        return inflater.inflate(R.layout.fragment_store_department_tracker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storeTrackerPresenter.attachView(this);
        departmentTrackerPresenter.attachView(this);
        // Needed for onOptionsItemSelected to receive the up button.
        setHasOptionsMenu(true);
        initView();
    }

    @Override
    public void onDestroyView() {
        // No null checks are needed, because onCreate always assigns both presenters before a view
        // exists.
        storeTrackerPresenter.detachView();
        departmentTrackerPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void initView() {
        // getView() is non-null only because initView runs from onViewCreated.
        CalfToolBar toolbar = getView().findViewById(R.id.toolbar);
        // The title comes from resources; no "Title" argument is read.
        toolbar.setTitle(getString(R.string.cp_store_department_tracker));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // Makes the fragment's toolbar the action bar so that its up arrow reaches
            // onOptionsItemSelected.
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Both adapters are set before the requests go out, so either reply finds its adapter.
        storeTrackerAdapter = new TrackerAdapter(new ArrayList<StoreDeptTrackerVo>());
        RecyclerView recyclerViewStore = getView().findViewById(R.id.recyclerViewStore);
        recyclerViewStore.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerViewStore.setAdapter(storeTrackerAdapter);

        departmentTrackerAdapter = new TrackerAdapter(new ArrayList<StoreDeptTrackerVo>());
        RecyclerView recyclerViewDepartment = getView().findViewById(R.id.recyclerViewDepartment);
        recyclerViewDepartment.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerViewDepartment.setAdapter(departmentTrackerAdapter);

        // One progress display covers both requests; this class never hides it and leaves
        // hideProgressBar to callers of the contracts.
        showProgressBar();
        // Example: the store request is {token, section_id, tracker_type: "store"}, and the
        // department request is the same with "department".
        storeTrackerPresenter.getStoreTrackerList(trackerParameters("store"));
        departmentTrackerPresenter.getDepartmentTrackerList(trackerParameters("department"));
    }

    /**
     * Builds a new map on each call, so the two requests never share one mutable map.
     */
    private HashMap<String, String> trackerParameters(String trackerType) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", getAppToken());
        parameters.put("section_id", sectionId);
        parameters.put("tracker_type", trackerType);
        return parameters;
    }

    @Override
    public void populateStoreTrackers(List<StoreDeptTrackerVo> storeTrackers) {
        // A reply that arrives after onDestroyView finds no view and is dropped.
        if (getView() == null)
            return;
        // Only the store no-data text depends on this list; an empty list shows it and clears the
        // store rows.
        getView().findViewById(R.id.tvNoStoreTracker).setVisibility(storeTrackers.isEmpty() ? View.VISIBLE : View.GONE);
        storeTrackerAdapter.swapList(storeTrackers);
    }

    @Override
    public void populateDepartmentTrackers(List<StoreDeptTrackerVo> departmentTrackers) {
        if (getView() == null)
            return;
        // Same steps as populateStoreTrackers, applied to the department RecyclerView and its own
        // no-data text.
        getView().findViewById(R.id.tvNoDepartmentTracker).setVisibility(departmentTrackers.isEmpty() ? View.VISIBLE : View.GONE);
        departmentTrackerAdapter.swapList(departmentTrackers);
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
        // The token saved under the AppToken key's name, used by trackerParameters for both
        // requests; requireContext throws when the fragment is detached.
        return PreferenceHelper.INSTANCE.getString(requireContext(), PreferenceKey.AppToken.name());
    }

    @Override
    public NetworkService getNetworkService() {
        return NetworkFactory.Companion.getNetworkService(requireContext());
    }

    @Override
    public void showProgressBar() {
        // Progress shows only under a BaseActivity host; otherwise nothing is shown.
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
        // Alerts and toasts are dropped when the view is gone.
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

    /**
     * Used for both lists; each instance holds its own list, which swapList refills in place.
     */
    public final class TrackerAdapter extends RecyclerView.Adapter<TrackerAdapter.ViewHolder> {

        private final List<StoreDeptTrackerVo> trackers;

        public TrackerAdapter(List<StoreDeptTrackerVo> trackers) {
            this.trackers = trackers;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_store_dept_tracker, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            StoreDeptTrackerVo tracker = trackers.get(position);
            holder.tvFrom.setText(tracker.getFrom());
            holder.tvTo.setText(tracker.getTo());
            holder.tvTenure.setText(tracker.getTenureInPreviousStore());
            // yyyy-MM-dd from the server, shown as dd-MMM-yyyy.
            holder.tvDateOfTransfer.setText(Helper.parseDate(tracker.getDateOfTransfer(), "yyyy-MM-dd", "dd-MMM-yyyy"));
            // 1 = signed by the cluster HR.
            holder.cbClusterHrSign.setChecked(tracker.isChecked() == 1);
        }

        @Override
        public int getItemCount() {
            return trackers.size();
        }

        /**
         * Clears and copies, then redraws every row with notifyDataSetChanged.
         */
        public final void swapList(List<StoreDeptTrackerVo> trackers) {
            this.trackers.clear();
            this.trackers.addAll(trackers);
            notifyDataSetChanged();
        }

        /**
         * Looks up the row's five views once per inflated row.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvFrom;
            private final TextView tvTo;
            private final TextView tvTenure;
            private final TextView tvDateOfTransfer;
            private final CheckBox cbClusterHrSign;

            public ViewHolder(View view) {
                super(view);
                tvFrom = view.findViewById(R.id.tvFrom);
                tvTo = view.findViewById(R.id.tvTo);
                tvTenure = view.findViewById(R.id.tvTenure);
                tvDateOfTransfer = view.findViewById(R.id.tvDateOfTransfer);
                cbClusterHrSign = view.findViewById(R.id.cbClusterHrSign);
            }
        }
    }
}
