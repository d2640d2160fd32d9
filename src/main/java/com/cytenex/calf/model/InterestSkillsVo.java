package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The interests and the skills the employee entered in the career passport.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InterestSkillsVo {

    @JsonProperty("id")
    private int id;
    @JsonProperty("interest")
    private String interest;
    @JsonProperty("skills")
    private String skills;

    public int getId() {
        return id;
    }

    public String getInterest() {
        return interest;
    }

    public String getSkills() {
        return skills;
    }
}
