package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One recent activity of a day: what was done and at what time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecentActivityModel {

    @JsonProperty("activity")
    public String activity;
    @JsonProperty("time")
    public String time;
}
