/*
 * Shows one performance feedback entry: header fields from a parcelable in the arguments, an HTML
 * body in a WebView and a list of KPI rows. onCreate creates and attaches a
 * PerformanceDetailPresenter and reads the arguments; onViewCreated attaches it again and calls
 * initView, which builds the toolbar, WebView, header fields and KPI list, then asks the presenter
 * for the detail with the stored token and the cpId. The presenter calls back into the view
 * methods here; populatePerformanceFeedbackDetail fills the WebView and list, then reveals the
 * detail container and hides progress after one second. onDestroyView detaches the presenter, so
 * responses that arrive later make no view calls.
 */
package com.cytenex.calf.ui.participant.careerpassport.performancefeedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.KPI;
import com.cytenex.calf.model.PerformanceManagerFeedback;
import com.cytenex.calf.model.PerformanceManagerFeedbackDetail;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.PreferenceHelper;
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey;
import com.cytenex.calf.utilities.ViewExtKt;
import com.cytenex.calf.utilities.retrofit.NetworkFactory;
import com.cytenex.calf.utilities.retrofit.NetworkService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PerformanceDetailFragment extends Fragment implements PerformanceDetailContract.View {
    /**
     * The factory returns a fragment with no arguments, so "cpId", "Title" and
     * "PerformanceFeedback" have to be set on it; without them sectionId stays empty, the title is
     * null and the rating step in initView throws.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private KPIAdapter kpiAdapter;
    private PerformanceDetailContract.Presenter presenter;
    /**
     * View type codes returned by getItemViewType and matched by the switch in onCreateViewHolder:
     * 0 is the header, 1 a KPI row.
     */
    private final int typeHeader = 0;
    private final int typeItem = 1;
    /**
     * Sent as "performance_id"; set from the "cpId" argument in onCreate and empty if that never
     * runs.
     */
    private String sectionId = "";
    /**
     * Summary shown in the header fields and rating bar; null when no "PerformanceFeedback"
     * parcelable was passed.
     */
    private PerformanceManagerFeedback performanceManagerFeedback;

    public static final class Companion {
        public final PerformanceDetailFragment newInstance() {
            return new PerformanceDetailFragment();
        }

        private Companion() {
        }

        /**
         * Takes the Kotlin default-constructor marker for the static Companion field above and
         * only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    @Override
    public String getAppToken() {
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        // Throws NullPointerException if the fragment has no context or no token is stored under
        // the AppToken key name.
        String appToken = PreferenceHelper.INSTANCE.getString(context, PreferenceKey.AppToken.name());
        if (appToken == null) {
            Intrinsics.throwNpe();
        }

        return appToken;
    }

    @Override
    public NetworkService getNetworkService() {
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        // Looked up through NetworkFactory on every call with the current context; the presenter
        // calls this when it starts a request.
        NetworkService networkService = NetworkFactory.Companion.getNetworkService(context);
        return networkService;
    }

    @Override
    public void hideProgressBar() {
        Context context = this.getContext();
        // Progress belongs to the hosting BaseActivity; under any other host both progress methods
        // do nothing.
        BaseActivity activity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (activity != null) {
            activity.hideProgress();
        }

    }

    @Override
    public void initView() {
        AppCompatActivity activity = (AppCompatActivity) this.getActivity();
        String title = null;
        if (getArguments() != null) {
            // Without arguments the title stays null.
            title = getArguments().getString("Title", "");
        }

        ((Toolbar) getView().findViewById(R.id.toolbar)).setTitle(title);

        if (activity != null) {
            // The toolbar becomes the support action bar so the up arrow enabled below appears and
            // its home item reaches onOptionsItemSelected.
            activity.setSupportActionBar((CalfToolBar) getView().findViewById(R.id.toolbar));
        }

        if (activity != null) {
            ActionBar sActionBar = activity.getSupportActionBar();
            if (sActionBar != null) {
                sActionBar.setDisplayHomeAsUpEnabled(true);
                sActionBar.setDisplayShowHomeEnabled(true);
            }
        }

        // Third-party cookies, JavaScript and DOM storage are set up here, before
        // populatePerformanceFeedbackDetail loads any HTML.
        CookieManager.getInstance().setAcceptThirdPartyCookies((WebView) getView().findViewById(R.id.webView), true);
        WebView webView = (WebView) getView().findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WebSettings webSettings1 = webView.getSettings();
        webSettings1.setDomStorageEnabled(true);

        TextView ldsPeriodOfReview = (TextView) getView().findViewById(R.id.tvLdsPeriodOfReview);
        // Each header field is filled only if the layout contains it; with no summary the field
        // gets null text.
        if (ldsPeriodOfReview != null) {
            ldsPeriodOfReview.setText(performanceManagerFeedback != null ? performanceManagerFeedback.getLdsPeriodReview() : null);
        }

        TextView grade = (TextView) getView().findViewById(R.id.tvGrade);
        if (grade != null) {
            grade.setText(performanceManagerFeedback != null ? performanceManagerFeedback.getGrade() : null);
        }

        TextView designation = (TextView) getView().findViewById(R.id.tvDesignation);
        if (designation != null) {
            designation.setText(performanceManagerFeedback != null ? performanceManagerFeedback.getDesignation() : null);
        }

        TextView pPeriodFeedback = (TextView) getView().findViewById(R.id.tvPeriod);
        if (pPeriodFeedback != null) {

            pPeriodFeedback.setText(performanceManagerFeedback != null ? performanceManagerFeedback.getPeriodReview() : null);
        }

        RatingBar ratingBar = (RatingBar) getView().findViewById(R.id.ratingBar);
        if (ratingBar != null) {
            // Unlike the text fields, the rating needs the summary: with a rating bar in the
            // layout and no summary this throws NullPointerException.
            Float rating = performanceManagerFeedback != null ? (Float) (float) performanceManagerFeedback.getLdsRating() : null;
            if (rating == null) {
                Intrinsics.throwNpe();
            }
            ratingBar.setRating(rating);
        }

        ((RecyclerView) getView().findViewById(R.id.recyclerView)).setHasFixedSize(true);
        // A vertical, non-reversed list with dividers; setHasFixedSize above tells RecyclerView
        // that adapter changes do not change its own size.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(), 1));
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        KPI kpi = new KPI();
        // Placeholder at position 0, rendered as the header row
        kpi.setId(-1);
        List<KPI> kpiList = new ArrayList<>();
        // The adapter keeps this same list object, so the server's KPIs are appended after the
        // placeholder; three KPIs give four rows, with positions 1 to 3 as KPI rows.
        kpiList.add(0, kpi);
        kpiAdapter = new KPIAdapter(kpiList);
        RecyclerView adapterRecyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        adapterRecyclerView.setAdapter(kpiAdapter);
        HashMap<String, String> parameters = new HashMap<>();
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        // The token is read directly rather than through getAppToken, with the same null rule.
        String appToken = PreferenceHelper.INSTANCE.getString(context, PreferenceKey.AppToken.name());
        if (appToken == null) {
            Intrinsics.throwNpe();
        }
        parameters.put("token", appToken);
        // The presenter shows progress and sends these two values; the response comes back through
        // populatePerformanceFeedbackDetail or the alert and toast methods.
        parameters.put("performance_id", sectionId);
        if (presenter != null) {
            presenter.getPerformanceDetail(parameters);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed for onOptionsItemSelected to receive the toolbar's home item.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created once per fragment instance; onViewCreated attaches it again
        // because onDestroyView detaches it each time the view is torn down.
        if (presenter == null) {
            presenter = new PerformanceDetailPresenter();
        }

        if (presenter != null) {
            presenter.attachView(this);
        }

        if (this.getArguments() != null) {
            Bundle arguments = this.getArguments();
            // getString with a default returns "" when the key is missing, so sectionId becomes
            // empty rather than null.
            String cpId = arguments != null ? arguments.getString("cpId", "") : null;
            if (cpId == null) {
                Intrinsics.throwNpe();
            }

            this.sectionId = cpId;

            if (arguments != null) {
                // Null when nothing was passed; initView accepts that for the text fields but not
                // for the rating.
                PerformanceManagerFeedback performanceFeedback = arguments.getParcelable("PerformanceFeedback");

                this.performanceManagerFeedback = performanceFeedback;
            } else {
                this.performanceManagerFeedback = null;
            }
        }

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.performance_feedback_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        View root = this.getView();
        // getView may already be null here, so the WebView is looked up only through a non-null
        // root.
        WebView webView = root != null ? (WebView) root.findViewById(R.id.webView) : null;
        if (webView != null) {
            webView.destroy();
        }

    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Detaching first makes the presenter's callback skip every view call for responses
            // that arrive after the view is gone.
            presenter.detachView();
        }

        View root = this.getView();
        WebView webView = root != null ? (WebView) root.findViewById(R.id.webView) : null;
        if (webView != null) {
            // The WebView is destroyed while the view hierarchy still exists, before super clears
            // it.
            webView.destroy();
        }

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in initView; it acts like the back button, and the event is
        // still passed to super.
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        WebView webView = (WebView) getView().findViewById(R.id.webView);
        if (webView != null) {
            // Pausing the WebView with the fragment suspends its extra processing, such as
            // JavaScript timers, until onResume resumes it.
            webView.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView = (WebView) getView().findViewById(R.id.webView);
        if (webView != null) {
            webView.onResume();
        }

    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaches again after any earlier onDestroyView, so a recreated view receives responses.
        presenter.attachView(this);
        this.initView();
    }

    @Override
    public void populatePerformanceFeedbackDetail(PerformanceManagerFeedbackDetail performanceManagerFeedbackDetail) {
        String htmlContent = performanceManagerFeedbackDetail.getHtmlContent();
        RecyclerView rvKPI;
        WebView webView = (WebView) getView().findViewById(R.id.webView);
        if (webView != null) {
            // Base64 keeps characters such as '#' and '%' in the HTML from being read as URL
            // syntax by loadData, and the charset in the MIME type decodes the UTF-8 bytes
            // correctly.
            webView.loadData(Base64.encodeToString(htmlContent.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
        }

        // An empty KPI list hides the whole RecyclerView, header row included; otherwise the KPIs
        // are appended after the header placeholder.
        if (performanceManagerFeedbackDetail.getKpi().isEmpty()) {
            rvKPI = (RecyclerView) getView().findViewById(R.id.recyclerView);
            if (rvKPI != null) {
                rvKPI.setVisibility(View.GONE);
            }
        } else if (kpiAdapter != null) {
            kpiAdapter.swapList(performanceManagerFeedbackDetail.getKpi());
        }

        // The no-argument Handler posts to the calling thread's Looper.
        Handler handler = new Handler();
        Runnable showDetail = new Runnable() {
            @Override
            public final void run() {
                View root = PerformanceDetailFragment.this.getView();
                LinearLayout detailContainer = root != null ? (LinearLayout) root.findViewById(R.id.detailContainer) : null;
                if (detailContainer != null) {
                    detailContainer.setVisibility(View.VISIBLE);
                }

                PerformanceDetailFragment.this.hideProgressBar();
            }
        };

        // On success the presenter does not hide progress, so it stays up until this one-second
        // delay ends; the Runnable re-reads getView, so a view destroyed in the meantime is
        // skipped.
        handler.postDelayed(showDetail, 1000L);
    }

    @Override
    public void showAlert(int message) {
        // Alerts and toasts need the root view; while getView is null they are dropped.
        View view = this.getView();
        if (view != null) {
            ViewExtKt.showAlert(view, message);
        }

    }

    @Override
    public void showAlert(String message) {
        View view = this.getView();
        if (view != null) {
            ViewExtKt.showAlert(view, message);
        }

    }

    @Override
    public void showProgressBar() {
        Context context = this.getContext();
        BaseActivity activity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (activity != null) {
            activity.showProgress();
        }

    }

    @Override
    public void showToast(int message,
                          int duration) {
        View view = this.getView();
        if (view != null) {
            ViewExtKt.showToast(view, message, duration);
        }

    }

    /**
     * Adapter over a list whose index 0 is the header placeholder; as an inner class it reads
     * typeHeader and typeItem from the fragment.
     */
    public final class KPIAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<KPI> kpiList;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            RecyclerView.ViewHolder holder;
            View v;
            switch (viewType) {
                case 0:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_performance_detail_header, parent, false);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and the
                    // content's height.
                    v.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                    holder = new HeaderViewHolder(v);
                    break;
                case 1:
                // Any unknown view type also falls through to a KPI row.
                default:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_performance_detail, parent, false);
                    v.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                    holder = new ItemViewHolder(v);
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // A header is chosen only when index 0 holds the placeholder with id -1; a list
            // starting with a real KPI has no header row.
            return position == 0 && this.kpiList.get(position).getId() == -1 ? typeHeader : typeItem;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {
            // Header rows carry no per-item data, so only KPI rows are bound.
            if (holder instanceof ItemViewHolder) {
                KPI kpi = this.kpiList.get(position);
                // Both values get a percent sign by string concatenation; a value of 75 becomes
                // "75%".
                String percentage = kpi.getPercentangeAcheived() + "%";
                String rating = kpi.getRaging() + "%";
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.getTvKPI().setText(kpi.getKpi());
                itemHolder.getTvPercentage().setText(percentage);
                itemHolder.getTvRating().setText(rating);
                itemHolder.getTvManagerRemark().setText(kpi.getManagerFeedback());
            }

        }

        @Override
        public int getItemCount() {
            return this.kpiList.size();
        }

        /**
         * Adds to the current list instead of replacing it, keeping the placeholder first; each
         * call appends its whole input again, and notifyDataSetChanged redraws every row.
         */
        public final void swapList(List<KPI> storeDeptTrackerList) {
            this.kpiList.addAll(storeDeptTrackerList);
            this.notifyDataSetChanged();
        }

        public KPIAdapter(List<KPI> kpiList) {
            super();
            this.kpiList = kpiList;
        }

        /**
         * Header row holder; onBindViewHolder sets nothing on it.
         */
        public final class HeaderViewHolder extends RecyclerView.ViewHolder {
            private View view;

            public HeaderViewHolder(View view) {
                super(view);
                this.view = view;
            }

            public final View getView() {
                return this.view;
            }

            public final void setView(View view) {
                this.view = view;
            }
        }

        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvKPI;
            private final TextView tvPercentage;
            private final TextView tvRating;
            private final TextView tvManagerRemark;
            private View view;

            public final TextView getTvKPI() {
                return this.tvKPI;
            }

            public final TextView getTvPercentage() {
                return this.tvPercentage;
            }

            public final TextView getTvRating() {
                return this.tvRating;
            }

            public final TextView getTvManagerRemark() {
                return this.tvManagerRemark;
            }

            /**
             * The four text views are found once here, so onBindViewHolder only sets their text.
             */
            public ItemViewHolder(View view) {
                super(view);
                this.view = view;
                View found = this.view.findViewById(R.id.tvKPI);
                this.tvKPI = (TextView) found;
                found = this.view.findViewById(R.id.tvPercentage);
                this.tvPercentage = (TextView) found;
                found = this.view.findViewById(R.id.tvRating);
                this.tvRating = (TextView) found;
                found = this.view.findViewById(R.id.tvManagerRemark);
                this.tvManagerRemark = (TextView) found;
            }

            public final View getView() {
                return this.view;
            }

            public final void setView(View view) {
                this.view = view;
            }
        }
    }
}
