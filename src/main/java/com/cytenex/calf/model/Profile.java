package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's own profile, as it can be edited on the profile screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Profile {

    @JsonProperty("first_name")
    public String firstName;

    @JsonProperty("last_name")
    public String lastName;

    @JsonProperty("contact_no")
    public String contactNo;
}
