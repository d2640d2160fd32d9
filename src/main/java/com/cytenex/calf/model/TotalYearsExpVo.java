/*
 * A plain holder with getters and setters, bound to no JSON keys, for one organisation name and
 * the years spent there. Both values are kept as text, so no number format is checked.
 */
package com.cytenex.calf.model;

/**
 * An organisation the employee worked for and the years spent there.
 */
public class TotalYearsExpVo {

    private String organistationName;
    private String totalYearsExperience;

    public String getOrganistationName() {
        return organistationName;
    }

    public void setOrganistationName(String organistationName) {
        this.organistationName = organistationName;
    }

    public String getTotalYearsExperience() {
        return totalYearsExperience;
    }

    public void setTotalYearsExperience(String totalYearsExperience) {
        this.totalYearsExperience = totalYearsExperience;
    }
}
