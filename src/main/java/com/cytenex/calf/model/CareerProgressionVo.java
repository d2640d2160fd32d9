/*
 * Holds one top-level career-progression group for the expandable list: id, title, status,
 * percentage, progress and its CareerProgressChildVo children. The list widget reads the children
 * through getChildList and starts each group collapsed. Setters for the title, status and child
 * list throw on null, so these fields stay non-null after construction; the number fields have no
 * checks.
 */
package com.cytenex.calf.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Is a Parent of CareerProgressChildVo, so the group's rows are nodes that can hold further
 * children.
 */
public final class CareerProgressionVo implements Parent<CareerProgressChildVo> {
    private int cpId;
    private String title = "";
    private String status = "";
    private ArrayList<CareerProgressChildVo> childList = new ArrayList<>();
    /**
     * Stored apart from progress; neither value is computed from the other in this class.
     */
    private int percentage;
    private double progress;

    public CareerProgressionVo() {
    }

    public final ArrayList<CareerProgressChildVo> getChildList() {
        return childList;
    }

    public final int getCpId() {
        return cpId;
    }

    public final int getPercentage() {
        return percentage;
    }

    public final double getProgress() {
        return progress;
    }

    public final String getStatus() {
        return status;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every group is shown collapsed at first.
        return false;
    }

    public final void setChildList(ArrayList<CareerProgressChildVo> arrayList) {
        // Throws if given null, so getChildList never returns null for a list set through this
        // method.
        Intrinsics.checkParameterIsNotNull(arrayList, "<set-?>");
        childList = arrayList;
    }

    public final void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public final void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public final void setProgress(double progress) {
        this.progress = progress;
    }

    public final void setStatus(String status) {
        Intrinsics.checkParameterIsNotNull(status, "<set-?>");
        this.status = status;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }
}
