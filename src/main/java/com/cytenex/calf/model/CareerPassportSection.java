/*
 * Jackson sets id, title and the is_editable flag, and the getters are the only access. There are
 * no setters, so values stay as parsed and missing keys leave 0, null or false.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A section of the career passport as the server lists it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CareerPassportSection {

    @JsonProperty("id")
    private int id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("is_editable")
    private boolean editable;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEditable() {
        return editable;
    }
}
