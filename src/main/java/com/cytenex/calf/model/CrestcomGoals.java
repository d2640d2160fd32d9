/*
 * Holds an individual goal and a team goal as strings, filled by Jackson from the individual_goal
 * and team_goal keys with unknown keys ignored, and carried between Android components as a
 * Parcelable. writeToParcel writes individualGoal and then teamGoal, and the Parcel constructor,
 * called by CREATOR.createFromParcel, reads them back in that order.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class CrestcomGoals implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    @JsonProperty("individual_goal")
    private String individualGoal = "";
    @JsonProperty("team_goal")
    private String teamGoal = "";

    public CrestcomGoals() {
    }

    public CrestcomGoals(Parcel parcel) {
        this();
        // Both values are strings, so reading them in swapped order would raise no error but would
        // exchange the two goals.
        individualGoal= parcel.readString();
        teamGoal = parcel.readString();
    }

    public final String getIndividualGoal() {
        return this.individualGoal;
    }

    public final String getTeamGoal() {
        return this.teamGoal;
    }

    public final void setIndividualGoal(String individualGoal) {
        this.individualGoal = individualGoal;
    }

    public final void setTeamGoal(String teamGoal) {
        this.teamGoal = teamGoal;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(individualGoal);
        parcel.writeString(teamGoal);
    }

    public static final class CREATOR implements Parcelable.Creator<CrestcomGoals> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public CrestcomGoals createFromParcel(Parcel parcel) {
            // Throws before construction if parcel is null, so the constructor never receives a
            // null Parcel.
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new CrestcomGoals(parcel);
        }

        public CrestcomGoals[] newArray(int size) {
            return new CrestcomGoals[size];
        }
    }
}
