package com.cytenex.calf.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.m_2;

import java.util.List;

/**
 * Pager adapter that serves a fixed list of fragments as tabs.
 */

public class PageAdapter extends m_2 {
    private List<Fragment> tabsList;

    public PageAdapter(i_2 fm, List<Fragment> tabsList) {
        super(fm);
        this.tabsList = tabsList;
    }

    @Override
    public int getCount() {
        return tabsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return tabsList.get(position);
    }
}
