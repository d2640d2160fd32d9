/*
 * Parses two lists of Goal objects, from individual_goals and team_goals. Both start empty, so a
 * missing key gives an empty list rather than null.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The participant's own goals and the goals of their team.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoalsVo {

    @JsonProperty("individual_goals")
    private List<Goal> individualGoals = new ArrayList<>();
    @JsonProperty("team_goals")
    private List<Goal> teamGoals = new ArrayList<>();

    public List<Goal> getIndividualGoals() {
        return individualGoals;
    }

    public List<Goal> getTeamGoals() {
        return teamGoals;
    }
}
