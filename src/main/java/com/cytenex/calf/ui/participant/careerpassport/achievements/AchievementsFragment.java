/*
 * Shows a paged list of achievements for the section whose id arrives in the "cpId" argument, with
 * a shimmer skeleton until the first page is drawn. onCreate creates the presenter and reads the
 * section id. onViewCreated resets the page counter, attaches the view and runs initView, which
 * builds the toolbar, list, skeleton and scroll listener and then requests page 1 through
 * callAsync. The presenter answers through populateAchievementsList, which hides the skeleton,
 * chooses between the list and the no-data text, appends the rows and advances the page. Scrolling
 * near the end shows the footer progress bar and calls callAsync again for the next page.
 */
package com.cytenex.calf.ui.participant.careerpassport.achievements;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.AchievementsVo;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.PreferenceHelper;
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class AchievementsFragment extends Fragment implements AchievementsContract.View {
    public static final Companion Companion = new Companion();
    private AchievementsContract.Presenter presenter;
    private AchievementsAdapter achievementsAdapter;
    /**
     * Sent as section_id with every request. It stays empty when the fragment has no arguments, as
     * with Companion.newInstance.
     */
    private String sectionId = "";
    /**
     * One-based page number sent with each request. Only populateAchievementsList advances it, so
     * a failed request leaves it unchanged.
     */
    private int page = 1;
    private SkeletonScreen skeletonScreen;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_recyclerview_toolbar, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag the fragment is not offered menu events, and the home case in
        // onOptionsItemSelected would never run.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView builds a fresh, empty adapter for each new view, so paging has to start again
        // from page 1 to match it.
        page = 1;
        if (presenter != null) presenter.attachView(this);
        initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (presenter == null)
            presenter = new AchievementsPresenter();
        // Attached here and in onViewCreated, detached in onDestroyView. A response that arrives after that is
        // dropped by the presenter's null checks.
        if (presenter != null) presenter.attachView(this);

        if (getArguments() != null) {
            // Bundle.getString with a default returns "" when the key is absent, so requireNonNull
            // does not throw here.
            sectionId = Objects.requireNonNull(getArguments() != null ? getArguments().getString("cpId", "") : null);
        }
    }

    @Override
    public void initView() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Relies on getView() being non-null, as it is when initView is called from onViewCreated.
        com.cytenex.calf.utilities.CalfToolBar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(getContext() != null ? getContext().getString(R.string.achievements_initiatives) : null);
        // The toolbar becomes the action bar so that its up arrow arrives as android.R.id.home in
        // onOptionsItemSelected.
        if (activity != null) activity.setSupportActionBar(getView().findViewById(R.id.toolbar));
        if (activity != null && activity.getSupportActionBar() != null) { activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true); }
        if (activity != null && activity.getSupportActionBar() != null) { activity.getSupportActionBar().setHomeButtonEnabled(true); }


        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        if(recyclerView != null) recyclerView.setLayoutManager(manager);
        // The adapter owns this list and appends every page to it, so it must start out empty.
        achievementsAdapter = new AchievementsAdapter(Objects.requireNonNull(getContext()), new ArrayList<>());
        if(recyclerView != null) recyclerView.setAdapter(achievementsAdapter);
        if(recyclerView != null) recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                RecyclerView.VERTICAL));
        if(recyclerView != null) recyclerView.setHasFixedSize(true);
        if(recyclerView != null) recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The skeleton puts 20 placeholder rows of the skeleton layout on the same RecyclerView
        // until hide() is called in populateAchievementsList, which hands the list back to
        // achievementsAdapter.
        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind((RecyclerView) getView().findViewById(R.id.recyclerView));
        builder.adapter(achievementsAdapter);
        builder.load(R.layout.row_achievements_skeleton);
        builder.shimmer(true);
        builder.angle(20);
        builder.frozen(false);
        builder.duration(1200);
        builder.count(20);
        skeletonScreen = builder.show();

        // Calls onScrolledToEnd when the list is scrolled close to its last loaded item.
        Function2<RecyclerView, Function0<Unit>, Unit> addOnScrolledToEnd = new Function2<RecyclerView, Function0<Unit>, Unit>() {
            @Override
            public Unit invoke(RecyclerView target, Function0<Unit> onScrolledToEnd) {
                target.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // Starts as true, so no load is triggered until the first page has made the
                    // item count larger than previousTotal, which starts at 0.
                    private boolean loading = true;
                    // Number of items from the end at which the next page is requested. With
                    // per_page at 10, the request fires once about half of the last page is in
                    // view.
                    private int visibleThreshold = 5;
                    private int previousTotal;

    public final int getVisibleThreshold() {
                    return this.visibleThreshold;
                }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        int visibleItemCount = manager.getChildCount();
                        int totalItemCount = manager.getItemCount();
                        int firstVisibleItem = manager.findFirstVisibleItemPosition();

                        // Example: the first page brings 10 items, so totalItemCount is 10 and
                        // previousTotal is 0. loading becomes false and previousTotal becomes 10,
                        // which re-arms the trigger.
                        if (loading) {
                            if (totalItemCount > previousTotal) {
                                loading = false;
                                previousTotal = totalItemCount;
                            }
                        }

                        // Example: with 20 items and 6 visible, the first visible position 8 gives
                        // 14 <= 13, which is false, while position 9 gives 14 <= 14, which is true
                        // and loads the next page. loading then stays true until the item count
                        // grows again, so an empty or failed page triggers no further loads.
                        if (!loading && (totalItemCount - visibleItemCount)
                                <= (firstVisibleItem + visibleThreshold)) {
                            onScrolledToEnd.invoke();
                            loading = true;
                        }
                    }

    public final void setVisibleThreshold(int visibleThreshold) {
                    this.visibleThreshold = visibleThreshold;
                }
                });
                return Unit.INSTANCE;
            }
        };
        // Zero-argument callback handed to the scroll listener. Each call shows the footer spinner
        // and requests the page that page now holds.
        final class ShowProgressOnScrollEnd extends Lambda implements Function0 {
            ShowProgressOnScrollEnd(int arity) {
                super(arity);
            }


            public final void showProgressAndLoad() {
                ProgressBar pbViewMore = getView().findViewById(R.id.pbViewMore);
                if(pbViewMore != null) pbViewMore.setVisibility(View.VISIBLE);
                callAsync();
            }

            @Override
            public Object invoke() {
                showProgressAndLoad();
                return Unit.INSTANCE;
            }
        }
        // Infinite scrolling is wired only when the layout has a recyclerView.
        if (recyclerView != null) addOnScrolledToEnd.invoke(recyclerView, new ShowProgressOnScrollEnd(0));

        // First request. page is 1 here because onViewCreated reset it.
        callAsync();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back button. The result of super is still returned
                // for every item.
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showToast(int message, int type) {
        if (getView() != null) {
            com.cytenex.calf.utilities.ViewExtKt.showToast(getView(), message, type);
        }
    }

    @Override
    public void showProgressBar() {
        // A progress indicator appears only when the host is a BaseActivity. Any other host makes
        // this call do nothing, and likewise for hideProgressBar.
        com.cytenex.calf.ui.common.activity.BaseActivity activity = (com.cytenex.calf.ui.common.activity.BaseActivity) (getContext() instanceof com.cytenex.calf.ui.common.activity.BaseActivity ? getContext() : null);
        if (activity != null) activity.showProgress();
    }

    @Override
    public void hideProgressBar() {
        com.cytenex.calf.ui.common.activity.BaseActivity activity = (com.cytenex.calf.ui.common.activity.BaseActivity) (getContext() instanceof com.cytenex.calf.ui.common.activity.BaseActivity ? getContext() : null);
        if (activity != null) activity.hideProgress();
    }

    @Override
    public void showAlert(@NonNull String message) {
        if (getView() != null) {
            com.cytenex.calf.utilities.ViewExtKt.showAlert(getView(), message);
        }
    }

    @Override
    public void showAlert(int message) {
        if (getView() != null) {
            com.cytenex.calf.utilities.ViewExtKt.showAlert(getView(), message);
        }
    }

    @NonNull
    @Override
    public String getAppToken() {
        // Throws if no app token has been stored.
        return Objects.requireNonNull(PreferenceHelper.INSTANCE
                .getString(Objects.requireNonNull(getContext()), PreferenceKey.AppToken.name()));
    }

    @Override
    public void populateAchievementsList(@NonNull List<AchievementsVo> achievementsList) {
        if (skeletonScreen != null)
            skeletonScreen.hide();

        // The no-data text appears only when page 1 comes back empty. An empty later page keeps
        // the rows already loaded visible.
        if (achievementsList.isEmpty() && page == 1) {
            RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
            if(recyclerView != null) recyclerView.setVisibility(View.GONE);
            TextView tvNoDataFound = getView().findViewById(R.id.tvNoDataFound);
            if(tvNoDataFound != null) tvNoDataFound.setVisibility(View.VISIBLE);
        } else {
            RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
            if(recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
            TextView tvNoDataFound = getView().findViewById(R.id.tvNoDataFound);
            if(tvNoDataFound != null) tvNoDataFound.setVisibility(View.GONE);
        }

        // swapList appends this page to the rows already shown rather than replacing them.
        if (achievementsAdapter != null) achievementsAdapter.swapList(achievementsList);
        ProgressBar pbViewMore = getView().findViewById(R.id.pbViewMore);
        if(pbViewMore != null) pbViewMore.setVisibility(View.GONE);
        // Incremented after every response that reaches this method, including an empty one.
        page++;
    }

    @NonNull
    @Override
    public NetworkService getNetworkService() {
        return com.cytenex.calf.utilities.retrofit.NetworkFactory.Companion.getNetworkService(Objects.requireNonNull(getContext()));
    }

    private void callAsync() {
        HashMap<String, String> parameters = new HashMap<>();
        // callAsync throws if no app token is stored, before the presenter is reached.
        String token = PreferenceHelper.INSTANCE.getString(Objects.requireNonNull(getContext()), PreferenceKey.AppToken.name());
        parameters.put("token", Objects.requireNonNull(token));
        parameters.put("section_id", sectionId);
        parameters.put("page", String.valueOf(page));
        // Ten rows per page. The scroll listener's threshold of 5 is measured against this.
        parameters.put("per_page", String.valueOf(10));
        if(presenter != null) presenter.getAchievementsList(parameters);
    }

    /**
     * Row adapter over a list that only grows: rows are appended through swapList and never
     * removed.
     */
    public final class AchievementsAdapter extends RecyclerView.Adapter<AchievementsAdapter.ViewHolder> {

        @NonNull
        private final Context context;

        @NonNull
        private final List<AchievementsVo> achievementsList;

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvDate;

            private TextView tvAchievement;


            @NonNull
            private View view;

            public ViewHolder(@NonNull View view) {
                super(view);
                this.view = view;
                this.tvDate = view.findViewById(com.cytenex.licious_academy.R.id.tvDate);
                this.tvAchievement = this.view.findViewById(R.id.tvAchievement);
            }

            public final void setTvDate(@NonNull TextView tvDate) {
                this.tvDate = tvDate;
            }

            public final void setTvAchievement(@NonNull TextView tvAchievement) {
                this.tvAchievement = tvAchievement;
            }

            public final void setView(@NonNull View view) {
                this.view = view;
            }

            public final TextView getTvDate() {
                return this.tvDate;
            }

            public final TextView getTvAchievement() {
                return this.tvAchievement;
            }

            public final View getView() {
                return this.view;
            }
        }

        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            AchievementsVo achievementsVo = achievementsList.get(position);
            // The date is set only when present. Otherwise the row's date view is cleared.
            if (!(achievementsVo.getDate() == null || achievementsVo.getDate().length() == 0) && !StringsKt.equals(achievementsVo.getDate(), "0000-00-00", false)) {
                try {
                    // Converts the stored year-month-day form into a day, short month name and
                    // year form.
                    String date = Helper.parseDate(achievementsVo.getDate(), "yyyy-MM-dd", "dd-MMM-yyyy");
                    holder.getTvDate().setText(date);
                } catch (Exception e) {
                    // If parsing fails, the exception is printed and this row's date view keeps
                    // whatever text it already had.
                    e.printStackTrace();
                }
            } else {
                holder.getTvDate().setText("");
            }
            holder.getTvAchievement().setText(achievementsVo.getDescription());
        }

        public final void swapList(@NonNull List<AchievementsVo> totalYearsExpVoList) {
            achievementsList.addAll(totalYearsExpVoList);
            // Redraws every row, not only the appended ones.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AchievementsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_achievements_initiatives, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return achievementsList.size();
        }

        public AchievementsAdapter(@NonNull Context context, @NonNull List<AchievementsVo> achievementsList) {
            super();
            this.context = context;
            this.achievementsList = achievementsList;
        }
    }

    public static final class Companion {
        /**
         * Creates the fragment without arguments, so sectionId stays empty.
         */
        public final AchievementsFragment newInstance() {
            return new AchievementsFragment();
        }

        private Companion() {
        }
    }
}
