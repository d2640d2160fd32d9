/*
 * One earned-points record bound by Jackson. points is a boxed Double, so it is null when the key
 * is missing or null, and a caller must check it before unboxing. A fractional value such as 2.5
 * stays fractional.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Points earned for one activity of a course module.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Points {

    @JsonProperty("points")
    private Double points;
    @JsonProperty("earned_date")
    private String earnedDate;
    @JsonProperty("description")
    private String description;
    @JsonProperty("course_title")
    private String courseTitle;
    @JsonProperty("module_title")
    private String moduleTitle;

    public Double getPoints() {
        return points;
    }

    public String getEarnedDate() {
        return earnedDate;
    }

    public String getDescription() {
        return description;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }
}
