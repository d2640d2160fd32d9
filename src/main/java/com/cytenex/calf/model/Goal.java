/*
 * Wraps a single goal string parsed from the "goal" key. With no setter, only Jackson fills the
 * private field.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One goal text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Goal {

    @JsonProperty("goal")
    private String goal;

    public String getGoal() {
        return goal;
    }
}
