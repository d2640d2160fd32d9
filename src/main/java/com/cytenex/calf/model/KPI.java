/*
 * Holds one key performance indicator of a review, bound from JSON by Jackson with unknown keys
 * ignored. The achieved percentage and the rating stay strings exactly as sent, so any arithmetic
 * on them needs parsing first.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A key performance indicator of a performance review, with the manager's remark.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KPI {

    @JsonProperty("id")
    private int id;
    @JsonProperty("kpi")
    private String kpi;
    /**
     * The JSON key comes from this annotation, not from the field's name.
     */
    @JsonProperty("percentage_achieved")
    private String percentangeAcheived;
    @JsonProperty("rating")
    private String raging;
    @JsonProperty("manager_feedback")
    private String managerFeedback;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKpi() {
        return kpi;
    }

    public String getPercentangeAcheived() {
        return percentangeAcheived;
    }

    public String getRaging() {
        return raging;
    }

    public String getManagerFeedback() {
        return managerFeedback;
    }
}
