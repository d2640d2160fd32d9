/*
 * Carries one attendance calendar event. Five fields are bound by Jackson from explicit JSON keys,
 * and unknown keys are ignored. The other five fields (eventId, eventName, attendanceType,
 * eventColor, courseId) carry no key annotation of their own. Strings default to "" and numbers to
 * 0, so an instance read from sparse JSON never starts with a null string.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class AttendanceEventInfo {

    @JsonProperty("publish")
    private String publish = "";

    /**
     * The JSON key "start" is bound to eventDate, so the date arrives under a different name from
     * the one the accessors use. It is kept as an unparsed string.
     */
    @JsonProperty("start")
    private String eventDate = "";

    @JsonProperty("allDay")
    private boolean allDay;

    /**
     * Named new_ because new is a reserved word in Java; it binds the JSON key "new" and is
     * reached through getNew and setNew.
     */
    @JsonProperty("new")
    private String new_ = "";

    @JsonProperty("title")
    private String title = "";

    /**
     * No JSON key is declared for this field or the four after it, unlike the annotated fields
     * above.
     */
    private int eventId;

    private String eventName = "";

    private String attendanceType = "";

    private int eventColor;

    private int courseId;

    public final boolean getAllDay() {
        return this.allDay;
    }

    public final String getAttendanceType() {
        return this.attendanceType;
    }

    public final int getCourseId() {
        return this.courseId;
    }

    public final int getEventColor() {
        return this.eventColor;
    }

    public final String getEventDate() {
        return this.eventDate;
    }

    public final int getEventId() {
        return this.eventId;
    }

    public final String getEventName() {
        return this.eventName;
    }

    public final String getNew() {
        return this.new_;
    }

    public final String getPublish() {
        return this.publish;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public final void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public final void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public final void setEventColor(int eventColor) {
        this.eventColor = eventColor;
    }

    public final void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public final void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public final void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public final void setNew(String new_) {
        this.new_ = new_;
    }

    public final void setPublish(String publish) {
        this.publish = publish;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
