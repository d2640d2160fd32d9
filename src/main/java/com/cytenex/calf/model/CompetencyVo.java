package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The competency page of the career passport, as HTML.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompetencyVo {

    @JsonProperty("competency")
    private String competency;

    public String getCompetency() {
        return competency;
    }
}
