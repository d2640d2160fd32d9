package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendance of an event: the participants with their marks, or the attendance sheets attached
 * to it (attendanceSetting "attachment").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attendance {

    @JsonProperty("attendance_id")
    public int attendanceId;

    @JsonProperty("attendance_setting")
    public String attendanceSetting;

    @JsonProperty("created_date")
    public String createdDate;

    @JsonProperty("is_publish")
    public boolean isPublish;

    @JsonProperty("participant_list")
    public List<Participant> participantList = new ArrayList<>();

    @JsonProperty("attachment_list")
    public List<Attachment> attachmentList = new ArrayList<>();

    /**
     * An attendance sheet uploaded for the event.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Attachment {

        @JsonProperty("id")
        public int id;

        @JsonProperty("file_name")
        public String fileName;

        @JsonProperty("file_url")
        public String fileUrl;
    }
}
