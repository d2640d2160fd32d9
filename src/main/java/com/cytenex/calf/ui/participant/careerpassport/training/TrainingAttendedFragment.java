/*
 * Lists the trainings attended, using one of two layouts chosen by the "OnlyAttended" argument
 * read in onCreate. When true, the fragment has its own toolbar and options menu; when false, it
 * shows a bare list. onCreate also creates the presenter and reads "cpId". onViewCreated
 * re-attaches the presenter and runs initView, which builds the adapter and requests the list with
 * the token and section id. populateTrainingAttended updates the no-data text when the layout has
 * one and swaps the rows into the adapter.
 */
package com.cytenex.calf.ui.participant.careerpassport.training;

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
import com.cytenex.calf.model.TrainingAttendedVo;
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
 * A [TrainingAttendedFragment] this Class shows the list of trainings attended. Opened on its own
 * it has a toolbar; inside TrainingTabFragment ("OnlyAttended" false) the tabs' toolbar is used.
 */
public final class TrainingAttendedFragment extends Fragment implements TrainingAttendedContract.View {

    /**
     * newInstance sets no arguments, so onlyAttended stays true and the toolbar layout is used
     * with an empty section_id.
     */
    public static final Companion Companion = new Companion();

    private TrainingAttendedContract.Presenter presenter;
    private TrainingAttendedAdapter trainingAttendedAdapter;
    /**
     * Defaults to true. It is read in onCreate because onCreateView needs it to pick the layout
     * before any view exists.
     */
    private boolean onlyAttended = true;
    private String sectionId = "";

    public static final class Companion {
        private Companion() {
        }

        public final TrainingAttendedFragment newInstance() {
            return new TrainingAttendedFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only when absent, and attached here and again in onViewCreated because
        // onDestroyView detaches it.
        if (presenter == null)
            presenter = new TrainingAttendedPresenter();
        presenter.attachView(this);
        if (getArguments() != null) {
            onlyAttended = getArguments().getBoolean("OnlyAttended", true);
            // A missing "cpId" leaves section_id as "" in the request.
            sectionId = getArguments().getString("cpId", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // true inflates the shared toolbar layout; false inflates recycler_view_no_toolbar, in
        // which initView never looks up R.id.toolbar.
        return inflater.inflate(onlyAttended ? R.layout.fragment_common_recyclerview_toolbar : R.layout.recycler_view_no_toolbar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        // With false, the fragment gets no menu callbacks, so onOptionsItemSelected is not called
        // for the up button.
        setHasOptionsMenu(onlyAttended);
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
        // getView() is non-null only because initView runs from onViewCreated.
        if (onlyAttended) {
            CalfToolBar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.setTitle(getString(R.string.training_attended));
            // Assumes an AppCompatActivity host; any other non-null activity throws
            // ClassCastException.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                activity.setSupportActionBar(toolbar);
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null)
                    actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Both layouts must contain R.id.recyclerView.
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Starts empty and is set before the request, so a reply finds the adapter.
        trainingAttendedAdapter = new TrainingAttendedAdapter(new ArrayList<TrainingAttendedVo>());
        recyclerView.setAdapter(trainingAttendedAdapter);

        // With "cpId" absent, the map is {token: stored app token, section_id: ""}.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", getAppToken());
        parameters.put("section_id", sectionId);
        // This class never hides the progress; hideProgressBar is reachable only through the
        // contract.
        showProgressBar();
        presenter.getTrainingAttendedList(parameters);
    }

    @Override
    public void populateTrainingAttended(List<TrainingAttendedVo> trainingAttendedList) {
        View view = getView();
        // A reply that arrives after onDestroyView finds no view and is dropped.
        if (view == null)
            return;
        TextView tvNoDataFound = view.findViewById(R.id.tvNoDataFound);
        // Null-checked so that a layout without tvNoDataFound still gets its rows updated; where
        // the text exists, an empty list shows it.
        if (tvNoDataFound != null)
            tvNoDataFound.setVisibility(trainingAttendedList.isEmpty() ? View.VISIBLE : View.GONE);
        trainingAttendedAdapter.swapList(trainingAttendedList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Called only when onlyAttended is true, since setHasOptionsMenu was false otherwise; the
        // up arrow acts as a back press.
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getAppToken() {
        // Token saved under the AppToken key's name; requireContext throws when the fragment is
        // detached.
        return PreferenceHelper.INSTANCE.getString(requireContext(), PreferenceKey.AppToken.name());
    }

    @Override
    public NetworkService getNetworkService() {
        return NetworkFactory.Companion.getNetworkService(requireContext());
    }

    @Override
    public void showProgressBar() {
        // Progress shows only under a BaseActivity host.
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

    public final class TrainingAttendedAdapter extends RecyclerView.Adapter<TrainingAttendedAdapter.ViewHolder> {

        /**
         * Owned by the adapter; swapList copies elements in, so the caller's list object is not
         * kept.
         */
        private final List<TrainingAttendedVo> trainingAttendedList;

        public TrainingAttendedAdapter(List<TrainingAttendedVo> trainingAttendedList) {
            this.trainingAttendedList = trainingAttendedList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_training_attended, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TrainingAttendedVo trainingVo = trainingAttendedList.get(position);
            holder.tvTrainingName.setText(trainingVo.getTrainingName());
            // yyyy-MM-dd from the server, shown as dd-MMM-yyyy.
            String attendedDate = trainingVo.getAttendedDate();
            // A null date shows empty text instead of being passed to Helper.parseDate.
            holder.tvDate.setText(attendedDate != null ? Helper.parseDate(attendedDate, "yyyy-MM-dd", "dd-MMM-yyyy") : "");
        }

        @Override
        public int getItemCount() {
            return trainingAttendedList.size();
        }

        /**
         * Clears and copies, then redraws every row with notifyDataSetChanged.
         */
        public final void swapList(List<TrainingAttendedVo> trainingAttendedList) {
            this.trainingAttendedList.clear();
            this.trainingAttendedList.addAll(trainingAttendedList);
            notifyDataSetChanged();
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvTrainingName;
            private final TextView tvDate;

            public ViewHolder(View view) {
                super(view);
                tvTrainingName = view.findViewById(R.id.tvTrainingName);
                tvDate = view.findViewById(R.id.tvDate);
            }
        }
    }
}
