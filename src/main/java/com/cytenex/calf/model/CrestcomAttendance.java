/*
 * Holds one session attendance record (a session id, name and status), filled by Jackson from JSON
 * with unknown keys ignored and passed between Android components as a Parcelable. writeToParcel
 * sends sessionId first and then the two strings, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CrestcomAttendance implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);

    @JsonProperty("session_name")
    private String sessionName = "";
    @JsonProperty("status")
    private String status = "";
    @JsonProperty("session_id")
    private int sessionId;

    public CrestcomAttendance() {
    }

    public CrestcomAttendance(Parcel parcel) {
        this();
        // sessionId comes first because writeToParcel writes it first, even though it is declared
        // last; the order must stay matched or the strings are read from the wrong positions.
        sessionId = parcel.readInt();
        sessionName = parcel.readString();
        status = parcel.readString();
    }

    public final int getSessionId() {
        return sessionId;
    }

    public final String getSessionName() {
        return sessionName;
    }

    public final String getStatus() {
        return status;
    }

    public final void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public final void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Throws before writing anything if parcel is null.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(sessionId);
        parcel.writeString(sessionName);
        parcel.writeString(status);
    }

    public static final class CREATOR implements Parcelable.Creator<CrestcomAttendance> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public CrestcomAttendance createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new CrestcomAttendance(parcel);
        }

        public CrestcomAttendance[] newArray(int size) {
            return new CrestcomAttendance[size];
        }
    }
}
