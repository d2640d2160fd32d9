// Stand-in for BigNerdRanch expandable-recycler-view's Parent (its served 3.0.0-RC1 builds on the
// old support library's RecyclerView, which is not served): a row that holds child rows.
package com.bignerdranch.expandablerecyclerview.model;

import java.util.List;

public interface Parent<C> {
    List<C> getChildList();

    boolean isInitiallyExpanded();
}
