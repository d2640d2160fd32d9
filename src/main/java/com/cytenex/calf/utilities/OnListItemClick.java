package com.cytenex.calf.utilities;

/**
 * A tap on a row of the LAP submission list.
 */
public interface OnListItemClick {
    void onLapListItemClick(int lapAnswerId, String date);
}
