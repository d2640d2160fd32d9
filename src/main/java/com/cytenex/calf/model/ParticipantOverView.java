/*
 * Public int counts for one participant, bound by Jackson; a missing key leaves 0. The three
 * status counts are sent separately from totalCourses, and nothing here checks that they add up to
 * it.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The overview of a manager's participant: course counts by status, points and certificates.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParticipantOverView {

    @JsonProperty("total_courses")
    public int totalCourses;
    @JsonProperty("completed_courses")
    public int completedCourses;
    @JsonProperty("in_progress_courses")
    public int inProgressCourses;
    @JsonProperty("not_started_courses")
    public int notStartedCourses;
    @JsonProperty("total_points")
    public int totalPoints;
    @JsonProperty("certificate_count")
    public int certificateCount;
}
