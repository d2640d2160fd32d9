/*
 * A read-only holder for one attended training, filled by Jackson from "training_name" and
 * "attended_date". The date stays the raw string, and unknown keys are skipped.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A training the employee attended, in the career passport.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainingAttendedVo {

    @JsonProperty("training_name")
    private String trainingName;
    @JsonProperty("attended_date")
    private String attendedDate;

    public String getTrainingName() {
        return trainingName;
    }

    public String getAttendedDate() {
        return attendedDate;
    }
}
