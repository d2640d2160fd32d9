/*
 * One reported metric value, bound from JSON by Jackson and carried between components as a
 * Parcelable. msId and metricId are ints, while the date, definition, unit and answer are strings
 * kept as received. The Parcel constructor and writeToParcel handle the same six fields in the
 * same order.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A value reported for one metric on one date. msId identifies the saved entry of that date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetricAnswer implements Parcelable {

    public static final Parcelable.Creator<MetricAnswer> CREATOR = new Parcelable.Creator<MetricAnswer>() {
        @Override
        public MetricAnswer createFromParcel(Parcel source) {
            return new MetricAnswer(source);
        }

        @Override
        public MetricAnswer[] newArray(int size) {
            return new MetricAnswer[size];
        }
    };

    /**
     * A primitive int, so an answer whose JSON lacks "ms_id" gets 0.
     */
    @JsonProperty("ms_id")
    public int msId;

    @JsonProperty("metric_id")
    public int metricId;

    @JsonProperty("metric_date")
    public String metricDate;

    @JsonProperty("metric_definition")
    public String metricDefinition;

    @JsonProperty("metric_unit")
    public String metricUnit;

    @JsonProperty("answer")
    public String answer;

    public MetricAnswer() {
    }

    /**
     * Reads the two ints before the four strings, mirroring writeToParcel; reading a string where
     * an int was written would misalign every field after it.
     */
    protected MetricAnswer(Parcel in) {
        msId = in.readInt();
        metricId = in.readInt();
        metricDate = in.readString();
        metricDefinition = in.readString();
        metricUnit = in.readString();
        answer = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msId);
        dest.writeInt(metricId);
        dest.writeString(metricDate);
        dest.writeString(metricDefinition);
        dest.writeString(metricUnit);
        dest.writeString(answer);
    }
}
