/*
 * Holds one achievement record read from JSON: two integer ids, plus a description and a date kept
 * as plain text. Jackson fills the fields from their annotated keys and skips any extra keys. The
 * setters let other code change the values afterwards.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class AchievementsVo {

    @JsonProperty("id")
    private int id;
    @JsonProperty("career_passport_profile_id")
    private int careerPassportProfileId;
    /**
     * Starts as an empty string, so a record without a description key still gives a non-null
     * value from getDescription.
     */
    @JsonProperty("description")
    private String description = "";
    @JsonProperty("date")
    private String date = "";

    public final int getId() {
        return this.id;
    }

    public final int getCareerPassportProfileId() {
        return this.careerPassportProfileId;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setCareerPassportProfileId(int careerPassportProfileId) {
        this.careerPassportProfileId = careerPassportProfileId;
    }

    /**
     * Throws on a null argument before assigning, so this setter can never store null.
     */
    public final void setDescription(String description) {
        Intrinsics.checkParameterIsNotNull(description, "<set-?>");
        this.description = description;
    }

    public final void setDate(String date) {
        Intrinsics.checkParameterIsNotNull(date, "<set-?>");
        this.date = date;
    }
}
