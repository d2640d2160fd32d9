// Stand-in for BigNerdRanch expandable-recycler-view's ExpandableRecyclerAdapter (see
// model.Parent): lists each parent, followed by its children while it is expanded.
package com.bignerdranch.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;
    private final List<P> parentList;
    private final Set<P> expandedParents = Collections.newSetFromMap(new IdentityHashMap<P, Boolean>());

    public ExpandableRecyclerAdapter(@NonNull List<P> parentList) {
        this.parentList = parentList;
        for (P parent : parentList) {
            if (parent.isInitiallyExpanded()) {
                expandedParents.add(parent);
            }
        }
    }

    public abstract PVH onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(@NonNull PVH parentViewHolder, int parentPosition, @NonNull P parent);

    public abstract void onBindChildViewHolder(@NonNull CVH childViewHolder, int parentPosition, int childPosition, @NonNull C child);

    /** {parent index, child index or -1 for the parent row itself} of a row. */
    private int[] locate(int position) {
        int row = 0;
        for (int i = 0; i < parentList.size(); i++) {
            if (row == position) {
                return new int[]{i, -1};
            }
            row++;
            P parent = parentList.get(i);
            if (expandedParents.contains(parent)) {
                int children = parent.getChildList().size();
                if (position < row + children) {
                    return new int[]{i, position - row};
                }
                row += children;
            }
        }
        throw new IndexOutOfBoundsException("No row " + position);
    }

    @Override
    public int getItemCount() {
        int count = parentList.size();
        for (P parent : parentList) {
            if (expandedParents.contains(parent)) {
                count += parent.getChildList().size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH holder = onCreateParentViewHolder(viewGroup, viewType);
            holder.adapter = this;
            return holder;
        }
        return onCreateChildViewHolder(viewGroup, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        P parent = parentList.get(location[0]);
        if (location[1] < 0) {
            ((PVH) holder).setExpanded(expandedParents.contains(parent));
            onBindParentViewHolder((PVH) holder, location[0], parent);
        } else {
            onBindChildViewHolder((CVH) holder, location[0], location[1], parent.getChildList().get(location[1]));
        }
    }

    void toggle(ParentViewHolder<?, ?> holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        P parent = parentList.get(locate(position)[0]);
        boolean expanded = expandedParents.contains(parent);
        holder.onExpansionToggled(expanded);
        if (expanded) {
            expandedParents.remove(parent);
        } else {
            expandedParents.add(parent);
        }
        notifyDataSetChanged();
    }
}
