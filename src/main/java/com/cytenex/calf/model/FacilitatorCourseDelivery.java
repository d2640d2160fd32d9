/*
 * Groups a list of FacilitatorCourse entries under one course delivery read from JSON by Jackson;
 * it is not Parcelable, and unknown keys are ignored.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FacilitatorCourseDelivery {

    @JsonProperty("course_delivery_id")
    public int courseDeliveryId;

    @JsonProperty("course_delivery_name")
    public String courseDeliveryName;

    @JsonProperty("course_delivery_type")
    public String courseDeliveyType;

    @JsonProperty("course_delivery_status")
    public int courseDeliveryStatus;

    @JsonProperty("course_list")
    public List<FacilitatorCourse> courseList;
}
