package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A facilitator offered when registering for an event, with the venue where they deliver it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FacilitatorVo {

    @JsonProperty("name")
    public String name;

    @JsonProperty("venue")
    public String venue;
}
