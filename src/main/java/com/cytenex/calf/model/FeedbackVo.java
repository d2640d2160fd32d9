/*
 * Holds one feedback entry, an int rating and five strings with no JSON mapping, and passes it
 * between Android components as a Parcelable. writeToParcel writes rating first and then the
 * strings in a fixed order that the Parcel constructor reads back; CREATOR links the framework to
 * that constructor.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackVo implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR();
    private int rating;
    /**
     * Strings default to empty, though null can come back from the Parcel or a setter.
     */
    private String feedBack = "";
    private String feedbackGivenBy = "";
    private String feedBackArea = "";
    private String kpi = "";
    private String ach = "";

    public FeedbackVo() {
    }

    /**
     * Reads must follow writeToParcel's order: rating, feedBack, feedbackGivenBy, feedBackArea,
     * kpi, ach. Swapping two string reads would still compile and silently exchange their values.
     */
    public FeedbackVo(Parcel parcel) {

        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        rating = parcel.readInt();
        feedBack = parcel.readString();
        feedbackGivenBy = parcel.readString();
        feedBackArea = parcel.readString();
        kpi = parcel.readString();
        ach = parcel.readString();

    }


    public final String getAch() {
        return this.ach;
    }


    public final String getFeedBack() {
        return this.feedBack;
    }


    public final String getFeedBackArea() {
        return this.feedBackArea;
    }


    public final String getFeedbackGivenBy() {
        return this.feedbackGivenBy;
    }


    public final String getKpi() {
        return this.kpi;
    }


    public final int getRating() {
        return this.rating;
    }

    public final void setAch(String ach) {
        this.ach = ach;
    }


    public final void setFeedBack(String feedBack) {
        this.feedBack = feedBack;
    }


    public final void setFeedBackArea(String feedBackArea) {
        this.feedBackArea = feedBackArea;
    }


    public final void setFeedbackGivenBy(String feedbackGivenBy) {
        this.feedbackGivenBy = feedbackGivenBy;
    }

    public final void setKpi(String kpi) {
        this.kpi = kpi;
    }


    public final void setRating(int rating) {
        this.rating = rating;
    }


    /**
     * The flags argument i is unused; the null check fails fast on a missing Parcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(rating);
        parcel.writeString(feedBack);
        parcel.writeString(feedbackGivenBy);
        parcel.writeString(feedBackArea);
        parcel.writeString(kpi);
        parcel.writeString(ach);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Creator<FeedbackVo> {
        /**
         * Private so the single shared instance is the outer CREATOR field.
         */
        private CREATOR() {
        }

        @Override
        public FeedbackVo createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new FeedbackVo(parcel);
        }

        @Override
        public FeedbackVo[] newArray(int size) {
            return new FeedbackVo[size];
        }
    }
}
