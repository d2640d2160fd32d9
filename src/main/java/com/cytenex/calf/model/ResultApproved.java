/*
 * Has the same fields, JSON keys and Parcel layout as Result (module id, then status), but is a
 * separate type with its own CREATOR, so Android builds a ResultApproved only when this class's
 * CREATOR reads the Parcel.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ResultApproved implements Parcelable {

    @JsonProperty(value = "status")
    private String status = "";

    /**
     * Primitive int, which stays 0 when module_id is absent from the JSON.
     */
    @JsonProperty(value = "module_id")
    private int moduleId;

    /**
     * Static CREATOR field that Android uses to recreate instances from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR(null);


    public final int getModuleId() {
        return moduleId;
    }

    public final void setModuleId(int i2) {
        moduleId = i2;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String str) {
        status = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i2) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Writes moduleId before status; the Parcel constructor reads them back in exactly this
        // order.
        parcel.writeInt(moduleId);
        parcel.writeString(status);
    }

    public static final class CREATOR implements Parcelable.Creator<ResultApproved> {
        private CREATOR() {
        }

        @Override
        public ResultApproved createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ResultApproved(parcel);
        }

        @Override
        public ResultApproved[] newArray(int i2) {
            return new ResultApproved[i2];
        }

        /**
         * Bridge constructor; the marker is ignored and the private constructor runs.
         */
        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ResultApproved() {
    }

    public ResultApproved(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.moduleId = parcel.readInt();
        // Reads back null if status was written as null, which replaces the "" default.
        this.status = parcel.readString();
    }
}
