package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A LAP answer submitted by a peer, with its rating and files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LapSubmissionVo {

    @JsonProperty("answer")
    public String answer;

    @JsonProperty("date")
    public String date;

    @JsonProperty("rating")
    public String rating;

    @JsonProperty("attachment_list")
    public List<Attachment> attachmentList = new ArrayList<>();
}
