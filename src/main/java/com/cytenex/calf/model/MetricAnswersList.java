/*
 * Lets a nested JSON array of answers become one element of a list and still be parcelled. It is
 * an ArrayList that writes and reads its items as a typed list of MetricAnswer.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The answers reported together on one date (a JSON array of MetricAnswer).
 */
public class MetricAnswersList extends ArrayList<MetricAnswer> implements Parcelable {

    public static final Parcelable.Creator<MetricAnswersList> CREATOR = new Parcelable.Creator<MetricAnswersList>() {
        @Override
        public MetricAnswersList createFromParcel(Parcel source) {
            // Fills a fresh empty list through readTypedList, since the class has no state beyond
            // its inherited items.
            MetricAnswersList list = new MetricAnswersList();
            source.readTypedList(list, MetricAnswer.CREATOR);
            return list;
        }

        @Override
        public MetricAnswersList[] newArray(int size) {
            return new MetricAnswersList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this);
    }
}
