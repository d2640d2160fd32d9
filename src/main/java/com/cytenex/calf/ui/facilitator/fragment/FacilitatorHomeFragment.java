/*
 * Hosts two facilitator tabs, courses and transition programs, backed by a ViewPager holding
 * FacilitatorCourseFragment and FacilitatorProgramFragment. onCreateView only inflates the layout
 * and keeps the root view. initView then shows the activity toolbar, builds both tabs, applies the
 * brand colour, creates the child fragments and links tab taps and page swipes in both directions.
 * Because initView reads the view field, it has to run after onCreateView.
 */
package com.cytenex.calf.ui.facilitator.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cytenex.calf.adapters.PageAdapter;
import com.cytenex.calf.ui.common.fragment.BaseFragment;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.licious_academy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This Fragment class use to navigate the screens based on tabs
 */
public class FacilitatorHomeFragment extends BaseFragment {

    /**
     * Activity captured in onCreate, used to read tab titles and branding settings.
     */
    private Context context;
    /**
     * Inflated root kept so that initView can find the tab layout and the pager.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalfLog.d("onCreate FacilitatorHomeFragment");
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CalfLog.d("onCreateView FacilitatorHomeFragment");
        // The layout and the tab and pager ids come from com.cytenex.calf.R, while the toolbar id
        // comes from com.cytenex.licious_academy.R.
        view = inflater.inflate(com.cytenex.calf.R.layout.fragment_facilitator_home, container, false);
        return view;
    }

    @Override
    public void initView() {
        CalfLog.d("InitView FacilitatorHomeFragment");
        // The toolbar lives in the host activity, so it is only touched while the fragment is
        // attached to one.
        if (getActivity() != null) {
            getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        }

        final TabLayout tabLayout = view.findViewById(com.cytenex.calf.R.id.tab_layout);
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText(context.getResources().getText(com.cytenex.calf.R.string.courses));
        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText(context.getResources().getText(com.cytenex.calf.R.string.transition_programs));
        tabLayout.addTab(secondTab);

        // Branding colours the tab bar with the brand colour code; Color.parseColor throws if that
        // string cannot be parsed.
        if (Helper.isAppBranding(context)) {
            tabLayout.setBackgroundColor(Color.parseColor(Helper.getBrandColorCode(context)));
        }


        FacilitatorCourseFragment courseFragment = new FacilitatorCourseFragment();
        FacilitatorProgramFragment programFragment = new FacilitatorProgramFragment();

        // List order must match tab order: index 0 is courses and index 1 is transition programs,
        // so a tab's position is also its page index.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(courseFragment);
        fragmentList.add(programFragment);

        final ViewPager viewPager = view.findViewById(com.cytenex.calf.R.id.view_pager);
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment.
        viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), fragmentList));
        // Swiping pages updates the selected tab; the listener below does the reverse and moves
        // the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The getPosition() value of the selected tab is used directly as the pager index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
}
