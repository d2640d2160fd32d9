/*
 * Lists the user's IDP entries, each with a type, plan, date, status and completion check box, and
 * lets the user add new ones. initView sets up the toolbar, adapter and add button, then
 * loadIdpList sends the token and the section id from the cpId argument to the presenter; the
 * result comes back through populateIDPList. Ticking an open entry sends its id with completion
 * status 1 through updateIDPCompletionStatus, and updateAfterCompletion reloads the list. The add
 * button starts AddIdpActivity for a result, and onActivityResult reloads only when that result
 * asks for a refresh.
 */
package com.cytenex.calf.ui.participant.careerpassport.idp;

import android.app.Activity;
import android.content.Intent;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.SgIdpVo;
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
 * A [IdpFragment] this Class shows the individual development plan (IDP) of the user. An entry is
 * marked completed with its check box; the add button opens AddIdpActivity, and the list reloads
 * when that screen reports a new entry.
 */
public final class IdpFragment extends Fragment implements IDPContract.View {

    /**
     * onActivityResult matches this request code to tell the add screen's result apart from any
     * other result.
     */
    private static final int ADD_IDP_REQUEST = 21;

    private IDPContract.Presenter presenter;
    private IdpAdapter idpAdapter;
    /**
     * Sent as section_id on every list load; it stays empty when no cpId argument was given.
     */
    private String sectionId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If onCreate runs again on this instance, the existing presenter is reused rather than
        // replaced.
        if (presenter == null)
            presenter = new IdpPresenter();
        presenter.attachView(this);
        if (getArguments() != null)
            sectionId = getArguments().getString("cpId", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_idp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // The presenter is attached again because onDestroyView detached it, and only the view,
        // not the fragment, may be recreated.
        presenter.attachView(this);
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
        // directly; the host must also be an AppCompatActivity for the cast below.
        CalfToolBar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.cp_my_idp));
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
        // Each call makes a new adapter over an empty list, so every recreated view loads the list
        // again.
        idpAdapter = new IdpAdapter(new ArrayList<SgIdpVo>());
        recyclerView.setAdapter(idpAdapter);

        getView().findViewById(R.id.btnAddIdp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen is started for a result so that onActivityResult can reload the
                // list when an entry was added.
                startActivityForResult(new Intent(getContext(), AddIdpActivity.class), ADD_IDP_REQUEST);
            }
        });
        loadIdpList();
    }

    /**
     * The first load, the add result and the completion callback all use this method, so they all
     * send the same token and section_id and show the progress bar.
     */
    private void loadIdpList() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", getAppToken());
        parameters.put("section_id", sectionId);
        showProgressBar();
        presenter.getIDPList(parameters);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when four things hold: this request code, RESULT_OK, a non-null intent and
        // IsRefresh set to true. Leaving the add screen with back gives RESULT_CANCELED, so
        // nothing is reloaded.
        if (requestCode == ADD_IDP_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("IsRefresh", false))
            loadIdpList();
    }

    @Override
    public void populateIDPList(List<SgIdpVo> idpList) {
        View view = getView();
        // A response that arrives after the view is destroyed is dropped.
        if (view == null)
            return;
        // Example: an empty list shows the no-data message and clears the rows, while a non-empty
        // list hides the message.
        view.findViewById(R.id.tvNoDataFound).setVisibility(idpList.isEmpty() ? View.VISIBLE : View.GONE);
        idpAdapter.swapList(idpList);
    }

    @Override
    public void updateAfterCompletion() {
        // The list is reloaded rather than changing the row in place, so the row is rebound from
        // server data; an entry whose completion status comes back as 1 then shows checked and
        // disabled.
        loadIdpList();
    }

    /**
     * Sends one entry's id with completion_status set to 1; the check box offers no way back,
     * because a completed row is disabled.
     */
    private void markCompleted(SgIdpVo idp) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", getAppToken());
        parameters.put("id", String.valueOf(idp.getId()));
        parameters.put("completion_status", "1");
        presenter.updateIDPCompletionStatus(parameters);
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

    public final class IdpAdapter extends RecyclerView.Adapter<IdpAdapter.ViewHolder> {

        /**
         * The adapter owns this backing list; swapList refills it in place.
         */
        private final List<SgIdpVo> idpList;

        public IdpAdapter(List<SgIdpVo> idpList) {
            this.idpList = idpList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_idp, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Declared final so that the check box listener below captures the item of this bind,
            // not whatever the holder shows later.
            final SgIdpVo idp = idpList.get(position);
            holder.tvIdpType.setText(idp.getIdpType());
            holder.tvPlan.setText(idp.getPlan());
            holder.tvDate.setText(Helper.parseDate(idp.getDate(), "yyyy-MM-dd", "dd-MMM-yyyy"));
            holder.tvStatus.setText(idp.getStatus());
            // The listener is cleared first so that binding a recycled row reports no change.
            holder.cbCompleted.setOnCheckedChangeListener(null);
            // Example: status 0 gives an unticked, enabled box, and ticking it calls
            // markCompleted. Status 1 gives a ticked, disabled box that cannot be unticked.
            boolean completed = idp.getCompletionStatus() == 1;
            holder.cbCompleted.setChecked(completed);
            holder.cbCompleted.setEnabled(!completed);
            // Only a change to checked sends a request; unticking an enabled box sends nothing.
            holder.cbCompleted.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked)
                    markCompleted(idp);
            });
        }

        @Override
        public int getItemCount() {
            return idpList.size();
        }

        /**
         * The new elements are copied into the adapter's own list, and the list is redrawn in full
         * because old and new items are not compared.
         */
        public final void swapList(List<SgIdpVo> idpList) {
            this.idpList.clear();
            this.idpList.addAll(idpList);
            notifyDataSetChanged();
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvIdpType;
            private final TextView tvPlan;
            private final TextView tvDate;
            private final TextView tvStatus;
            private final CheckBox cbCompleted;

            /**
             * The views are looked up once per holder, not on every bind.
             */
            public ViewHolder(View view) {
                super(view);
                tvIdpType = view.findViewById(R.id.tvIdpType);
                tvPlan = view.findViewById(R.id.tvPlan);
                tvDate = view.findViewById(R.id.tvDate);
                tvStatus = view.findViewById(R.id.tvStatus);
                cbCompleted = view.findViewById(R.id.cbCompleted);
            }
        }
    }
}
