/*
 * Feeds a view pager its pages straight from a caller-supplied fragment list, in list order.
 */
package com.cytenex.calf.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter that serves a fixed list of fragments as tabs.
 */

public class PageAdapter extends FragmentPagerAdapter {
    private List<Fragment> tabsList;

    public PageAdapter(FragmentManager fm, List<Fragment> tabsList) {
        super(fm);
        this.tabsList = tabsList;
    }

    @Override
    public int getCount() {
        return tabsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to getCount() minus one, so they index the list directly.
        return tabsList.get(position);
    }
}
