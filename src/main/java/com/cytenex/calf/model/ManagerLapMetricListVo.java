package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of one request queue (pending, approved or re-submission) of a manager: the LAP requests
 * and the metric requests of that queue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagerLapMetricListVo {

    @JsonProperty("lap_list")
    public List<Request> lapList = new ArrayList<>();

    @JsonProperty("metric_list")
    public List<Request> metricList = new ArrayList<>();

    /** One participant's LAP or metric sent to the manager. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Request {
        @JsonProperty("event_id")
        public int eventId;
        @JsonProperty("program_id")
        public int programId;
        @JsonProperty("course_id")
        public int courseId;
        @JsonProperty("module_id")
        public int moduleId;
        @JsonProperty("participant_id")
        public int participantId;
        @JsonProperty("lap_answer_id")
        public int lapAnswerId;
        @JsonProperty("participant_name")
        public String participantName;
        @JsonProperty("profile_pic")
        public String profilePic;
        @JsonProperty("course_title")
        public String courseTitle;
        @JsonProperty("module_title")
        public String moduleTitle;
        /** The LAP's answer text; empty for a metric. */
        @JsonProperty("answer")
        public String answer;
        /** When it was submitted, approved or sent back, by the queue. */
        @JsonProperty("date")
        public String date;
    }
}
