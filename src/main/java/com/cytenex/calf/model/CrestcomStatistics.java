/*
 * Holds progress figures for a program: two nested StatisticVo objects (a total and a completed
 * value) and an integer percentage. Jackson binds it from JSON, and it is Parcelable so it can
 * travel inside CrestcomProgramListVo's parcel. writeToParcel writes the total, then the completed
 * value, then the percentage, and the Parcel constructor reads them in that order.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CrestcomStatistics implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR();
    @JsonProperty("total_module")
    private StatisticVo totalModule;
    @JsonProperty("completed")
    private StatisticVo completed;
    @JsonProperty("percentage")
    private int percentage;

    public CrestcomStatistics(Parcel parcel) {
        // Uses StatisticVo's class loader so the unmarshalled class can be resolved. A null
        // written by writeParcelable comes back here as null.
        this.totalModule = (StatisticVo) parcel.readParcelable(StatisticVo.class.getClassLoader());
        this.completed = (StatisticVo) parcel.readParcelable(StatisticVo.class.getClassLoader());
        // Read last because writeToParcel writes the int after both nested objects.
        this.percentage = parcel.readInt();
    }

    public CrestcomStatistics() {
    }

    public int describeContents() {
        return 0;
    }

    public final StatisticVo getCompleted() {
        return this.completed;
    }

    public final int getPercentage() {
        return this.percentage;
    }

    public final StatisticVo getTotalModule() {
        return this.totalModule;
    }

    public final void setCompleted(StatisticVo completed) {
        this.completed = completed;
    }

    public final void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public final void setTotalModule(StatisticVo totalModule) {
        this.totalModule = totalModule;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // writeParcelable records the class name before the object's own data, so it also accepts
        // null fields.
        parcel.writeParcelable(this.totalModule, flags);
        parcel.writeParcelable(this.completed, flags);
        parcel.writeInt(this.percentage);
    }

    public static final class CREATOR implements Parcelable.Creator<CrestcomStatistics> {
        public CrestcomStatistics createFromParcel(Parcel parcel) {
            return new CrestcomStatistics(parcel);
        }

        public CrestcomStatistics[] newArray(int size) {
            return new CrestcomStatistics[size];
        }

        private CREATOR() {
        }
    }
}
