/*
 * Presents the career passport's sections as a tappable list through CareerPassportContract. The
 * fragment creates a CareerPassportPresenter and attaches itself as the view. Once the view
 * exists, it sets up the toolbar and list and asks the presenter for the sections with the app's
 * version code. The presenter answers through populateCareerPassportSection, which fills
 * SectionAdapter and records whether personal data exists; openSection then uses that flag to
 * decide whether a tapped section may open. The fragment also gives the presenter the app token,
 * network service, progress and alert helpers, reached through the host activity or the fragment's
 * view.
 */
package com.cytenex.calf.ui.participant.careerpassport;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CareerPassportSectionVo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.PreferenceHelper;
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey;
import com.cytenex.calf.utilities.ViewExtKt;
import com.cytenex.calf.utilities.retrofit.NetworkFactory;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.ArrayList;
import java.util.List;

/**
 * A [CareerPassportFragment] this Class shows the sections of the career passport; a tap opens
 * the section in CareerPassportDetailActivity, which picks the screen by the section name.
 */
public final class CareerPassportFragment extends Fragment implements CareerPassportContract.View {

    /**
     * A static holder named like a Kotlin companion, so callers write
     * CareerPassportFragment.Companion.newInstance().
     */
    public static final Companion Companion = new Companion();

    private CareerPassportContract.Presenter presenter;
    private SectionAdapter sectionAdapter;
    /**
     * Starts true, so every section opens until the presenter reports that personal data is
     * missing.
     */
    private boolean personalDataExist = true;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns a new fragment without arguments; nothing in the fragment reads any.
         */
        public final CareerPassportFragment newInstance() {
            return new CareerPassportFragment();
        }
    }

    /**
     * The screens of the sections, implemented by CareerPassportDetailActivity.
     */
    public interface CareerPassportFragmentCallBack {
        void navigateToPersonalData();

        void navigateToTotYearsExp();

        void navigateToCareerGrowthnMax();

        void navigateToAchievementsInitiatives();

        void navigateToTraining();

        void navigateToObservationFeedback();

        void navigateToPerformanceManagerFeedBack();

        void navigateToStoreDepTracker();

        void navigateToSelectionRatingFeedback();

        void navigateToPromotionRatingFeedback();

        void navigateToSegmentationRatingFeedback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created only once per fragment instance and attached to it right away.
        if (presenter == null)
            presenter = new CareerPassportPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_recyclerview_toolbar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached again here because onDestroyView detaches it, so a view rebuilt from the back
        // stack has the presenter back before initView starts a request.
        presenter.attachView(this);
        setHasOptionsMenu(true);
        initView();
    }

    @Override
    public void onDestroyView() {
        // Detaching whenever the view goes away pairs with the attach in onViewCreated.
        if (presenter != null)
            presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void initView() {
        CalfToolBar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.cp_career_passport));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // The toolbar becomes the host activity's action bar, and its up arrow is handled in
            // onOptionsItemSelected.
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter starts with an empty list of its own, which swapList later refills.
        sectionAdapter = new SectionAdapter(new ArrayList<CareerPassportSectionVo>());
        recyclerView.setAdapter(sectionAdapter);

        // The server is told the app's version code.
        int versionCode = 0;
        try {
            Context context = requireContext();
            // If this lookup throws NameNotFoundException, the request is still made, with
            // versionCode left at 0.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        showProgressBar();
        presenter.getCareerPassportSection(versionCode);
    }

    @Override
    public void populateCareerPassportSection(List<CareerPassportSectionVo> sections, boolean personalDataExist) {
        // The flag is stored before the view check, so it takes effect even when the list cannot
        // be updated right now.
        this.personalDataExist = personalDataExist;
        View view = getView();
        // A response that arrives after the view is gone changes nothing on screen.
        if (view == null)
            return;
        view.findViewById(R.id.tvNoDataFound).setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
        sectionAdapter.swapList(sections);
    }

    /**
     * Until the personal data is filled in, only the personal data section opens.
     */
    private void openSection(CareerPassportSectionVo section) {
        // The name must equal "PERSONAL DATA" exactly, case included. While the flag is false, any
        // other section shows only the fill-personal-data alert.
        if (!personalDataExist && !"PERSONAL DATA".equals(section.getName())) {
            showAlert(R.string.cp_fill_personal_data_first);
            return;
        }
        Intent intent = new Intent(getContext(), CareerPassportDetailActivity.class);
        intent.putExtra("name", section.getName());
        // The id is sent as a string; for example, id 7 becomes "7".
        intent.putExtra("cpId", String.valueOf(section.getId()));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        }
        // The up arrow triggers the activity's back handling, and the superclass result is still
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getAppToken() {
        // The token is read from preferences under the name of the AppToken key.
        return PreferenceHelper.INSTANCE.getString(requireContext(), PreferenceKey.AppToken.name());
    }

    @Override
    public NetworkService getNetworkService() {
        return NetworkFactory.Companion.getNetworkService(requireContext());
    }

    @Override
    public void showProgressBar() {
        // Progress shows only when the host is a BaseActivity, otherwise nothing happens;
        // hideProgressBar follows the same rule.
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

    public final class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.ViewHolder> {

        /**
         * The list given to the constructor is kept and changed in place by swapList.
         */
        private final List<CareerPassportSectionVo> sections;

        public SectionAdapter(List<CareerPassportSectionVo> sections) {
            this.sections = sections;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_career_passport_section, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CareerPassportSectionVo section = sections.get(position);
            holder.tvName.setText(section.getName());
            // An icon of 0 means no icon; the drawable is then cleared so a recycled row does not
            // keep the previous row's icon.
            if (section.getIcon() != 0)
                holder.ivIcon.setImageResource(section.getIcon());
            else
                holder.ivIcon.setImageDrawable(null);
            // The listener is set on every bind, so it always captures the section now at this
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSection(section);
                }
            });
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        public final void swapList(List<CareerPassportSectionVo> sections) {
            // Clears and refills the same list object, then redraws every row.
            this.sections.clear();
            this.sections.addAll(sections);
            notifyDataSetChanged();
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView ivIcon;
            private final TextView tvName;

            public ViewHolder(View view) {
                super(view);
                ivIcon = view.findViewById(R.id.ivIcon);
                tvName = view.findViewById(R.id.tvName);
            }
        }
    }
}
