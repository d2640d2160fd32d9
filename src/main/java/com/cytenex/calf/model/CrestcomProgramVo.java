/*
 * Models the detail of one program as Jackson binds it from JSON: id, title, description, the list
 * of courses and two lists of filter entries. Unlike the list model it is not Parcelable, so it
 * only moves between components by reference. Unknown JSON keys are skipped.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CrestcomProgramVo {
    @JsonProperty("program_id")
    private int programId;
    @JsonProperty("title")
    private String title = "";
    @JsonProperty("description")
    private String description = "";
    /**
     * The empty-list default covers a reply that omits "course_list". If the key is present with
     * null, Jackson replaces the default with null.
     */
    @JsonProperty("course_list")
    private List<CrestcomCourse> courseList = new ArrayList();
    /**
     * The field names end in "List", but the JSON keys are month_filters and assessment_filters.
     * Both lists hold the same FilterModel type.
     */
    @JsonProperty("month_filters")
    private List<FilterModel> monthFiltersList = new ArrayList();
    @JsonProperty("assessment_filters")
    private List<FilterModel> assessmentFilterList = new ArrayList();

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's state.
     */
    public final List<FilterModel> getAssessmentFilterList() {
        return this.assessmentFilterList;
    }

    public final List<CrestcomCourse> getCourseList() {
        return this.courseList;
    }

    public final String getDescription() {
        return this.description;
    }

    public final List<FilterModel> getMonthFiltersList() {
        return this.monthFiltersList;
    }

    public final int getProgramId() {
        return this.programId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAssessmentFilterList(List<FilterModel> assessmentFilterList) {
        this.assessmentFilterList = assessmentFilterList;
    }

    public final void setCourseList(List<CrestcomCourse> courseList) {
        this.courseList = courseList;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setMonthFiltersList(List<FilterModel> monthFiltersList) {
        this.monthFiltersList = monthFiltersList;
    }

    public final void setProgramId(int programId) {
        this.programId = programId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
