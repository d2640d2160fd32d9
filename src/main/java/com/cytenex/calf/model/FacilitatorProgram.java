/*
 * Maps a program record from JSON through Jackson, with its courses as a nested list of
 * FacilitatorCourse; unknown keys are ignored and the class is not Parcelable.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Only six keys are ordered; long_description, program_requirements, program_what_ilearn and
 * program_preview_videourl are written after them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "program_id",
        "program_name",
        "program_status",
        "program_description",
        "program_image",
        "course_list"
})
public class FacilitatorProgram {

    @JsonProperty("program_id")
    public int programId;

    @JsonProperty("program_name")
    public String programName;

    @JsonProperty("program_description")
    public String programDescription;

    @JsonProperty("program_status")
    public int programStatus;

    @JsonProperty("program_image")
    public String programImage;

    @JsonProperty("long_description")
    public String programLongDesc;

    @JsonProperty("program_requirements")
    public String programRequirements;

    @JsonProperty("program_what_ilearn")
    public String programWhatILearn;

    @JsonProperty("course_list")
    public List<FacilitatorCourse> courseList;

    @JsonProperty("program_preview_videourl")
    public String previewVideoUrl;
}
