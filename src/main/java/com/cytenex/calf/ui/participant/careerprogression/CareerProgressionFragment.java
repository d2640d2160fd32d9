/*
 * Builds a CareerProgressionPresenter in onCreate and attaches it there and again in
 * onViewCreated, and detaches it in onDestroyView, so the presenter follows the fragment's view.
 * initView sets up the toolbar and a vertical list with an empty adapter, then asks the presenter
 * for data tagged with the app's version code. Replies come back through
 * populateCareerProgression, which copies them into the adapter's own list and toggles the no-data
 * label. Progress, alerts, the app token and the network service are served to the presenter
 * through the BaseView methods.
 */
package com.cytenex.calf.ui.participant.careerprogression;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CareerProgressChildVo;
import com.cytenex.calf.model.CareerProgressionVo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.CareerProgressionStatus;
import com.cytenex.calf.utilities.PreferenceHelper;
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey;
import com.cytenex.calf.utilities.ViewExtKt;
import com.cytenex.calf.utilities.retrofit.NetworkFactory;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.ArrayList;
import java.util.List;

/**
 * A [CareerProgressionFragment] this Class shows the levels of the career progression path with
 * their status and percentage, and the overall progress as the last row. A tap on a level hands
 * its items to the host's CareerProgressionCallBack.
 */
public final class CareerProgressionFragment extends Fragment implements CareerProgressionContract.View {

    /**
     * Companion.newInstance() builds a fragment with no arguments; Companion's private constructor
     * makes this field its only instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Adapter view types: 0 inflates the level row layout and 1 the overall-progress row layout.
     */
    private static final int TYPE_LEVEL = 0;
    private static final int TYPE_OVERALL_PROGRESS = 1;

    /**
     * Created once and kept across onCreate calls; every fetch goes through it, so it must be set
     * before loadCareerProgression runs.
     */
    private CareerProgressionContract.Presenter presenter;
    private CareerProgressionAdapter careerProgressionAdapter;
    /**
     * Stays null when the host does not implement the callback, and row taps then do nothing.
     */
    private CareerProgressionCallBack careerProgressionCallBack;

    public static final class Companion {
        private Companion() {
        }

        public final CareerProgressionFragment newInstance() {
            return new CareerProgressionFragment();
        }
    }

    public interface CareerProgressionCallBack {
        void navigateToDetailList(ArrayList<CareerProgressChildVo> childList, String parentName, String cpId, int percentage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves the callback null rather than failing the attach.
        if (context instanceof CareerProgressionCallBack)
            careerProgressionCallBack = (CareerProgressionCallBack) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null)
            presenter = new CareerProgressionPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_recyclerview_toolbar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached again because onDestroyView detaches it, and a fragment returning from the back
        // stack gets a new view without a new onCreate.
        presenter.attachView(this);
        // Without this the fragment receives no option item calls, so the toolbar's up arrow would
        // not reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        initView();
    }

