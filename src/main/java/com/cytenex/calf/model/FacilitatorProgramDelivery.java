/*
 * Maps one program delivery from JSON through Jackson: its id, name, type and status, the program
 * it belongs to, start and end dates, certificate details and its course list. Unknown keys are
 * ignored.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * course_list is the only mapped key left out of the order list, so Jackson serializes it last.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "program_delivery_id",
        "program_delivery_name",
        "program_delivery_type",
        "program_delivery_status",
        "program_id",
        "start_date",
        "end_date",
        "certification_required",
        "certificate_id",
        "certificate_name",
        "certificate_url"
})
public class FacilitatorProgramDelivery {

    @JsonProperty("program_delivery_id")
    public int programDeliveryId;

    @JsonProperty("program_delivery_name")
    public String programDeliveryName;

    @JsonProperty("program_delivery_type")
    public String programDeliveryType;

    // Held as a String, while the course delivery and program status fields are ints, so checks on
    // this value compare text.
    @JsonProperty("program_delivery_status")
    public String programDeliveryStatus;

    @JsonProperty("program_id")
    public int programId;

    @JsonProperty("start_date")
    public String programStartDate;

    @JsonProperty("end_date")
    public String programEndDate;

    @JsonProperty("certification_required")
    public int certificationRequired;

    @JsonProperty("certificate_id")
    public int certificateId;

    @JsonProperty("certificate_name")
    public String certificateName;

    @JsonProperty("certificate_url")
    public String certificationUrl;

    @JsonProperty("course_list")
    public List<FacilitatorCourse> courseList;
}
