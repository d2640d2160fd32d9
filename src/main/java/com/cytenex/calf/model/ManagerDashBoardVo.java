/*
 * Holds eight counters for a manager's dashboard, four for LAP requests and four for metric
 * requests. Jackson binds each one from its own JSON key, and each is read through a getter. Every
 * field is a primitive int, so a key missing from the response reads as 0 rather than null.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The counts of LAP and metric requests on the manager's dashboard.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagerDashBoardVo {

    /**
     * Bound as sent; it is not derived from the pending, approved and re-submission counts below,
     * and nothing here checks that they add up to it.
     */
    @JsonProperty("lap_submission_count")
    private int lapSubmissionCount;
    @JsonProperty("lap_pending_request_count")
    private int lapPendingRequestCount;
    @JsonProperty("lap_approved_request_count")
    private int lapApprovedRequestCount;
    @JsonProperty("lap_resubmission_request_count")
    private int lapResubmissionRequestCount;
    @JsonProperty("metric_submission_count")
    private int metricSubmissionCount;
    @JsonProperty("metric_pending_request_count")
    private int metricPendingRequestCount;
    @JsonProperty("metric_approved_request_count")
    private int metricApprovedRequestCount;
    @JsonProperty("metric_resubmission_request_count")
    private int metricResubmissionRequestCount;

    public int getLapSubmissionCount() {
        return lapSubmissionCount;
    }

    public int getLapPendingRequestCount() {
        return lapPendingRequestCount;
    }

    public int getLapApprovedRequestCount() {
        return lapApprovedRequestCount;
    }

    public int getLapResubmissionRequestCount() {
        return lapResubmissionRequestCount;
    }

    public int getMetricSubmissionCount() {
        return metricSubmissionCount;
    }

    public int getMetricPendingRequestCount() {
        return metricPendingRequestCount;
    }

    public int getMetricApprovedRequestCount() {
        return metricApprovedRequestCount;
    }

    public int getMetricResubmissionRequestCount() {
        return metricResubmissionRequestCount;
    }
}
