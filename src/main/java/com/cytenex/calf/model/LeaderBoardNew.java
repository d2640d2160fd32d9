/*
 * Groups two leaderboards, read from the JSON keys "all" and "department", each a list of
 * LeaderBoard rows. Instances come either from Jackson or from a Parcel. In the parcel form the
 * two lists are written one after the other as typed lists, and each row is delegated to
 * LeaderBoard's own parcel methods.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class LeaderBoardNew implements Parcelable {

    public static final CREATOR CREATOR = new CREATOR(null);

    @JsonProperty("all")
    private List<LeaderBoard> allLeaderBoard =new ArrayList<>();

    @JsonProperty("department")
    private List<LeaderBoard> departmentLeaderBoard =new ArrayList<>();

    public LeaderBoardNew() {
    }

    public final List<LeaderBoard> getAllLeaderBoard() {
        return this.allLeaderBoard;
    }

    public final List<LeaderBoard> getDepartmentLeaderBoard() {
        return this.departmentLeaderBoard;
    }

    public final void setAllLeaderBoard(List<LeaderBoard> allLeaderBoard) {
        this.allLeaderBoard = allLeaderBoard;
    }

    public final void setDepartmentLeaderBoard( List<LeaderBoard> departmentLeaderBoard) {
        this.departmentLeaderBoard = departmentLeaderBoard;
    }

    public static final class CREATOR implements Creator<LeaderBoardNew> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public LeaderBoardNew createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new LeaderBoardNew(parcel);
        }

        public LeaderBoardNew[] newArray(int size) {
            return new LeaderBoardNew[size];
        }
    }

    public LeaderBoardNew(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // createTypedArrayList reads an element count, then rebuilds each row through
        // LeaderBoard.CREATOR. The "all" list must be read first and the "department" list second,
        // mirroring writeToParcel.
        this.allLeaderBoard = parcel.createTypedArrayList(LeaderBoard.CREATOR);
        this.departmentLeaderBoard = parcel.createTypedArrayList(LeaderBoard.CREATOR);
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // writeTypedList writes the size followed by each row's own writeToParcel output. A null
        // list is read back as null, not as an empty list.
        parcel.writeTypedList(this.allLeaderBoard);
        parcel.writeTypedList(this.departmentLeaderBoard);
    }

    public int describeContents() {
        return 0;
    }
}
