package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An announcement of the announcement list. notified stays null until the user has been notified
 * of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Announcement {

    @JsonProperty("announcement_id")
    public int announcementId;

    @JsonProperty("notified")
    public String notified;

    @JsonProperty("title")
    public String title;

    @JsonProperty("description")
    public String description;

    @JsonProperty("created_date")
    public String createdDate;
}
