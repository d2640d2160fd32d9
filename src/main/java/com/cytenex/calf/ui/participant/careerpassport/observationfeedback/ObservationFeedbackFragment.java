/*
 * Shows a toolbar titled from the Title argument and a vertical list with one observation text per
 * row. onCreate builds the presenter and reads the section id from cpId. onViewCreated then calls
 * initView, which sets up the toolbar and adapter and sends the token and section id to
 * getObservationFeedback with the progress bar shown. The list comes back through
 * populateObservationFeedback, which refills the adapter and shows the no-data message for an
 * empty list. The BaseView members read the token from preferences, build the network service,
 * pass progress to a BaseActivity host and show messages on the root view.
 */
package com.cytenex.calf.ui.participant.careerpassport.observationfeedback;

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
import com.cytenex.calf.model.ObservationFeedbackVo;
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
 * A [ObservationFeedbackFragment] this Class shows the observation feedback (disciplinary records)
 * of the user.
 */
public final class ObservationFeedbackFragment extends Fragment implements ObservationFeedbackContract.View {

    public static final Companion Companion = new Companion();

    private ObservationFeedbackContract.Presenter presenter;
    private ObservationFeedbackAdapter observationAdapter;
    /**
     * Sent as section_id with the request; it stays empty when no cpId argument was given.
     */
    private String sectionId = "";
    /**
     * Used as the toolbar title; if the Title argument is absent, the toolbar title is empty.
     */
    private String title = "";

    public static final class Companion {
        private Companion() {
        }

        /**
         * Sets no arguments, so a fragment made here has an empty title and section id unless
         * arguments are attached before onCreate runs.
         */
        public final ObservationFeedbackFragment newInstance() {
            return new ObservationFeedbackFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If onCreate runs again on this instance, the existing presenter is reused rather than
        // replaced.
        if (presenter == null)
            presenter = new ObservationFeedbackPresenter();
        presenter.attachView(this);
        if (getArguments() != null) {
            sectionId = getArguments().getString("cpId", "");
            title = getArguments().getString("Title", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_recyclerview_toolbar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached again because onDestroyView detaches it, and onCreate does not
        // run when only the view is recreated.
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
        // directly here.
        CalfToolBar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(title);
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
        // Each call makes a new adapter over an empty list, so a recreated view starts empty and
        // the request below is sent again.
        observationAdapter = new ObservationFeedbackAdapter(new ArrayList<ObservationFeedbackVo>());
        recyclerView.setAdapter(observationAdapter);

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", getAppToken());
        parameters.put("section_id", sectionId);
        // The progress bar is shown before the request; hideProgressBar is the matching call on
        // the view interface.
        showProgressBar();
        presenter.getObservationFeedback(parameters);
    }

    @Override
    public void populateObservationFeedback(List<ObservationFeedbackVo> observationFeedbackList) {
        View view = getView();
        // A response that arrives after onDestroyView finds no view and is dropped.
        if (view == null)
            return;
        // Example: an empty list shows the no-data message and clears the rows, while two items
        // hide the message and bind two rows.
        view.findViewById(R.id.tvNoDataFound).setVisibility(observationFeedbackList.isEmpty() ? View.VISIBLE : View.GONE);
        observationAdapter.swapList(observationFeedbackList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        }
        // The home case calls back-press, but the method still returns the super result.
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
        // getContext() returns null after detach, so the instanceof check also makes the call do
        // nothing in that case.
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

    public final class ObservationFeedbackAdapter extends RecyclerView.Adapter<ObservationFeedbackAdapter.ViewHolder> {

        /**
         * The adapter owns this backing list; swapList refills it in place rather than replacing
         * the reference.
         */
        private final List<ObservationFeedbackVo> observationFeedbackList;

        public ObservationFeedbackAdapter(List<ObservationFeedbackVo> observationFeedbackList) {
            this.observationFeedbackList = observationFeedbackList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_observation_feedback, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The holder has only one text view, so each row shows just the observation text of
            // its item.
            holder.tvObservation.setText(observationFeedbackList.get(position).getObservationFeedBack());
        }

        @Override
        public int getItemCount() {
            return observationFeedbackList.size();
        }

        /**
         * The caller's elements are copied into the adapter's own list, and the list is redrawn in
         * full because old and new items are not compared.
         */
        public final void swapList(List<ObservationFeedbackVo> observationFeedbackList) {
            this.observationFeedbackList.clear();
            this.observationFeedbackList.addAll(observationFeedbackList);
            notifyDataSetChanged();
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvObservation;

            public ViewHolder(View view) {
                super(view);
                // The view is looked up once per holder, not on every bind.
                tvObservation = view.findViewById(R.id.tvObservation);
            }
        }
    }
}
