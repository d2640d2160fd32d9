package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the course catalogue a manager can preview.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagerCoursesVo {

    @JsonProperty("course_list")
    public List<FacilitatorCourse> courseList = new ArrayList<>();
}
