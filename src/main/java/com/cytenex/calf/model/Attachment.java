/*
 * Carries an uploaded file's name and URL. Jackson fills it from file_name and file_url, and it
 * can be passed between Android components as a Parcelable. The parcel holds just these two
 * strings, in a fixed order.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An uploaded file: its name and where it can be fetched.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attachment implements Parcelable {

    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel source) {
            return new Attachment(source);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    @JsonProperty("file_name")
    public String fileName;

    @JsonProperty("file_url")
    public String fileUrl;

    public Attachment() {
    }

    /**
     * Reads fileName and then fileUrl, the same order writeToParcel writes them. Reordering either
     * side would swap the two values.
     */
    protected Attachment(Parcel in) {
        fileName = in.readString();
        fileUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileUrl);
    }
}
