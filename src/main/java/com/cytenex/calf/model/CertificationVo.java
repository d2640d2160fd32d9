/*
 * Carries one certificate record, filled from JSON by Jackson and passed between Android
 * components as a Parcelable. Jackson writes straight into the public fields named by
 * @JsonProperty, and keys not listed are ignored. The Parcel constructor and writeToParcel handle
 * the same twelve fields in the same order, which starts with courseId, not with the order the
 * fields are declared in.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CertificationVo implements Parcelable {

    /**
     * The anonymous creator Android looks up by the field name CREATOR; it forwards to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<CertificationVo> CREATOR = new Parcelable.Creator<CertificationVo>() {
        @Override
        public CertificationVo createFromParcel(Parcel source) {
            return new CertificationVo(source);
        }

        @Override
        public CertificationVo[] newArray(int size) {
            return new CertificationVo[size];
        }
    };

    @JsonProperty("user_id")
    public int userId;

    /**
     * Filled from the JSON key certificate_id; the field keeps that name as it stands.
     */
    @JsonProperty("certificate_id")
    public int certificate_id;

    @JsonProperty("event_id")
    public int eventId;

    @JsonProperty("program_id")
    public int programId;

    @JsonProperty("course_id")
    public int courseId;

    @JsonProperty("course_title")
    public String courseTitle;

    @JsonProperty("program_title")
    public String programTitle;

    @JsonProperty("event_title")
    public String eventTitle;

    @JsonProperty("url")
    public String url;

    @JsonProperty("created_from")
    public String createdFrom;

    @JsonProperty("title")
    public String certificateTitle;

    @JsonProperty("earned_date")
    public String earnedDate;

    /**
     * Jackson calls this no-arg constructor before setting the fields.
     */
    public CertificationVo() {
    }

    /**
     * Strings and ints are read back in exactly the order writeToParcel wrote them, for example
     * courseId, courseTitle, certificate_id; swapping two lines on either side shifts every later
     * value.
     */
    protected CertificationVo(Parcel in) {
        this.courseId = in.readInt();
        this.courseTitle = in.readString();
        this.certificate_id = in.readInt();
        this.programTitle = in.readString();
        this.programId = in.readInt();
        this.eventTitle = in.readString();
        this.eventId = in.readInt();
        this.userId = in.readInt();
        this.url = in.readString();
        this.createdFrom = in.readString();
        this.certificateTitle = in.readString();
        this.earnedDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.courseId);
        parcel.writeString(this.courseTitle);
        parcel.writeInt(this.certificate_id);
        parcel.writeString(this.programTitle);
        parcel.writeInt(this.programId);
        parcel.writeString(this.eventTitle);
        parcel.writeInt(this.eventId);
        parcel.writeInt(this.userId);
        parcel.writeString(this.url);
        parcel.writeString(this.createdFrom);
        parcel.writeString(this.certificateTitle);
        parcel.writeString(this.earnedDate);
    }
}
