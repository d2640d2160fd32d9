/*
 * Holds one leaderboard row: user id, name, location, points and serial number. Jackson fills it
 * from JSON through the no-argument constructor and the annotated fields, and skips keys it does
 * not know. Android can also pass it between components as a Parcel. The parcel constructor reads
 * the fields in the same order that writeToParcel writes them (userId, name, location, points,
 * serialNo), and CREATOR is the static hook Parcel uses to rebuild an instance.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class LeaderBoard implements Parcelable {

    /**
     * Parcel looks up a static field with exactly this name to rebuild instances, so renaming it
     * breaks unparceling. The marker argument only forwards to the private constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    @JsonProperty("user_id")
    private int userId;

    @JsonProperty("name")
    private String name="";

    @JsonProperty("location")
    private String location="";

    /**
     * Boxed Double, so points can be null. writeValue and readValue below carry that null through
     * a parcel round trip.
     */
    @JsonProperty("points")
    private Double points=0.0;

    @JsonProperty("serialNo")
    private int serialNo;

    public LeaderBoard() {
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getName() {
        return this.name;
    }

    public final Double getPoints() {
        return this.points;
    }

    public final int getSerialNo() {
        return this.serialNo;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPoints(Double points) {
        this.points = points;
    }

    public final void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public static final class CREATOR implements Creator<LeaderBoard> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public LeaderBoard createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new LeaderBoard(parcel);
        }

        public LeaderBoard[] newArray(int size) {
            return new LeaderBoard[size];
        }
    }

    public LeaderBoard(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Each read must match writeToParcel position for position, because a Parcel has no field
        // names. If one read is swapped, every later value shifts. A name or location that was
        // written as null comes back null and replaces the "" default.
        this.userId = parcel.readInt();
        this.name = parcel.readString();
        this.location = parcel.readString();
        // readValue returns whatever type writeValue tagged. A null points comes back null, and
        // any non-Double result is mapped to null here instead of failing a cast.
        Object value = parcel.readValue(Double.TYPE.getClassLoader());
        this.points = (Double)(value instanceof Double ? value : null);
        this.serialNo = parcel.readInt();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.userId);
        parcel.writeString(this.name);
        parcel.writeString(this.location);
        parcel.writeValue(this.points);
        parcel.writeInt(this.serialNo);
    }

    public int describeContents() {
        // 0 declares that no file descriptors are carried in the parcel.
        return 0;
    }
}
