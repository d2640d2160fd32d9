/*
 * Shows a toolbar and a vertical list of CareerGrowthInMaxVo rows, each with a designation and a
 * reformatted date. onCreate builds the presenter and reads the section id from the cpId argument.
 * onViewCreated then calls initView, which sets up the toolbar and adapter and sends the token and
 * section id to the presenter with the progress bar shown. The result comes back through
 * populateCareerGrowthInMax, which refills the adapter and toggles the no-data message. The
 * BaseView members read the token from preferences, build the network service, pass progress to a
 * BaseActivity host and show messages on the root view.
 */
package com.cytenex.calf.ui.participant.careerpassport.careergrowthinmax;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CareerGrowthInMaxVo;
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
 * A [CareerGrowthInMaxFragment] this Class shows the career growth of the user in the company:
 * each designation held, with its date.
 */
public final class CareerGrowthInMaxFragment extends Fragment implements CareerGrowthInMaxContract.View {

    public static final Companion Companion = new Companion();

    private CareerGrowthInMaxContract.Presenter presenter;
    private CareerGrowthAdapter careerGrowthAdapter;
    /**
     * Sent as section_id with the request; it stays empty when no cpId argument was given.
     */
    private String sectionId = "";

    public static final class Companion {
        private Companion() {
        }

        /**
         * Sets no arguments, so a fragment made here sends an empty section_id unless arguments
         * are attached before onCreate runs.
         */
        public final CareerGrowthInMaxFragment newInstance() {
            return new CareerGrowthInMaxFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If onCreate runs again on this instance, the existing presenter is reused rather than
        // replaced.
        if (presenter == null)
            presenter = new CareerGrowthInMaxPresenter();
        presenter.attachView(this);
        if (getArguments() != null) {
            sectionId = getArguments().getString("cpId", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_recyclerview_toolbar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached again here because onDestroyView detaches it, and onCreate
        // does not run when only the view is recreated, for example on return from the back stack.
        presenter.attachView(this);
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
        // Must run after onCreateView has returned a view, because getView() is dereferenced
        // directly here; onViewCreated is the caller in this class.
        CalfToolBar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.cp_career_growth));
        // The host must be an AppCompatActivity for this cast to succeed; a null activity only
        // skips the toolbar setup.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Each call makes a new adapter over its own empty list, so a recreated view starts empty
        // and the request below is sent again.
        careerGrowthAdapter = new CareerGrowthAdapter(new ArrayList<CareerGrowthInMaxVo>());
        recyclerView.setAdapter(careerGrowthAdapter);

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", getAppToken());
        parameters.put("section_id", sectionId);
        // The progress bar is shown before the request so the wait is visible; hideProgressBar is
        // the matching call on the view interface.
        showProgressBar();
        presenter.getCareerProgressInMax(parameters);
    }

    @Override
    public void populateCareerGrowthInMax(List<CareerGrowthInMaxVo> careerGrowthList) {
        View view = getView();
        // A response that arrives after onDestroyView finds no view and is dropped.
        if (view == null)
            return;
        // Example: an empty list shows the no-data message and clears the rows, while three items
        // hide the message and bind three rows.
        view.findViewById(R.id.tvNoDataFound).setVisibility(careerGrowthList.isEmpty() ? View.VISIBLE : View.GONE);
        careerGrowthAdapter.swapList(careerGrowthList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        }
        // The home case calls back-press, but the method still returns the super result instead of
        // returning true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getAppToken() {
        // requireContext throws IllegalStateException if this is called while the fragment is not
        // attached.
        return PreferenceHelper.INSTANCE.getString(requireContext(), PreferenceKey.AppToken.name());
    }

    @Override
    public NetworkService getNetworkService() {
        return NetworkFactory.Companion.getNetworkService(requireContext());
    }

    @Override
    public void showProgressBar() {
        // getContext() returns null after detach, so the instanceof check also covers that case
        // and the call does nothing.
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
        // Alerts and toasts need the root view, so each of them is skipped once the view is gone.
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

    public final class CareerGrowthAdapter extends RecyclerView.Adapter<CareerGrowthAdapter.ViewHolder> {

        /**
         * The adapter owns this backing list; swapList refills it in place rather than replacing
         * the reference.
         */
        private final List<CareerGrowthInMaxVo> careerGrowthList;

        public CareerGrowthAdapter(List<CareerGrowthInMaxVo> careerGrowthList) {
            this.careerGrowthList = careerGrowthList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_career_growth, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CareerGrowthInMaxVo careerGrowthVo = careerGrowthList.get(position);
            holder.tvDesignation.setText(careerGrowthVo.getDesignation());
            // yyyy-MM-dd from the server, shown as dd-MMM-yyyy.
            holder.tvDate.setText(Helper.parseDate(careerGrowthVo.getDate(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        }

        @Override
        public int getItemCount() {
            return careerGrowthList.size();
        }

        public final void swapList(List<CareerGrowthInMaxVo> careerGrowthList) {
            // The caller's elements are copied into the adapter's own list, so later changes to
            // the caller's list do not reach the rows until the next swap.
            this.careerGrowthList.clear();
            this.careerGrowthList.addAll(careerGrowthList);
            // The old and new lists are not compared, so the whole list is redrawn.
            notifyDataSetChanged();
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvDesignation;
            private final TextView tvDate;

            public ViewHolder(View view) {
                super(view);
                // The views are looked up once per holder, not on every bind.
                tvDesignation = view.findViewById(R.id.tvDesignation);
                tvDate = view.findViewById(R.id.tvDate);
            }
        }
    }
}
