/*
 * Maps one course or program entry from JSON. Its fields cover the entry itself, its parent course
 * through the course_* keys, and progress values. No setter checks for null, so any string or
 * Integer field can hold null if a caller passes it. companyId, eventId and percentage are boxed
 * Integers that start at 0, while the other numbers are primitive ints, and this decides whether a
 * JSON null reaches the getter as null. Several progress values are kept as strings rather than
 * numbers.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class SurveyCourseVo {

    @JsonProperty("id")
    private int id;
    @JsonProperty("title")
    private String title = "";
    /**
     * The shortDesc key is camelCase, unlike the snake_case keys around it. It must match the
     * input exactly, so it cannot be renamed to fit the rest.
     */
    @JsonProperty("shortDesc")
    private String description = "";
    @JsonProperty("coverpic")
    private String coverPhotoUrl = "";
    @JsonProperty("course_type")
    private String courseType = "";
    @JsonProperty("course_id")
    private int courseId;
    @JsonProperty("module_id")
    private int moduleId;
    /**
     * A boxed Integer that starts at 0, but a JSON null or setCompanyId(null) makes getCompanyId()
     * return null, so callers that unbox it need a null check. For example, {"company_id": null}
     * gives null here, while {"course_id": null} gives 0 for the primitive courseId under
     * Jackson's defaults.
     */
    @JsonProperty("company_id")
    private Integer companyId = 0;
    /**
     * created_from is stored in courseOrProgram as a plain string. Nothing here limits it to
     * particular values.
     */
    @JsonProperty("created_from")
    private String courseOrProgram = "";
    @JsonProperty("program_id")
    private int programId;
    /**
     * A primitive int, unlike the Integer percentage field, so a missing or null value reads as 0.
     */
    @JsonProperty("program_percentage")
    private int programPercentage;
    @JsonProperty("event_id")
    private Integer eventId = 0;
    @JsonProperty("percentage")
    private Integer percentage = 0;
    /**
     * fdate and tdate fill startDate and endDate for this entry, while course_fdate and
     * course_tdate below fill the separate courseStartDate and courseEndDate. The two pairs are
     * not linked.
     */
    @JsonProperty("fdate")
    private String startDate = "";
    @JsonProperty("tdate")
    private String endDate = "";
    @JsonProperty("course_title")
    private String courseTitle = "";
    @JsonProperty("cover_photo")
    private String coursePhoto = "";
    /**
     * A string despite the is-prefix. It is exposed through isCustomCourse() and set with
     * setCustomCourse.
     */
    @JsonProperty("custom_course")
    private String isCustomCourse = "";
    @JsonProperty("course_short_description")
    private String courseDesc = "";
    @JsonProperty("course_fdate")
    private String courseStartDate = "";
    @JsonProperty("course_tdate")
    private String courseEndDate = "";
    /**
     * An int flag exposed through isDurationRequired(); an absent key gives 0.
     */
    @JsonProperty("duration_required")
    private int isDurationRequired;
    /**
     * percentage_complete is a string, separate from the Integer percentage and the int
     * programPercentage. This class does not convert between them.
     */
    @JsonProperty("percentage_complete")
    private String percentageComplete = "";
    @JsonProperty("completion_status")
    private String completionStatus = "";

    public final Integer getCompanyId() {
        return this.companyId;
    }

    public final String getCompletionStatus() {
        return this.completionStatus;
    }

    public final String getCourseDesc() {
        return this.courseDesc;
    }

    public final String getCourseEndDate() {
        return this.courseEndDate;
    }

    public final int getCourseId() {
        return this.courseId;
    }

    public final String getCourseOrProgram() {
        return this.courseOrProgram;
    }

    public final String getCoursePhoto() {
        return this.coursePhoto;
    }

    public final String getCourseStartDate() {
        return this.courseStartDate;
    }

    public final String getCourseTitle() {
        return this.courseTitle;
    }

    public final String getCourseType() {
        return this.courseType;
    }

    public final String getCoverPhotoUrl() {
        return this.coverPhotoUrl;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final Integer getEventId() {
        return this.eventId;
    }

    public final int getId() {
        return this.id;
    }

    public final int getModuleId() {
        return this.moduleId;
    }

    public final Integer getPercentage() {
        return this.percentage;
    }

    public final String getPercentageComplete() {
        return this.percentageComplete;
    }

    public final int getProgramId() {
        return this.programId;
    }

    public final int getProgramPercentage() {
        return this.programPercentage;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String isCustomCourse() {
        return this.isCustomCourse;
    }

    public final int isDurationRequired() {
        return this.isDurationRequired;
    }

    public final void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public final void setCompletionStatus(String completionStatus) {
        this.completionStatus = completionStatus;
    }

    public final void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public final void setCourseEndDate(String courseEndDate) {
        this.courseEndDate = courseEndDate;
    }

    public final void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public final void setCourseOrProgram(String courseOrProgram) {
        this.courseOrProgram = courseOrProgram;
    }

    public final void setCoursePhoto(String coursePhoto) {
        this.coursePhoto = coursePhoto;
    }

    public final void setCourseStartDate(String courseStartDate) {
        this.courseStartDate = courseStartDate;
    }

    public final void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public final void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public final void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    public final void setCustomCourse(String isCustomCourse) {
        this.isCustomCourse = isCustomCourse;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setDurationRequired(int isDurationRequired) {
        this.isDurationRequired = isDurationRequired;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public final void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }

    public final void setPercentageComplete(String percentageComplete) {
        this.percentageComplete = percentageComplete;
    }

    public final void setProgramId(int programId) {
        this.programId = programId;
    }

    public final void setProgramPercentage(int programPercentage) {
        this.programPercentage = programPercentage;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

}
