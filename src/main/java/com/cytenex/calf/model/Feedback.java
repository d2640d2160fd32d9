/*
 * Pairs a module id with a status string, read from JSON by Jackson through the annotated private
 * fields and passed between Android components as a Parcelable. The Parcel holds the int and then
 * the string, in that order on both write and read.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Feedback implements Parcelable {
    /**
     * Static CREATOR field the framework requires, built from the nested class whose constructor
     * is private.
     */
    public static final CREATOR CREATOR = new CREATOR();
    @JsonProperty("module_id")
    private int moduleId;
    @JsonProperty("status")
    private String status = "";

    public Feedback() {
    }

    public Feedback(Parcel parcel) {

        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        moduleId = parcel.readInt();
        status = parcel.readString();
    }

    public final int getModuleId() {
        return this.moduleId;
    }


    public final String getStatus() {
        return this.status;
    }

    public final void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }


    public final void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(moduleId);
        parcel.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Creator<Feedback> {
        private CREATOR() {
        }

        @Override
        public Feedback createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new Feedback(parcel);
        }

        @Override
        public Feedback[] newArray(int size) {
            return new Feedback[size];
        }
    }

}
