/*
 * Carries four score card values, kept as strings, that are read from JSON and passed between
 * Android components as a Parcel. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The score card values the participant submitted, as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScoreCardAnswer implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor and
     * to make typed arrays of the requested size.
     */
    public static final Parcelable.Creator<ScoreCardAnswer> CREATOR = new Parcelable.Creator<ScoreCardAnswer>() {
        @Override
        public ScoreCardAnswer createFromParcel(Parcel source) {
            return new ScoreCardAnswer(source);
        }

        @Override
        public ScoreCardAnswer[] newArray(int size) {
            return new ScoreCardAnswer[size];
        }
    };

    @JsonProperty("revenue")
    public String revenue;
    @JsonProperty("productivity")
    public String productivity;
    @JsonProperty("cost_reduction")
    public String costReduction;
    @JsonProperty("customer_satisfaction")
    public String customerSatisfaction;

    /**
     * Jackson needs this no-argument constructor to create the object before it fills the public
     * fields.
     */
    public ScoreCardAnswer() {
    }

    protected ScoreCardAnswer(Parcel in) {
        revenue = in.readString();
        productivity = in.readString();
        costReduction = in.readString();
        customerSatisfaction = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(revenue);
        dest.writeString(productivity);
        dest.writeString(costReduction);
        dest.writeString(customerSatisfaction);
    }
}
