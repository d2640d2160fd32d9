/*
 * Carries the allowed minimum, maximum and unit text of each of the four score card measures, read
 * from JSON and passed between components as a Parcel. Each measure is written as three values in
 * a fixed order: min, max, then unit. The parcel constructor reads the twelve values in the same
 * order that writeToParcel writes them.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The range and unit of each score card measure: revenue, productivity, cost reduction and
 * customer satisfaction (csi).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScoreCardOption implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the protected constructor, and Android also uses it
     * to make typed arrays.
     */
    public static final Parcelable.Creator<ScoreCardOption> CREATOR = new Parcelable.Creator<ScoreCardOption>() {
        @Override
        public ScoreCardOption createFromParcel(Parcel source) {
            return new ScoreCardOption(source);
        }

        @Override
        public ScoreCardOption[] newArray(int size) {
            return new ScoreCardOption[size];
        }
    };

    /**
     * A key missing from the JSON leaves its int at 0 and its unit at null. Min and max are stored
     * as given, with no check of their order.
     */
    @JsonProperty("revenue_min")
    public int revenueMin;
    @JsonProperty("revenue_max")
    public int revenueMax;
    @JsonProperty("revenue_unit")
    public String revenueUnit;
    @JsonProperty("productivity_min")
    public int productivityMin;
    @JsonProperty("productivity_max")
    public int productivityMax;
    @JsonProperty("productivity_unit")
    public String productivityUnit;
    @JsonProperty("cost_reduction_min")
    public int costReductionMin;
    @JsonProperty("cost_reduction_max")
    public int costReductionMax;
    @JsonProperty("cost_reduction_unit")
    public String costReductionUnit;
    @JsonProperty("csi_min")
    public int csiMin;
    @JsonProperty("csi_max")
    public int csiMax;
    @JsonProperty("csi_unit")
    public String csiUnit;

    /**
     * Jackson creates the object through this constructor and then sets the public fields.
     */
    public ScoreCardOption() {
    }

    /**
     * Parcel values carry no names, so a mismatch in count or order with writeToParcel corrupts
     * every value after it. For example, reading a string where an int was written shifts the rest
     * of the fields.
     */
    protected ScoreCardOption(Parcel in) {
        revenueMin = in.readInt();
        revenueMax = in.readInt();
        revenueUnit = in.readString();
        productivityMin = in.readInt();
        productivityMax = in.readInt();
        productivityUnit = in.readString();
        costReductionMin = in.readInt();
        costReductionMax = in.readInt();
        costReductionUnit = in.readString();
        csiMin = in.readInt();
        csiMax = in.readInt();
        csiUnit = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(revenueMin);
        dest.writeInt(revenueMax);
        dest.writeString(revenueUnit);
        dest.writeInt(productivityMin);
        dest.writeInt(productivityMax);
        dest.writeString(productivityUnit);
        dest.writeInt(costReductionMin);
        dest.writeInt(costReductionMax);
        dest.writeString(costReductionUnit);
        dest.writeInt(csiMin);
        dest.writeInt(csiMax);
        dest.writeString(csiUnit);
    }
}
