/*
 * Shows a list of organisations with the experience spent at each, in a RecyclerView under a
 * toolbar. onCreate builds the presenter and attaches this fragment as its view. onViewCreated
 * attaches it again and calls initView, which sets up the toolbar, list and adapter, calls
 * presenter.start() and then binds a shimmering skeleton over the list. The presenter answers
 * through populateTotalYearsOfExp, which waits 1200 ms, hides the skeleton and copies the rows
 * into the adapter's list. The nested adapter owns that mutable list, and its ViewHolder caches
 * the two text views of each row.
 */
package com.cytenex.calf.ui.participant.careerpassport.totalyearsexperience;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.cytenex.calf.R;
import com.cytenex.calf.model.TotalYearsExpVo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ViewExtKt;
import com.cytenex.calf.utilities.retrofit.NetworkFactory;
import com.cytenex.calf.utilities.retrofit.NetworkService;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class TotalYearsExperienceFragment extends Fragment implements TotalYearsExperienceContract.View {

    /**
     * Holds the static newInstance factory; the fragment takes no arguments, so a fresh instance
     * needs no Bundle.
     */
    public static final Companion Companion = new Companion();

    private TotalYearsExperienceContract.Presenter presenter;
    private TotalYearsExperienceAdapter totalYearsExperienceAdapter;
    private SkeletonScreen skeletonScreen;

    public static final class Companion {
        private Companion() {
        }

        public final TotalYearsExperienceFragment newInstance() {
            return new TotalYearsExperienceFragment();
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared layout must contain R.id.toolbar and R.id.recyclerView, which initView looks
        // up; attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_common_recyclerview_toolbar, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, the fragment would not receive onOptionsItemSelected for the toolbar's
        // home button.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created once per fragment instance. It is attached in onCreate and
        // again in onViewCreated, and detached in onDestroyView, so it stops calling into a
        // destroyed view hierarchy.
        if (presenter == null) {
            presenter = new TotalYearsExperiencePresenter();
        }
        if (presenter != null) {
            presenter.attachView(this);
        }
    }


    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void populateTotalYearsOfExp(@NotNull List<TotalYearsExpVo> totalYearsExpVoList) {

        // Hide the skeleton and show the list after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The skeleton and adapter fields are read when the runnable runs, not when it is
                // posted. start() is called in initView before skeletonScreen is assigned, so this
                // delay lets the assignment happen first.
                if (skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (totalYearsExperienceAdapter != null) {
                    totalYearsExperienceAdapter.swapList(totalYearsExpVoList);
                }
            }
        }, 1200);

    }



    @NotNull
    @Override
    public NetworkService getNetworkService() {
        // Throws if the fragment is not attached to a context, so the presenter may only request
        // the service while the fragment is attached.
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        return NetworkFactory.Companion.getNetworkService(context);
    }

    @Override
    public void showAlert(@NotNull String message) {
        // Does nothing before onCreateView or after onDestroyView, when there is no view to anchor
        // the alert.
        if (getView() != null) {
            ViewExtKt.showAlert(getView(), message);
        }
    }

    @Override
    public void showAlert(int messageId) {
        if (getView() != null) {
            ViewExtKt.showAlert(getView(), messageId);
        }
    }

    @Override
    public void showProgressBar() {
        // The progress indicator belongs to the host activity; hosts that are not a BaseActivity
        // get no progress UI and no error.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showProgress();
        }
    }

    @Override
    public void hideProgressBar() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideProgress();
        }
    }

    @Override
    public void initView() {
        // Requires getView() to be non-null, which holds because this runs from onViewCreated.
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        if (appCompatActivity != null) {
            // Installing the layout toolbar as the support action bar makes getSupportActionBar
            // return it for the home-button setup below.
            appCompatActivity.setSupportActionBar((CalfToolBar) getView().findViewById(R.id.toolbar));
        }
        if (appCompatActivity != null) {
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        if (appCompatActivity != null) {
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setHomeButtonEnabled(true);
            }
        }


        final CalfToolBar calfToolBar = getView().findViewById(R.id.toolbar);
        // The title is null when there is no context.
        calfToolBar.setTitle(getContext() != null ? getContext().getString(R.string.total_years_of_experience) : null);

        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        // The adapter keeps this exact list and swapList later fills it in place, so no new
        // adapter is needed when data arrives.
        List<TotalYearsExpVo> totalYearsExpVoList = new ArrayList<>();

        totalYearsExperienceAdapter = new TotalYearsExperienceAdapter(context, totalYearsExpVoList);
        recyclerView.setAdapter(totalYearsExperienceAdapter);
        ((RecyclerView) getView().findViewById(R.id.recyclerView)).addItemDecoration(new DividerItemDecoration(getContext(), 1));
        ((RecyclerView) getView().findViewById(R.id.recyclerView)).setHasFixedSize(true);
        ((RecyclerView) getView().findViewById(R.id.recyclerView)).setItemAnimator(new DefaultItemAnimator());


        // With the current presenter, start() delivers data synchronously, before the skeleton
        // below exists. The 1200 ms delay in populateTotalYearsOfExp keeps the skeleton visible
        // for that long anyway.
        if (presenter != null) {
            presenter.start();
        }

        // The skeleton temporarily stands in for totalYearsExperienceAdapter on the RecyclerView,
        // showing 10 shimmering rows of row_total_years_exp_skeleton with a 1200 ms shimmer at a
        // 20-degree angle. Calling hide() puts the real adapter back.
        RecyclerViewSkeletonScreen.Builder skeletonBuilder = Skeleton.bind(recyclerView);
        skeletonBuilder.adapter(totalYearsExperienceAdapter);
        skeletonBuilder.load(R.layout.row_total_years_exp_skeleton);
        skeletonBuilder.shimmer(true);
        skeletonBuilder.angle(20);
        skeletonBuilder.frozen(false);
        skeletonBuilder.duration(1200);
        skeletonBuilder.count(10);
        skeletonScreen = skeletonBuilder.show();

    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        int id = item.getItemId();
        // Only the home item is handled; every item, home included, is also passed on to super.
        switch (id) {
            case android.R.id.home:
                if (getActivity() != null) {
                    // The home arrow behaves like the system back button, leaving this screen
                    // through the host activity.
                    getActivity().onBackPressed();
                }
        }
        return super.onOptionsItemSelected(item);


    }


    /**
     * Binds each TotalYearsExpVo to a row_total_years_exp row, showing its organisation name and
     * its experience text.
     */
    public final class TotalYearsExperienceAdapter extends RecyclerView.Adapter<TotalYearsExperienceAdapter.ViewHolder> {

        private final Context context;
        /**
         * This is the same list instance the caller passed in, so swapList also changes the
         * caller's list.
         */
        private final List<TotalYearsExpVo> totalYearsExpVoList;

        public TotalYearsExperienceAdapter(@NotNull Context context, @NotNull List<TotalYearsExpVo> totalYearsExpVoList) {
            this.context = context;
            this.totalYearsExpVoList = totalYearsExpVoList;
        }

        @Override
        public TotalYearsExperienceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_total_years_exp, parent, false);
            return new TotalYearsExperienceAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TotalYearsExperienceAdapter.ViewHolder holder, int position) {
            // position always falls within 0 and getItemCount() - 1, which is the current list
            // size.
            TotalYearsExpVo totalYearsExpVo = totalYearsExpVoList.get(position);
            holder.getTvOrganisationName().setText(totalYearsExpVo.getOrganistationName());
            // The experience value is set as display text, such as "2 Years", not formatted from a
            // number.
            holder.getTvExperience().setText(totalYearsExpVo.getTotalYearsExperience());
        }

        @Override
        public int getItemCount() {
            return totalYearsExpVoList.size();
        }

        /**
         * Looks up the two row TextViews once per inflated row, so binding does not repeat
         * findViewById while scrolling.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private View view;
            private TextView tvOrganisationName;
            private TextView tvExperience;

            public ViewHolder(@NotNull View itemView) {
                super(itemView);
                this.view = itemView;
                tvOrganisationName = view.findViewById(R.id.tvOrganisation);
                tvExperience = view.findViewById(R.id.tvExperience);
            }

            @NotNull
            public final View getView() {
                return view;
            }

            public final void setView(@NotNull View view) {
                this.view = view;
            }

            @NotNull
            public final TextView getTvOrganisationName() {
                return tvOrganisationName;
            }

            public final void setTvOrganisationName(@NotNull TextView tvOrganisationName) {
                this.tvOrganisationName = tvOrganisationName;
            }

            @NotNull
            public final TextView getTvExperience() {
                return tvExperience;
            }

            public final void setTvExperience(@NotNull TextView tvExperience) {
                this.tvExperience = tvExperience;
            }
        }

        public final void swapList(@NotNull final List<TotalYearsExpVo> totalYearsExpVos) {
            // Clear runs before addAll, so passing the adapter's own list as the argument leaves
            // it empty.
            totalYearsExpVoList.clear();
            totalYearsExpVoList.addAll(totalYearsExpVos);
            // Redraws every row, because the whole list may have changed.
            notifyDataSetChanged();
        }
    }
}
