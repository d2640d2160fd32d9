/*
 * Carries a module id and a status string. Jackson fills it from JSON, and it is passed between
 * Android components as a Parcel. writeToParcel writes the int and then the string, and the Parcel
 * constructor reads them back in that same order. CREATOR is the static entry point Android uses
 * to rebuild instances from a Parcel.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ActionPlan implements Parcelable {

    @JsonProperty("module_id")
    private int moduleId;
    @JsonProperty("status")
    private String status = "";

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

    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling. The marker argument is
     * never used, so passing null here is harmless.
     */
    public final static CREATOR CREATOR = new CREATOR(null);

    public ActionPlan(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.moduleId = parcel.readInt();
        // readString returns null when null was written, so status can come back null even though
        // it starts as an empty string; setStatus also accepts null.
        this.status = parcel.readString();
    }

    public ActionPlan() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "parcel");
        dest.writeInt(this.moduleId);
        dest.writeString(this.status);
    }

    public static final class CREATOR implements Parcelable.Creator<ActionPlan> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public ActionPlan createFromParcel(Parcel parc) {
            Intrinsics.checkParameterIsNotNull(parc, "parcel");
            return new ActionPlan(parc);
        }

        public ActionPlan[] newArray(int size) {
            return new ActionPlan[size];
        }
    }
}
