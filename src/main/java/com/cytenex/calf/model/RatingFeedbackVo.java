package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The ratings of the selection steps (aptitude test to psychometric test) and of the promotion
 * steps (functional test to manager feedback). A step that was not taken is null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RatingFeedbackVo {

    @JsonProperty("aptitude_test")
    private Rating aptidudeTest;
    @JsonProperty("functional_interview")
    private Rating functionalInterview;
    @JsonProperty("behavioural_interview")
    private Rating behaviouralInterview;
    @JsonProperty("psychometric_test")
    private Rating psycometricTest;
    @JsonProperty("functional_test")
    private Rating functionalTest;
    @JsonProperty("panel_assessment")
    private Rating panelAssessment;
    @JsonProperty("lds_rating")
    private Rating ldsRating;
    @JsonProperty("manager_feedback")
    private Rating managerFeedback;

    public Rating getAptidudeTest() {
        return aptidudeTest;
    }

    public Rating getFunctionalInterview() {
        return functionalInterview;
    }

    public Rating getBehaviouralInterview() {
        return behaviouralInterview;
    }

    public Rating getPsycometricTest() {
        return psycometricTest;
    }

    public Rating getFunctionalTest() {
        return functionalTest;
    }

    public Rating getPanelAssessment() {
        return panelAssessment;
    }

    public Rating getLdsRating() {
        return ldsRating;
    }

    public Rating getManagerFeedback() {
        return managerFeedback;
    }

    /**
     * The rating of one step and the feedback given with it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Rating {

        @JsonProperty("rating")
        private int rating;
        @JsonProperty("feedback")
        private String feedback;

        public int getRating() {
            return rating;
        }

        public String getFeedback() {
            return feedback;
        }
    }
}
