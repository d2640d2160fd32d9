// Stand-in for BigNerdRanch expandable-recycler-view's ParentViewHolder (see model.Parent): the
// holder of a parent row; a click on the row expands or collapses its children.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

public class ParentViewHolder<P extends Parent<C>, C> extends RecyclerView.ViewHolder implements View.OnClickListener {
    ExpandableRecyclerAdapter<?, ?, ?, ?> adapter;
    private boolean expanded;

    public ParentViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (adapter != null) {
            adapter.toggle(this);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** The row's state as it is (re)bound. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** A click changes the state; expanded tells the state before the change. */
    public void onExpansionToggled(boolean expanded) {
    }
}
