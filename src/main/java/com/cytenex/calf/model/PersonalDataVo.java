/*
 * Read-only career passport fields bound by Jackson from JSON. All five are strings as sent,
 * including the joining date, which is not parsed here.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The personal data page of the career passport.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonalDataVo {

    /**
     * The class annotation ignores unknown keys, so extra fields in the response do not break
     * binding.
     */
    @JsonProperty("full_name")
    private String fullName;
    @JsonProperty("employee_photo")
    private String employeePhoto;
    @JsonProperty("education")
    private String education;
    @JsonProperty("tenure_in_max")
    private String tenureInMax;
    @JsonProperty("date_of_joining")
    private String dateOfJoining;

    public String getFullName() {
        return fullName;
    }

    public String getEmployeePhoto() {
        return employeePhoto;
    }

    public String getEducation() {
        return education;
    }

    public String getTenureInMax() {
        return tenureInMax;
    }

    public String getDateOfJoining() {
        return dateOfJoining;
    }
}
