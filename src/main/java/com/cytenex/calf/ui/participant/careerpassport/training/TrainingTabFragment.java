/*
 * Hosts the training screen: a toolbar with an up button and two tabs, conducted and attended,
 * tied to a ViewPager whose pages are child fragments. initView runs from onViewCreated; it
 * installs the toolbar as the activity's action bar, adds the tabs, builds the page list in the
 * same order, and links tabs and pager in both directions. Up presses reach onOptionsItemSelected
 * because onActivityCreated enables the options menu, and they become a back press on the host
 * activity.
 */
package com.cytenex.calf.ui.participant.careerpassport.training;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cytenex.calf.R;
import com.cytenex.calf.adapters.PageAdapter;
import com.cytenex.calf.utilities.CalfToolBar;

import java.util.ArrayList;

/**
 * A [TrainingTabFragment] this Class shows the details of Training
 */
public final class TrainingTabFragment extends Fragment {

    /**
     * newInstance creates the fragment with no arguments.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final TrainingTabFragment newInstance() {
            return new TrainingTabFragment();
        }
    }

    /**
     * Inflates the shared layout holding toolbar, tabLayoutExaminationDetail and viewPager, which
     * initView looks up by id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.viewpager_with_toolbar_common, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {

        // Requires an AppCompatActivity host, since the toolbar is installed as its support action
        // bar.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null)
            appCompatActivity.setSupportActionBar((CalfToolBar) getView().findViewById(R.id.toolbar));

        if (appCompatActivity != null) {
            // Enabling both display-home-as-up and the home button makes the arrow clickable; its
            // clicks arrive as android.R.id.home in onOptionsItemSelected.
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null)
                supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (appCompatActivity != null) {
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null)
                supportActionBar.setHomeButtonEnabled(true);
        }

        Toolbar toolbar = (CalfToolBar) getView().findViewById(R.id.toolbar);
        Context context = getContext();
        // The title is left null when the fragment has no context.
        toolbar.setTitle(context != null ? context.getString(R.string.training) : null);


        TabLayout tabLayoutExaminationDetail = (TabLayout) getView().findViewById(R.id.tabLayoutExaminationDetail);
        // Tab order fixes the page mapping: tab 0 is conducted and tab 1 is attended, matching the
        // order of the fragments list built below.
        TabLayout.Tab conductedTab = tabLayoutExaminationDetail.newTab();
        conductedTab.setText(getResources().getString(R.string.training_conducted));
        tabLayoutExaminationDetail.addTab(conductedTab);

        TabLayout.Tab attendedTab = tabLayoutExaminationDetail.newTab();
        attendedTab.setText(getResources().getText(R.string.training_attended));
        tabLayoutExaminationDetail.addTab(attendedTab);

        TrainingConductedFragment trainingConductedFragment = TrainingConductedFragment.Companion.newInstance();
        Fragment trainingAttendedFragment = TrainingAttendedFragment.Companion.newInstance();

        // Arguments are set before the fragment is handed to the pager, as Android requires
        // setArguments to be called before the fragment is added.
        Bundle bundle = new Bundle();
        bundle.putBoolean("OnlyAttended", false);
        trainingAttendedFragment.setArguments(bundle);


        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(trainingConductedFragment);
        fragments.add(trainingAttendedFragment);

        FragmentActivity activity = getActivity();
        // The page fragments are held by this fragment's child fragment manager.
        FragmentManager fragmentManager = getChildFragmentManager();
        // Pages are shown in list order, so index i in fragments must match tab position i.
        PageAdapter pageAdapter = new PageAdapter(fragmentManager, fragments);
        ViewPager viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        viewPager.setAdapter(pageAdapter);

        // Swiping the pager selects the matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutExaminationDetail));
        tabLayoutExaminationDetail.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping a tab moves the pager to the same index; the pager is looked up again from
            // the root view, which exists while the tabs are on screen.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ViewPager pager = (ViewPager) TrainingTabFragment.this.getView().findViewById(R.id.viewPager);
                pager.setCurrentItem(tab.getPosition());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment receives no menu callbacks, including the up arrow.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up becomes a back press on the host; the super result is still returned, so the item is
        // not reported as consumed here.
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
