/*
 * Jackson fills the private fields from the save response's snake_case keys and ignores any other
 * key. The getters give read-only access. The only exception is the gamification point, whose
 * setter lets a caller overwrite the parsed value. Any key missing from the JSON leaves its int at
 * 0 and result at null.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The outcome returned when an assessment is saved. The gamification point is taken from the
 * outer response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssessmentSaveMetadata {

    @JsonProperty("gamification_point")
    private int gamificationPoint;
    @JsonProperty("marks")
    private int marks;
    @JsonProperty("total_marks")
    private int totalMarks;
    @JsonProperty("result")
    private String result;
    @JsonProperty("percentage")
    private int percentage;
    @JsonProperty("total_question_count")
    private int totalQuestionCount;
    @JsonProperty("answered_question_count")
    private int answeredQuestionCount;

    public int getGamificationPoint() {
        return gamificationPoint;
    }

    /**
     * This is the only setter in the class, so every other field keeps the value parsed from the
     * server.
     */
    public void setGamificationPoint(int gamificationPoint) {
        this.gamificationPoint = gamificationPoint;
    }

    public int getMarks() {
        return marks;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public String getResult() {
        return result;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public int getAnsweredQuestionCount() {
        return answeredQuestionCount;
    }
}
