package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The free-text "other" choice of a question: its label and the allowed number of characters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OtherAnswerContent {

    @JsonProperty("label")
    private String label;
    @JsonProperty("char_size")
    private Integer charSize;

    public String getLabel() {
        return label;
    }

    public Integer getCharSize() {
        return charSize;
    }
}
