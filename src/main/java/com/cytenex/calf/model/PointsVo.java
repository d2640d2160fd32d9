/*
 * Holds one page of points read from JSON under "points_list". The list starts empty, so a page
 * without that key yields no points rather than null.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a participant's points.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PointsVo {

    @JsonProperty("points_list")
    private List<Points> pointsList = new ArrayList<>();

    public List<Points> getPointsList() {
        return pointsList;
    }
}
