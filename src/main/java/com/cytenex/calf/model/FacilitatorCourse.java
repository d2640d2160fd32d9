/*
 * Describes one course as returned by the server, mapped from snake_case JSON keys by Jackson into
 * public fields, and passable between Android components as a Parcelable. Unknown JSON keys are
 * skipped, so extra server fields do not break parsing. The Parcel constructor and writeToParcel
 * carry all eighteen fields in the same order; changing one side without the other shifts every
 * later value.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The order list names seventeen keys; preview_videourl is not listed, so Jackson writes it after
 * them when serializing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "course_id",
        "course_title",
        "course_type",
        "custom_course",
        "course_status",
        "course_description",
        "course_image",
        "mark_attendence",
        "certificate",
        "course_start_date",
        "course_end_date",
        "no_participant",
        "attendance_type",
        "certification_required",
        "certificate_id",
        "certificate_name",
        "certificate_url"
})
public class FacilitatorCourse implements Parcelable {

    // Anonymous creator that calls the protected Parcel constructor; newArray only allocates,
    // leaving null entries.
    public static final Creator<FacilitatorCourse> CREATOR = new Creator<FacilitatorCourse>() {
        @Override
        public FacilitatorCourse createFromParcel(Parcel in) {
            return new FacilitatorCourse(in);
        }

        @Override
        public FacilitatorCourse[] newArray(int size) {
            return new FacilitatorCourse[size];
        }
    };
    @JsonProperty("course_id")
    public int courseId;
    @JsonProperty("course_title")
    public String courseTitle;
    @JsonProperty("course_type")
    public String courseType;
    @JsonProperty("custom_course")
    public String customCourse;
    @JsonProperty("course_status")
    public int courseStatus;
    @JsonProperty("course_description")
    public String courseDescription;
    @JsonProperty("course_image")
    public String courseImage;
    // The JSON key is spelled mark_attendence; it must match the server's key exactly for the flag
    // to be filled.
    @JsonProperty("mark_attendence")
    public boolean isMarkAttendance;
    @JsonProperty("certificate")
    public boolean isCertificate;
    @JsonProperty("course_start_date")
    public String courseStartDate;
    @JsonProperty("course_end_date")
    public String courseEndDate;
    @JsonProperty("no_participant")
    public int noOfParticipant;
    @JsonProperty("attendance_type")
    public String attendanceType;
    @JsonProperty("certification_required")
    public int certificationRequired;
    @JsonProperty("certificate_id")
    public int certificateId;
    @JsonProperty("certificate_name")
    public String certificateName;
    @JsonProperty("certificate_url")
    public String certificationUrl;
    @JsonProperty("preview_videourl")
    public String previewVideoUrl;

    public FacilitatorCourse() {
    }

    // Reads fields in the sequence writeToParcel wrote them; there is no null check on in, so a
    // null Parcel fails on the first read.
    protected FacilitatorCourse(Parcel in) {
        courseId = in.readInt();
        courseTitle = in.readString();
        courseType = in.readString();
        customCourse = in.readString();
        courseStatus = in.readInt();
        courseDescription = in.readString();
        courseImage = in.readString();
        // The two booleans travel as bytes: 1 for true, 0 for false, and any nonzero byte reads as
        // true.
        isMarkAttendance = in.readByte() != 0;
        isCertificate = in.readByte() != 0;
        courseStartDate = in.readString();
        courseEndDate = in.readString();
        noOfParticipant = in.readInt();
        attendanceType = in.readString();
        certificationRequired = in.readInt();
        certificateId = in.readInt();
        certificateName = in.readString();
        certificationUrl = in.readString();
        previewVideoUrl = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    // flags is ignored; the write order here is the contract the Parcel constructor depends on.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(courseId);
        dest.writeString(courseTitle);
        dest.writeString(courseType);
        dest.writeString(customCourse);
        dest.writeInt(courseStatus);
        dest.writeString(courseDescription);
        dest.writeString(courseImage);
        dest.writeByte((byte) (isMarkAttendance ? 1 : 0));
        dest.writeByte((byte) (isCertificate ? 1 : 0));
        dest.writeString(courseStartDate);
        dest.writeString(courseEndDate);
        dest.writeInt(noOfParticipant);
        dest.writeString(attendanceType);
        dest.writeInt(certificationRequired);
        dest.writeInt(certificateId);
        dest.writeString(certificateName);
        dest.writeString(certificationUrl);
        dest.writeString(previewVideoUrl);
    }
}
