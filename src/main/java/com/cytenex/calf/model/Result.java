/*
 * Holds a module's id and status string from JSON and passes them through a Parcel.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Result implements Parcelable {

    @JsonProperty(value = "status")
    private String status = "";

    /**
     * Primitive int, so a missing module_id leaves 0.
     */
    @JsonProperty(value = "module_id")
    private int moduleId;

    /**
     * Static CREATOR field through which Android rebuilds Result objects from a Parcel.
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
        // The Parcel order is moduleId then status, not the declaration order; the Parcel
        // constructor must read them the same way, or the int would be read from string data.
        parcel.writeInt(moduleId);
        parcel.writeString(status);
    }

    public static final class CREATOR implements Parcelable.Creator<Result> {
        private CREATOR() {
        }

        @Override
        public Result createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Result(parcel);
        }

        @Override
        public Result[] newArray(int i2) {
            return new Result[i2];
        }

        /**
         * Bridge constructor whose marker argument is ignored.
         */
        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public Result() {
    }

    public Result(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.moduleId = parcel.readInt();
        // Becomes null if status was written as null.
        this.status = parcel.readString();
    }
}
