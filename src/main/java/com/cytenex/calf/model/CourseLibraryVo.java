/*
 * Maps one course library entry from JSON. A single shape serves both courses and programs, so it
 * carries both course and program title and cover fields side by side. Jackson sets the values and
 * the getters read them. Only courseId also has a setter. Unknown keys are ignored. Keys missing
 * from the JSON leave ints at 0 and strings at null, so a reader uses whichever title and cover
 * set matches programOrCourse.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A course or a program (programOrCourse "program") of the course library.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseLibraryVo {

    @JsonProperty("course_id")
    private int courseId;
    @JsonProperty("event_id")
    private int eventId;
    @JsonProperty("program_or_course")
    private String programOrCourse;
    @JsonProperty("program_title")
    private String programTitle;
    /**
     * The JSON key course_title maps to the field coursetitle, so its getter is getCoursetitle
     * with a lowercase t.
     */
    @JsonProperty("course_title")
    private String coursetitle;
    @JsonProperty("program_cover_photo")
    private String programCoverPhoto;
    @JsonProperty("course_cover_photo_url")
    private String courseCoverPhotoUrl;
    @JsonProperty("program_course_type")
    private String programCourseType;
    @JsonProperty("description")
    private String description;
    @JsonProperty("start_date")
    private String startDate;
    @JsonProperty("end_date")
    private String endDate;
    @JsonProperty("credit_points")
    private int creditPoints;

    public int getCourseId() {
        return courseId;
    }

    /**
     * The only setter here; it lets a caller replace the parsed course id.
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCreditPoints() {
        return creditPoints;
    }

    public int getEventId() {
        return eventId;
    }

    public String getProgramOrCourse() {
        return programOrCourse;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public String getCoursetitle() {
        return coursetitle;
    }

    public String getProgramCoverPhoto() {
        return programCoverPhoto;
    }

    public String getCourseCoverPhotoUrl() {
        return courseCoverPhotoUrl;
    }

    public String getProgramCourseType() {
        return programCourseType;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
