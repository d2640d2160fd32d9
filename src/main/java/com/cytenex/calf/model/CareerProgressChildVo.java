/*
 * Holds one node of a career-progression tree, with its display fields and its own list of child
 * nodes, and moves it between Android components through a Parcel. Because the class is a Parent
 * of its own type, every node can hold further nodes, so a tree of any depth can be built and
 * shown in the expandable list. writeToParcel and the Parcel constructor are mirror images: each
 * writes or reads twelve values in the same fixed order, and the child list is written and read in
 * between by calling CREATOR again for each child.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The element type of Parent is this class, so getChildList returns nodes that can have children
 * of their own.
 */
public final class CareerProgressChildVo implements Parcelable, Parent<CareerProgressChildVo> {
    /**
     * Android finds the creator through a public static field named CREATOR; the null argument
     * only selects the public constructor of the nested class.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private String title = "";
    private String type;
    private String url = "";
    private String moduleId = "";
    private boolean attended;
    private String externalCourseId = "";
    private boolean managerApprovalRequired;
    private boolean managerApproved;
    /**
     * Starts empty rather than null, so a node built with the no-arg constructor shows no
     * children; a Parcel or the setter can still put null here.
     */
    private ArrayList<CareerProgressChildVo> childList = new ArrayList<>();
    private int courseId;
    private int programId;
    private int eventId;

    public CareerProgressChildVo() {
    }

    /**
     * Reads the twelve values in the same order writeToParcel wrote them; if the order of either
     * side changes, every later value is read from the wrong place.
     */
    public CareerProgressChildVo(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        title = parcel.readString();
        type = parcel.readString();
        url = parcel.readString();
        moduleId = parcel.readString();
        // Each boolean is stored as one byte, 1 for true and 0 for false, so any non-zero byte is
        // read back as true.
        attended = parcel.readByte() != 0;
        externalCourseId = parcel.readString();
        managerApprovalRequired = parcel.readByte() != 0;
        managerApproved = parcel.readByte() != 0;
        // Rebuilds the children by calling CREATOR once per element, and each child then reads its
        // own children the same way; a list written as null comes back as null.
        childList = parcel.createTypedArrayList(CREATOR);
        courseId = parcel.readInt();
        programId = parcel.readInt();
        eventId = parcel.readInt();
    }

    public final boolean getAttended() {
        return attended;
    }

    public final ArrayList<CareerProgressChildVo> getChildList() {
        return childList;
    }

    public final int getCourseId() {
        return courseId;
    }

    public final int getEventId() {
        return eventId;
    }

    public final String getExternalCourseId() {
        return externalCourseId;
    }

    public final boolean getManagerApprovalRequired() {
        return managerApprovalRequired;
    }

    public final boolean getManagerApproved() {
        return managerApproved;
    }

    public final String getModuleId() {
        return moduleId;
    }

    public final int getProgramId() {
        return programId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getType() {
        return type;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * Every node starts collapsed in the expandable list.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public final void setAttended(boolean attended) {
        this.attended = attended;
    }

    /**
     * Accepts null with no check, unlike the same setter in CareerProgressionVo.
     */
    public final void setChildList(ArrayList<CareerProgressChildVo> childList) {
        this.childList = childList;
    }

    public final void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public final void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public final void setExternalCourseId(String externalCourseId) {
        this.externalCourseId = externalCourseId;
    }

    public final void setManagerApprovalRequired(boolean managerApprovalRequired) {
        this.managerApprovalRequired = managerApprovalRequired;
    }

    public final void setManagerApproved(boolean managerApproved) {
        this.managerApproved = managerApproved;
    }

    public final void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public final void setProgramId(int programId) {
        this.programId = programId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(title);
        parcel.writeString(type);
        parcel.writeString(url);
        parcel.writeString(moduleId);
        parcel.writeByte(attended ? (byte) 1 : 0);
        parcel.writeString(externalCourseId);
        parcel.writeByte(managerApprovalRequired ? (byte) 1 : 0);
        parcel.writeByte(managerApproved ? (byte) 1 : 0);
        // Writes the element count and then each child through its own writeToParcel, so the whole
        // subtree goes into the same Parcel.
        parcel.writeTypedList(childList);
        parcel.writeInt(courseId);
        parcel.writeInt(programId);
        parcel.writeInt(eventId);
    }

    /**
     * Builds nodes from a Parcel for Android and is also passed to createTypedArrayList to rebuild
     * the child list.
     */
    public static final class CREATOR implements Parcelable.Creator<CareerProgressChildVo> {
        private CREATOR() {
        }

        /**
         * The marker argument is ignored; this constructor only forwards to the private one.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public CareerProgressChildVo createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new CareerProgressChildVo(parcel);
        }

        @Override
        public CareerProgressChildVo[] newArray(int size) {
            // Returns an array of nulls of the given size for the Parcel code to fill.
            return new CareerProgressChildVo[size];
        }
    }
}
