/*
 * Holds one calendar event's fields (ids, title, start and end dates, course and link data,
 * colour, completion) as a mutable bean that Android can pass between components through a Parcel.
 * writeToParcel writes a fixed sequence of values, the Parcel constructor reads that same sequence
 * back, and CREATOR wraps the constructor for the framework. eventDate and noOfParticipant live
 * only in memory: neither is written, so an unparcelled copy has eventDate null and
 * noOfParticipant 0.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class EventVoCommon implements Parcelable {
    /**
     * The framework looks up a static field named CREATOR to rebuild instances; the nested class
     * of the same name supplies the single instance.
     */
    public static final CREATOR CREATOR = new CREATOR();
    private int eventId;
    /**
     * Most String fields start as empty strings, but eventDate, meetingLink and sessionType start
     * null, and any of them can become null through a setter or a null read from a Parcel.
     */
    private String eventTitle = "";
    private String eventDate;
    private String eventStartDate = "";
    private String eventEndDate = "";
    private int programId;
    private String createdFrom = "";
    private String eventType = "";
    private String description = "";
    private int courseId;
    private String courseTitle = "";
    private String meetingLink;
    /**
     * Crosses the Parcel as a single byte, the last value written.
     */
    private boolean isCustomCourse;
    private int eventCompletion;
    private int eventColor;
    private String link = "";
    private String coverPic = "";
    private String previewVideoUrl = "";
    private String calEventType = "";
    private String moduleType = "";
    private String sessionType;
    /**
     * Boxed, so a setter can store null; it starts at 0 and keeps that value after unparcelling
     * because it is never parcelled.
     */
    private Integer noOfParticipant = 0;

    public EventVoCommon() {
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel; each read must match the write
     * at the same position, or every later field gets the wrong value or type.
     */
    public EventVoCommon(Parcel parcel) {

        this();
        // Fails at once on a null Parcel rather than at the first read.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        eventId = parcel.readInt();
        eventTitle = parcel.readString();
        eventStartDate = parcel.readString();
        eventEndDate = parcel.readString();
        programId = parcel.readInt();
        createdFrom = parcel.readString();
        eventType = parcel.readString();
        description = parcel.readString();
        courseId = parcel.readInt();
        courseTitle = parcel.readString();
        eventCompletion = parcel.readInt();
        eventColor = parcel.readInt();
        link = parcel.readString();
        // sessionType sits between link and meetingLink here and in writeToParcel, not at its
        // place in the field list; move it in both places or neither.
        sessionType = parcel.readString();
        meetingLink = parcel.readString();
        coverPic = parcel.readString();
        previewVideoUrl = parcel.readString();
        calEventType = parcel.readString();
        moduleType = parcel.readString();
        // Any nonzero byte counts as true, matching the 1 that writeToParcel writes for true.
        isCustomCourse = parcel.readByte() != 0;
    }

    public final int getCourseId() {
        return this.courseId;
    }

    public final String getCourseTitle() {
        return this.courseTitle;
    }

    public final String getCalEventType() {
        return this.calEventType;
    }

    public final String getCoverPic() {
        return this.coverPic;
    }

    public final String getCreatedFrom() {
        return this.createdFrom;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getEventColor() {
        return this.eventColor;
    }

    public final int getEventCompletion() {
        return this.eventCompletion;
    }

    public final String getEventDate() {
        return this.eventDate;
    }

    public final String getEventEndDate() {
        return this.eventEndDate;
    }

    public final int getEventId() {
        return this.eventId;
    }


    public final String getEventStartDate() {
        return this.eventStartDate;
    }

    public final String getEventTitle() {
        return this.eventTitle;
    }

    public final String getEventType() {
        return this.eventType;
    }


    public final String getLink() {
        return this.link;
    }


    public final String getMeetingLink() {
        return this.meetingLink;
    }

    public final String getModuleType() {
        return this.moduleType;
    }

    public final Integer getNoOfParticipant() {
        return this.noOfParticipant;
    }

    public final String getPreviewVideoUrl() {
        return this.previewVideoUrl;
    }


    public final int getProgramId() {
        return this.programId;
    }


    public final String getSessionType() {
        return this.sessionType;
    }


    public final boolean isCustomCourse() {
        return this.isCustomCourse;
    }


    public final void setCalEventType(String calEventType) {
        this.calEventType = calEventType;
    }


    public final void setCourseId(int courseId) {
        this.courseId = courseId;
    }


    public final void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }


    public final void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }


    public final void setCreatedFrom(String createdFrom) {
        this.createdFrom = createdFrom;
    }


    public final void setCustomCourse(boolean isCustomCourse) {
        this.isCustomCourse = isCustomCourse;
    }


    public final void setDescription(String description) {
        this.description = description;
    }


    public final void setEventColor(int eventColor) {
        this.eventColor = eventColor;
    }

    public final void setEventCompletion(int eventCompletion) {
        this.eventCompletion = eventCompletion;
    }


    public final void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }


    public final void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }


    public final void setEventId(int eventId) {
        this.eventId = eventId;
    }


    public final void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public final void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public final void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public final void setLink(String link) {
        this.link = link;
    }


    public final void setMeetingLink(String meetingLink) {
        this.meetingLink = meetingLink;
    }


    public final void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }


    public final void setNoOfParticipant(Integer noOfParticipant) {
        this.noOfParticipant = noOfParticipant;
    }


    public final void setPreviewVideoUrl(String previewVideoUrl) {
        this.previewVideoUrl = previewVideoUrl;
    }


    public final void setProgramId(int programId) {
        this.programId = programId;
    }


    public final void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Writes five ints, fourteen strings and one byte in exactly the order the Parcel constructor
     * reads them; the flags argument i is not used. A new field must go at the same position in
     * both methods.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(eventId);
        parcel.writeString(eventTitle);
        parcel.writeString(eventStartDate);
        parcel.writeString(eventEndDate);
        parcel.writeInt(programId);
        parcel.writeString(createdFrom);
        parcel.writeString(eventType);
        parcel.writeString(description);
        parcel.writeInt(courseId);
        parcel.writeString(courseTitle);
        parcel.writeInt(eventCompletion);
        parcel.writeInt(eventColor);
        parcel.writeString(link);
        parcel.writeString(sessionType);
        parcel.writeString(meetingLink);
        parcel.writeString(coverPic);
        parcel.writeString(previewVideoUrl);
        parcel.writeString(calEventType);
        parcel.writeString(moduleType);
        // Stored as 1 for true and 0 for false; the constructor reads it back with a nonzero test.
        parcel.writeByte((byte) (isCustomCourse ? 0x01 : 0x00));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Creator<EventVoCommon> {
        /**
         * Private, so the only instance is the outer class's static CREATOR field.
         */
        private CREATOR() {
        }

        @Override
        public EventVoCommon createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new EventVoCommon(parcel);
        }

        @Override
        public EventVoCommon[] newArray(int size) {
            // Allocates an array of the requested size with every entry null.
            return new EventVoCommon[size];
        }
    }

}
