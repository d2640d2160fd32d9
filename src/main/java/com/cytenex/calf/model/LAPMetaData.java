/*
 * Carries a module's learning action plan state, filled from JSON by Jackson and passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order: the current plan, the plan list, the comments, then three
 * booleans as single bytes. The nested LapComments and each LapModel write their own fields inside
 * this same stream, so a change to their field order changes this layout too.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A learning action plan (LAP) of a course module: its answers, the one being worked on, the
 * reviewers' comments and how it is approved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LAPMetaData implements Parcelable {

    /**
     * Android calls createFromParcel when it rebuilds an instance from a parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<LAPMetaData> CREATOR = new Parcelable.Creator<LAPMetaData>() {
        @Override
        public LAPMetaData createFromParcel(Parcel source) {
            return new LAPMetaData(source);
        }

        @Override
        public LAPMetaData[] newArray(int size) {
            return new LAPMetaData[size];
        }
    };

    @JsonProperty("lap_model")
    public LapModel lapModel;

    /**
     * Starts as an empty list, so a response without "lap_list" still gives a non-null list; after
     * unparcelling it is null only if a null list was written.
     */
    @JsonProperty("lap_list")
    public List<LapModel> lapModelList = new ArrayList<>();

    @JsonProperty("lap_comments")
    public LapComments lapComments = new LapComments();

    /**
     * True when a manager approves the LAP after it is submitted.
     */
    @JsonProperty("is_lap_manager_approval")
    public boolean isLAPMangerApproval;

    @JsonProperty("is_submitted_for_approval")
    public boolean isSubmitedForApproval;

    @JsonProperty("is_multiple_lap")
    public boolean isMultipleLAP;

    public LAPMetaData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; each boolean comes back from one byte, and
     * any non-zero byte means true.
     */
    protected LAPMetaData(Parcel in) {
        lapModel = in.readParcelable(LapModel.class.getClassLoader());
        lapModelList = in.createTypedArrayList(LapModel.CREATOR);
        lapComments = in.readParcelable(LapComments.class.getClassLoader());
        isLAPMangerApproval = in.readByte() != 0;
        isSubmitedForApproval = in.readByte() != 0;
        isMultipleLAP = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For example, approval true, submitted false and multiple true are written as the bytes 1, 0,
     * 1 after the comments.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(lapModel, flags);
        dest.writeTypedList(lapModelList);
        dest.writeParcelable(lapComments, flags);
        dest.writeByte((byte) (isLAPMangerApproval ? 1 : 0));
        dest.writeByte((byte) (isSubmitedForApproval ? 1 : 0));
        dest.writeByte((byte) (isMultipleLAP ? 1 : 0));
    }

    /**
     * The comments on the LAP, and whether the comment action is offered.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LapComments implements Parcelable {

        public static final Parcelable.Creator<LapComments> CREATOR = new Parcelable.Creator<LapComments>() {
            @Override
            public LapComments createFromParcel(Parcel source) {
                return new LapComments(source);
            }

            @Override
            public LapComments[] newArray(int size) {
                return new LapComments[size];
            }
        };

        @JsonProperty("required")
        private boolean required;

        @JsonProperty("comment_list")
        private List<Comment> commentList = new ArrayList<>();

        public LapComments() {
        }

        /**
         * Reads required before the comment list, matching writeToParcel below; swapping either
         * side shifts every later value in the enclosing LAPMetaData stream.
         */
        protected LapComments(Parcel in) {
            required = in.readByte() != 0;
            commentList = in.createTypedArrayList(Comment.CREATOR);
        }

        public boolean getRequired() {
            return required;
        }

        public List<Comment> getCommentList() {
            return commentList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (required ? 1 : 0));
            dest.writeTypedList(commentList);
        }
    }
}
