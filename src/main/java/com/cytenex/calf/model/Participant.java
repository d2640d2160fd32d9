/*
 * A course delivery participant bound from JSON by Jackson, with two values the app changes on
 * screen. attended is replaced through setAttended; selected is neither read nor written by
 * Jackson. attended starts as an empty string, so a response without the key still gives a
 * non-null value.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A participant of a course delivery. attended is "yes", "no" or empty while unmarked; selected
 * is only the state of the invite screen's check box.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Participant {

    @JsonProperty("id")
    private int id;
    @JsonProperty("user_id")
    private int userId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("email_id")
    private String emailId;
    @JsonProperty("contact_no")
    private String contactNo;
    @JsonProperty("company_name")
    private String companyName;
    @JsonProperty("profile_pic_small")
    private String profilePicSmall;
    @JsonProperty("attended")
    private String attended = "";
    /**
     * Excluded from JSON mapping, so the check box state is never sent to or taken from the server
     * through this class; it starts false.
     */
    @JsonIgnore
    private boolean selected;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getProfilePicSmall() {
        return profilePicSmall;
    }

    public String getAttended() {
        return attended;
    }

    public void setAttended(String attended) {
        this.attended = attended;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
