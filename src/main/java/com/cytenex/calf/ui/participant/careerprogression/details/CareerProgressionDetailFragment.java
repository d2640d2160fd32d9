/*
 * Shows the details of one career progression: a collapsing header with its title, a circular
 * progress indicator with a percentage label, and a vertical list of its items. The host supplies
 * the fragment's arguments, and onAttach keeps the host activity as the item callback.
 * onViewCreated then calls initView, which reads the arguments and wires the toolbar, the list
 * adapter, the progress views and the app bar listener. The adapter exists only after initView, so
 * cancelCheckedState does nothing before the view is built.
 */
package com.cytenex.calf.ui.participant.careerprogression.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.viemo.CalfCollapsingToolBarLayout;
import com.cytenex.licious_academy.R;

import java.util.ArrayList;
import java.util.Objects;

public final class CareerProgressionDetailFragment extends Fragment {
    public static final Companion Companion = new Companion();
    private CareerProgressionDetailAdapter careerProgressionAdapter;
    private CalfCollapsingToolBarLayout collapsingToolbar;
    /**
     * Handed to the adapter in initView, so any row actions depend on what onAttach stored here.
     */
    private CareerProgressionDetailCallback detailCallback;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so that onOptionsItemSelected receives the up arrow press from the toolbar.
        setHasOptionsMenu(true);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(com.cytenex.calf.R.layout.fragment_career_progression_detail, container, false);
    }

    /**
     * Requires the arguments to carry a non-null parcelable list under BundleCareerProgression and
     * a cpId string, or requireNonNull throws while the view is being created. Title may be
     * absent, and percentage defaults to 0.
     */
    private void initView() {
        Bundle arguments = getArguments();
        ArrayList careerProgressionList = null;
        if (arguments != null) {
            careerProgressionList = arguments.getParcelableArrayList("BundleCareerProgression");
        }
        Objects.requireNonNull(careerProgressionList);
        final String title = arguments != null ? arguments.getString("Title") : null;
        String cpId = arguments != null ? arguments.getString("cpId") : null;
        int percentage = arguments != null ? arguments.getInt("percentage", 0) : 0;
        View rootView = Objects.requireNonNull(getView());
        final CalfToolBar toolbar = (CalfToolBar) rootView.findViewById(R.id.toolbar);
        collapsingToolbar = (CalfCollapsingToolBarLayout) rootView.findViewById(com.cytenex.calf.R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        collapsingToolbar.setTitle(title);

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar(toolbar);
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
            }
        }

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(com.cytenex.calf.R.id.recyclerView);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // onAttach runs before onViewCreated, so the callback is already set here if the host
        // implements it, and is otherwise null.
        careerProgressionAdapter = new CareerProgressionDetailAdapter(
                Objects.requireNonNull(getContext()),
                careerProgressionList,
                detailCallback,
                Objects.requireNonNull(cpId)
        );
        recyclerView.setAdapter(careerProgressionAdapter);

        ProgressBar circle_progress_bar = (ProgressBar) rootView.findViewById(com.cytenex.calf.R.id.circle_progress_bar_foreground);
        if (circle_progress_bar != null) {
            // With a maximum of 100 the percentage is read directly, so 40 fills 40% of the
            // circle; ProgressBar clamps larger values to 100.
            circle_progress_bar.setMax(100);
            circle_progress_bar.setProgress(percentage);  // Main Progress
        }
        // The animation is built with a start of 0 and an end of the percentage, and runs on the
        // bar for 1000 ms.
        Animation anim =
                new Helper.ProgressBarAnimation(circle_progress_bar, 0f, (float) percentage);
        anim.setDuration(1000);
        if (circle_progress_bar != null) {
            circle_progress_bar.startAnimation(anim);
        }
        TextView tvProgressValue = (TextView) rootView.findViewById(com.cytenex.calf.R.id.textViewCurriculumDetailsProgress);
        String strProgressValue = percentage + "%";
        if (tvProgressValue != null) {
            tvProgressValue.setText(strProgressValue);
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int maxScroll = appBarLayout.getTotalScrollRange();
                // Fraction of the header scrolled away: with a range of 200, an offset of -200
                // gives 1.0 and -150 gives 0.75. This local hides the fragment's percentage
                // argument.
                float percentage = Math.abs(verticalOffset) / (float) maxScroll;
                // The int cast yields 1 only when the header is fully collapsed, so the title
                // moves to the plain toolbar then and returns to the collapsing layout at any
                // partial expansion. A zero range gives 0/0f, which is NaN and casts to 0, so the
                // collapsing title stays.
                if ((int) percentage == 1) {
                    toolbar.setTitle(title);
                    collapsingToolbar.setTitle("");
                    collapsingToolbar.setTitleEnabled(false);
                } else {
                    toolbar.setTitle("");
                    collapsingToolbar.setTitle(title);
                    collapsingToolbar.setTitleEnabled(true);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that don't implement the callback are still accepted, and the field then stays
        // null.
        if (context instanceof CareerProgressionDetailCallback) {
            detailCallback = (CareerProgressionDetailCallback) context;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initView reports android.R.id.home and is handled as back; the
        // call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the adapter to rebind all rows; before initView has run the adapter is null and the
     * call does nothing.
     */
    public final void cancelCheckedState() {
        if (careerProgressionAdapter != null) {
            careerProgressionAdapter.notifyDataSetChanged();
        }
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Returns a fragment without arguments, so the caller must set a bundle with the keys
         * initView reads before the view is created.
         */
        public final CareerProgressionDetailFragment newInstance() {
            return new CareerProgressionDetailFragment();
        }
    }
}
