/*
 * Holds one option of a Pol as read from JSON, with an id, its pol id, a percent value, a title
 * and a status. Identity rests on id alone, so options can be compared or hashed regardless of
 * their other fields.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class PolOption {

    @JsonProperty(value = "id")
    private int id;
    @JsonProperty(value = "pol_id")
    private int polId;
    @JsonProperty(value = "percent")
    private int percentage;
    @JsonProperty(value = "title")
    private String title ;
    @JsonProperty(value = "status")
    private int status;

    public PolOption(){
        this.title="";
    }

    @Override
    public boolean equals(Object other) {
        // Only PolOption instances with the same id match; e.g. two options with id 7 but titles
        // Yes and No count as equal, and both hash to 28.
        return other != null && other.getClass() == PolOption.class && this.id == ((PolOption)other).id ;
    }

    public final int getId() {
        return id;
    }

    public final int getPercentage() {
        return percentage;
    }

    public final int getPolId() {
        return polId;
    }

    public final int getStatus() {
        return status;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return 21 + this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public final void setPolId(int polId) {
        this.polId = polId;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Shows only the title, so printing or listing an option gives its text, or null if
     * setTitle(null) was called.
     */
    @Override
    public String toString() {
        return this.title;
    }
}
