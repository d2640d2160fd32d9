/*
 * One metric to report, with the answer the participant entered, bound by Jackson and passed as a
 * Parcelable. Unlike MetricAnswer, metricId here is a String, so comparing the two needs a
 * conversion.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A metric the participant reports a value for, and the value entered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetricItem implements Parcelable {

    public static final Parcelable.Creator<MetricItem> CREATOR = new Parcelable.Creator<MetricItem>() {
        @Override
        public MetricItem createFromParcel(Parcel source) {
            return new MetricItem(source);
        }

        @Override
        public MetricItem[] newArray(int size) {
            return new MetricItem[size];
        }
    };

    @JsonProperty("metric_id")
    public String metricId;

    @JsonProperty("metric_definition")
    public String metricDefinition;

    @JsonProperty("metric_unit")
    public String metricUnit;

    /**
     * Public and mutable; it holds the text as entered, and nothing here checks its number or
     * unit.
     */
    @JsonProperty("answer")
    public String answer;

    public MetricItem() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them. Any of them may come back
     * null, because a Parcel carries null strings through.
     */
    protected MetricItem(Parcel in) {
        metricId = in.readString();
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
        dest.writeString(metricId);
        dest.writeString(metricDefinition);
        dest.writeString(metricUnit);
        dest.writeString(answer);
    }
}
