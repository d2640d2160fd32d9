/*
 * Models one upcoming session as Jackson binds it from JSON, with unknown keys ignored. It is not
 * Parcelable and has no logic beyond field access. Every date, time, month, status and visibility
 * value is kept as the raw string from the reply, and nothing here parses or checks it.
 * Facilitators arrive as a plain list of strings, and attachments as a list of Attachment objects.
 * Each string defaults to "" and each list to an empty list, so keys missing from the reply never
 * leave nulls. An explicit JSON null can still set a field to null.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CrestcomUpcomingSessionVo {
    /**
     * The JSON key is just "id"; Jackson maps it to sessionId through this annotation.
     */
    @JsonProperty("id")
    private int sessionId;
    @JsonProperty("name")
    private String sessionName = "";
    @JsonProperty("address")
    private String address = "";
    /**
     * Start date, start time, end date and time stamp are four separate strings, so a caller that
     * needs one instant has to combine and parse them itself.
     */
    @JsonProperty("start_date")
    private String startDate = "";
    @JsonProperty("start_time")
    private String startTime = "";
    @JsonProperty("end_date")
    private String endDate = "";
    @JsonProperty("time_stamp")
    private String timeStamp = "";
    @JsonProperty("month")
    private String month = "";
    /**
     * Kept as a free-form string rather than an enum, so an unexpected value from the server is
     * stored without error.
     */
    @JsonProperty("attendance_status")
    private String attendanceStatus = "";
    @JsonProperty("note")
    private String note = "";
    @JsonProperty("visibility")
    private String visibility = "";
    /**
     * Holds facilitator entries as bare strings, with no structure per entry.
     */
    @JsonProperty("facilitators")
    private List<String> facilitators = new ArrayList();
    @JsonProperty("attachments")
    private List<Attachment> attachments = new ArrayList();

    public final String getAddress() {
        return this.address;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public final List<Attachment> getAttachments() {
        return this.attachments;
    }

    public final String getAttendanceStatus() {
        return this.attendanceStatus;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final List<String> getFacilitators() {
        return this.facilitators;
    }

    public final String getMonth() {
        return this.month;
    }

    public final String getNote() {
        return this.note;
    }

    public final int getSessionId() {
        return this.sessionId;
    }

    public final String getSessionName() {
        return this.sessionName;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getTimeStamp() {
        return this.timeStamp;
    }

    public final String getVisibility() {
        return this.visibility;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public final void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final void setFacilitators(List<String> facilitators) {
        this.facilitators = facilitators;
    }

    public final void setMonth(String month) {
        this.month = month;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public final void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final void setVisibility(String visibility) {
        this.visibility = visibility;
    }
}
