/*
 * A peer submission awaiting a rating, filled by Jackson from JSON with unknown keys ignored. It
 * exposes only getters, so nothing in it is changed after binding.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A peer's LAP submission waiting for the participant's rating.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LapPeerRatingVo {

    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("participant_name")
    private String participantName;
    /**
     * The attempt, module and event ids are kept as strings while courseId is an int, so code that
     * builds requests from them converts types where needed.
     */
    @JsonProperty("attempt_id")
    private String attemptId;
    @JsonProperty("module_id")
    private String moduleId;
    @JsonProperty("event_id")
    private String eventId;
    @JsonProperty("course_id")
    private int courseId;
    @JsonProperty("course_title")
    private String courseTitle;
    @JsonProperty("question")
    private String question;
    /**
     * The raw date string from the response; this class never parses or formats it.
     */
    @JsonProperty("date")
    private String date;

    public String getUserId() {
        return userId;
    }

    public String getParticipantName() {
        return participantName;
    }

    public String getAttemptId() {
        return attemptId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getEventId() {
        return eventId;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getQuestion() {
        return question;
    }

    public String getDate() {
        return date;
    }
}
