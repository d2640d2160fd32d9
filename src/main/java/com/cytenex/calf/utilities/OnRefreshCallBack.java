package com.cytenex.calf.utilities;

/**
 * A screen whose list is reloaded once a change it asked for (a comment, a vote) has been saved.
 */
public interface OnRefreshCallBack {
    void notifyDataSetChanged();
}
