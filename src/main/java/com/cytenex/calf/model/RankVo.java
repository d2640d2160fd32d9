package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The rank page of the career passport.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankVo {

    @JsonProperty("rank")
    private String rank;

    public String getRank() {
        return rank;
    }
}