    @Override
    public void onDestroyView() {
        // Detaching with the view limits the presenter's view to the time a layout exists;
        // onViewCreated attaches it again.
        if (presenter != null)
            presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void initView() {
        // getView() is non-null only after onCreateView has returned, so initView depends on being
        // called from onViewCreated.
        CalfToolBar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.cp_career_progression));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            // The up arrow's tap arrives as android.R.id.home in onOptionsItemSelected.
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter starts with its own empty mutable list; swapList copies each reply into it.
        careerProgressionAdapter = new CareerProgressionAdapter(new ArrayList<CareerProgressionVo>());
        recyclerView.setAdapter(careerProgressionAdapter);
        // Runs on each new view, so a view rebuilt from the back stack fetches fresh data.
        loadCareerProgression();
    }

    /**
     * Asks for the career progression again, e.g. after an item was sent for manager approval.
     */
    public final void loadCareerProgression() {
        // The server is told the app's version code.
        int versionCode = 0;
        // requireContext throws IllegalStateException when the fragment is not attached, and that
        // exception is not caught here.
        try {
            Context context = requireContext();
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure versionCode stays 0 and the fetch still goes out with 0.
            e.printStackTrace();
        }
        // presenter is set in onCreate, so calling this public method before onCreate throws
        // NullPointerException.
        presenter.fetchCareerProgression(versionCode);
    }

    @Override
    public void populateCareerProgression(List<CareerProgressionVo> careerProgressionList) {
        View view = getView();
        // A reply arriving after the view is gone is dropped.
        if (view == null)
            return;
        // An empty reply shows the no-data label and clears the list; any entries hide the label.
        view.findViewById(R.id.tvNoDataFound).setVisibility(careerProgressionList.isEmpty() ? View.VISIBLE : View.GONE);
        careerProgressionAdapter.swapList(careerProgressionList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        }
        // The home case still falls through to super, and its return value is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getAppToken() {
        // The token is read from preferences under the enum constant's name as key.
        return PreferenceHelper.INSTANCE.getString(requireContext(), PreferenceKey.AppToken.name());
    }

    @Override
    public NetworkService getNetworkService() {
        return NetworkFactory.Companion.getNetworkService(requireContext());
    }

    @Override
    public void showProgressBar() {
        // Hosts that are not a BaseActivity get no progress indicator and no error.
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
        // Alerts and toasts need a view to attach to, so they are skipped once the view is gone.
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
     * An inner class, so rows can reach the fragment's callback field at tap time.
     */
    public final class CareerProgressionAdapter extends RecyclerView.Adapter<CareerProgressionAdapter.ViewHolder> {

        private final List<CareerProgressionVo> careerProgressionList;

        public CareerProgressionAdapter(List<CareerProgressionVo> careerProgressionList) {
            this.careerProgressionList = careerProgressionList;
        }

        /**
         * The presenter marks the trailing overall-progress row with cpId -1.
         */
        @Override
        public int getItemViewType(int position) {
            return careerProgressionList.get(position).getCpId() == -1 ? TYPE_OVERALL_PROGRESS : TYPE_LEVEL;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_OVERALL_PROGRESS ? R.layout.row_career_progression_overall : R.layout.row_career_progression;
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CareerProgressionVo careerProgressionVo = careerProgressionList.get(position);
            if (getItemViewType(position) == TYPE_OVERALL_PROGRESS) {
                // The int cast truncates a fractional progress, e.g. 66.7 shows as 66 and "66%".
                int progress = (int) careerProgressionVo.getProgress();
                holder.progressBar.setProgress(progress);
                holder.tvPercentage.setText(progress + "%");
                // Returning early leaves the overall row with no click listener; holders are
                // recycled per view type, so it never inherits a level row's listener.
                return;
            }
            holder.tvTitle.setText(careerProgressionVo.getTitle());
            holder.tvPercentage.setText(careerProgressionVo.getPercentage() + "%");
            String status = careerProgressionVo.getStatus();
            // Status is matched against enum constant names; any other value, null included, shows
            // as not attempted.
            if (CareerProgressionStatus.COMPLETED.name().equals(status))
                holder.tvStatus.setText(R.string.completed);
            else if (CareerProgressionStatus.IN_PROGRESS.name().equals(status))
                holder.tvStatus.setText(R.string.in_progress);
            else
                holder.tvStatus.setText(R.string.not_attempted);
            // Set on every bind and capturing this row's item, so a recycled holder always reports
            // the item it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (careerProgressionCallBack != null)
                        careerProgressionCallBack.navigateToDetailList(careerProgressionVo.getChildList(),
                                careerProgressionVo.getTitle(), String.valueOf(careerProgressionVo.getCpId()),
                                careerProgressionVo.getPercentage());
                }
            });
        }

        @Override
        public int getItemCount() {
            return careerProgressionList.size();
        }

        public final void swapList(List<CareerProgressionVo> careerProgressionList) {
            // Replaces the contents in place and redraws every row, since notifyDataSetChanged
            // gives no per-item changes.
            this.careerProgressionList.clear();
            this.careerProgressionList.addAll(careerProgressionList);
            notifyDataSetChanged();
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvTitle;
            private final TextView tvStatus;
            private final TextView tvPercentage;
            private final ProgressBar progressBar;

            public ViewHolder(View view) {
                super(view);
                // One holder serves both layouts; the overall branch uses only progressBar and
                // tvPercentage, and a level row uses only the three text views.
                tvTitle = view.findViewById(R.id.tvTitle);
                tvStatus = view.findViewById(R.id.tvStatus);
                tvPercentage = view.findViewById(R.id.tvPercentage);
                progressBar = view.findViewById(R.id.progressBar);
            }
        }
    }
}
