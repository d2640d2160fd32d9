package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A step of the employee's career growth: the designation held from the given date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CareerGrowthInMaxVo {

    @JsonProperty("designation")
    private String designation;
    @JsonProperty("date")
    private String date;

    public String getDesignation() {
        return designation;
    }

    public String getDate() {
        return date;
    }
}
