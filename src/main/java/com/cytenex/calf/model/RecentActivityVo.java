package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent activities of a manager's participant, one entry a day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecentActivityVo {

    @JsonProperty("activity_list")
    public List<RecentActivityList> activityList = new ArrayList<>();
}
