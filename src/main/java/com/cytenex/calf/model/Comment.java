/*
 * Holds one comment entry, filled by Jackson from JSON and passed between Android components as a
 * Parcelable. The Parcel constructor reads five strings in the order writeToParcel writes them:
 * type, date, comment, requestedOn, rejectedComment. Keys not mapped here are ignored when
 * parsing.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Comment implements Parcelable {
    /**
     * Android finds the creator through this static field; the null argument only picks the public
     * constructor of the nested class.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    @JsonProperty("requested_on")
    private String requestedOn = "";
    @JsonProperty("rejected_comment")
    private String rejectedComment = "";
    @JsonProperty("date")
    private String date;
    @JsonProperty("comment")
    private String comment;
    @JsonProperty("type")
    private String type;

    public Comment() {
    }

    /**
     * Reads the fields in a different order from their declaration, matching writeToParcel; a
     * string written as null reads back as null, replacing the empty-string defaults.
     */
    public Comment(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        type = parcel.readString();
        date = parcel.readString();
        comment = parcel.readString();
        requestedOn = parcel.readString();
        rejectedComment = parcel.readString();
    }

    /**
     * Returns the comment text mapped from the JSON key comment.
     */
    public final String getComment$app_liciousRelease() {
        return comment;
    }

    public final String getDate$app_liciousRelease() {
        return date;
    }

    public final String getRejectedComment() {
        return rejectedComment;
    }

    public final String getRequestedOn() {
        return requestedOn;
    }

    public final String getType$app_liciousRelease() {
        return type;
    }

    public final void setComment$app_liciousRelease(String comment) {
        this.comment = comment;
    }

    public final void setDate$app_liciousRelease(String date) {
        this.date = date;
    }

    /**
     * Takes null with no check, so the empty-string default can be replaced by null here.
     */
    public final void setRejectedComment(String rejectedComment) {
        this.rejectedComment = rejectedComment;
    }

    public final void setRequestedOn(String requestedOn) {
        this.requestedOn = requestedOn;
    }

    public final void setType$app_liciousRelease(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(type);
        parcel.writeString(date);
        parcel.writeString(comment);
        parcel.writeString(requestedOn);
        parcel.writeString(rejectedComment);
    }

    /**
     * Builds Comment objects from a Parcel for Android by calling the Parcel constructor.
     */
    public static final class CREATOR implements Parcelable.Creator<Comment> {
        private CREATOR() {
        }

        /**
         * The marker argument is unused; it only forwards to the private constructor.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public Comment createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new Comment(parcel);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    }
}
