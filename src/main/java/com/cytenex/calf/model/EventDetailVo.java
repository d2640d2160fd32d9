/*
 * Jackson fills the private fields, and the getters read them. There are no setters, so values
 * stay as parsed. A key missing from the JSON leaves its int at 0 and its string at null.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A course delivery (event) a participant can register for or has attended.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventDetailVo {

    @JsonProperty("course_id")
    private int courseId;
    @JsonProperty("event_id")
    private int eventId;
    @JsonProperty("course_title")
    private String courseTitle;
    @JsonProperty("course_start_date")
    private String courseStartDate;
    @JsonProperty("course_end_date")
    private String courseEndDate;
    /**
     * 1 when attendance is taken for the event.
     */
    @JsonProperty("attendance_required")
    private int attendanceRequired;
    /**
     * Kept as the server's plain string; this class defines no set of allowed values for it.
     */
    @JsonProperty("attendance_type")
    private String attendanceType;

    public int getCourseId() {
        return courseId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseStartDate() {
        return courseStartDate;
    }

    public String getCourseEndDate() {
        return courseEndDate;
    }

    public int getAttendanceRequired() {
        return attendanceRequired;
    }

    public String getAttendanceType() {
        return attendanceType;
    }
}
