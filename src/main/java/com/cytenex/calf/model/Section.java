/*
 * Groups the questions of one survey or assessment section with its id, name and description, all
 * read from JSON. The question list starts empty when the key is absent.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of a survey or assessment and its questions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Section {

    @JsonProperty("section_id")
    public String sectionId;

    @JsonProperty("section_name")
    public String sectionName;

    @JsonProperty("section_description")
    public String sectionDescription;

    @JsonProperty("questions")
    public List<Question> questions = new ArrayList<>();
}
