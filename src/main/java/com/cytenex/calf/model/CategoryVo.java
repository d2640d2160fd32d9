package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A course category of the library filter; the spinner shows its name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryVo {
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
