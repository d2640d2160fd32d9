/*
 * Binds a two-level expandable list where parents and children are both CareerProgressChildVo. It
 * inflates separate parent and child rows. Each row holder gets the shared callback and the
 * progression id so that row actions can reach the hosting activity.
 */
package com.cytenex.calf.ui.participant.careerprogression.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CareerProgressChildVo;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;

import java.util.List;

public final class CareerProgressionDetailAdapter
        extends ExpandableRecyclerAdapter<CareerProgressChildVo, CareerProgressChildVo, ParentCourseViewHolder, ChildCourseViewHolder> {

    private final Context context;
    /**
     * The same list object handed to the superclass; swapList mutates it in place rather than
     * replacing it.
     */
    private final List<CareerProgressChildVo> parentCourseList;
    private final CareerProgressionDetailCallback detailCallback;
    private final String cpId;

    public CareerProgressionDetailAdapter(Context context, List<CareerProgressChildVo> parentCourseList,
            CareerProgressionDetailCallback detailCallback, String cpId) {
        super(parentCourseList);
        this.context = context;
        this.parentCourseList = parentCourseList;
        this.detailCallback = detailCallback;
        this.cpId = cpId;
    }

    @Override
    public ParentCourseViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.parent_row, parentViewGroup, false);
        // Parent holders also need the context, which child holders do not get.
        return new ParentCourseViewHolder(itemView, context, detailCallback);
    }

    @Override
    public ChildCourseViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.child_row, childViewGroup, false);
        return new ChildCourseViewHolder(itemView, detailCallback);
    }

    @Override
    public void onBindChildViewHolder(ChildCourseViewHolder childViewHolder, int groupPosition, int childPosition, CareerProgressChildVo child) {
        // The progression id is the same for every row; only the item changes.
        childViewHolder.bind(child, cpId);
    }

    @Override
    public void onBindParentViewHolder(ParentCourseViewHolder parentViewHolder, int position, CareerProgressChildVo parentCourse) {
        parentViewHolder.bind(parentCourse, cpId);
    }

    /**
     * Clears and refills the existing list and then redraws all rows. Passing this same list
     * object in empties it before the copy, leaving the adapter empty.
     */
    public final void swapList(List<CareerProgressChildVo> parentList) {
        parentCourseList.clear();
        parentCourseList.addAll(parentList);
        notifyDataSetChanged();
    }
}
