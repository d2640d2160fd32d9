/*
 * Carries nine integer counters read from JSON by Jackson and passes them between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order. The Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in that same order, so
 * the write and read lists must change together. The no-argument constructor serves Jackson and
 * also runs first inside the Parcel constructor. Every counter is a primitive int, so a key
 * missing from the JSON yields 0.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class StatisticVo implements Parcelable {
    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
     * It is built through the marker constructor with null, which only forwards to the private
     * constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    @JsonProperty("session")
    private int session;
    @JsonProperty("actionplan")
    private int actionPlan;
    @JsonProperty("feedback")
    private int feedBack;
    @JsonProperty("result")
    private int result;
    @JsonProperty("result_approved")
    private int resultApproved;
    @JsonProperty("gamification")
    private int gamification;
    @JsonProperty("survey")
    private int survey;
    @JsonProperty("sessions_enrolled")
    private int sessionEnrolled;
    @JsonProperty("completed_modules")
    private int completedModules;


    /**
     * Reads exactly nine ints in the order writeToParcel writes them. Swapping two reads would
     * silently exchange values, for example session and actionPlan, because all are ints and
     * nothing tags them. this() runs first, so every field is zeroed before being overwritten.
     */
    public StatisticVo(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.session = parcel.readInt();
        this.actionPlan = parcel.readInt();
        this.feedBack = parcel.readInt();
        this.result = parcel.readInt();
        this.resultApproved = parcel.readInt();
        this.gamification = parcel.readInt();
        this.survey = parcel.readInt();
        this.sessionEnrolled = parcel.readInt();
        this.completedModules = parcel.readInt();
    }

    public final int getActionPlan() {
        return this.actionPlan;
    }

    public final int getCompletedModules() {
        return this.completedModules;
    }

    public final int getFeedBack() {
        return this.feedBack;
    }

    public final int getGamification() {
        return this.gamification;
    }

    public final int getResult() {
        return this.result;
    }

    public final int getResultApproved() {
        return this.resultApproved;
    }

    public final int getSession() {
        return this.session;
    }

    public final int getSessionEnrolled() {
        return this.sessionEnrolled;
    }

    public final int getSurvey() {
        return this.survey;
    }

    public final void setActionPlan(int actionPlan) {
        this.actionPlan = actionPlan;
    }

    public final void setCompletedModules(int completedModules) {
        this.completedModules = completedModules;
    }

    public final void setFeedBack(int feedBack) {
        this.feedBack = feedBack;
    }

    public final void setGamification(int gamification) {
        this.gamification = gamification;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setResultApproved(int resultApproved) {
        this.resultApproved = resultApproved;
    }

    public final void setSession(int session) {
        this.session = session;
    }

    public final void setSessionEnrolled(int sessionEnrolled) {
        this.sessionEnrolled = sessionEnrolled;
    }

    public final void setSurvey(int survey) {
        this.survey = survey;
    }


    /**
     * 0 tells Android that the flattened form holds no file descriptors; only ints are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted. Every call writes the same nine 4-byte ints, 36 bytes of payload per
     * object.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.session);
        parcel.writeInt(this.actionPlan);
        parcel.writeInt(this.feedBack);
        parcel.writeInt(this.result);
        parcel.writeInt(this.resultApproved);
        parcel.writeInt(this.gamification);
        parcel.writeInt(this.survey);
        parcel.writeInt(this.sessionEnrolled);
        parcel.writeInt(this.completedModules);
    }

    /**
     * Sets every counter to 0, which matches Java's int default, so a fresh instance and one read
     * from empty JSON look the same.
     */
    public StatisticVo(){
        session = 0;
        actionPlan = 0;
        feedBack = 0;
        result = 0;
        resultApproved = 0;
        gamification = 0;
        survey = 0;
        sessionEnrolled = 0;
        completedModules = 0;
    }

    /**
     * Android's factory for this type. createFromParcel hands the Parcel to the Parcel
     * constructor, and newArray returns an array of the requested size filled with nulls.
     */
    public static final class CREATOR implements Creator<StatisticVo> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public StatisticVo createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new StatisticVo(parcel);
        }

        public StatisticVo[] newArray(int size) {
            return new StatisticVo[size];
        }
    }
}
