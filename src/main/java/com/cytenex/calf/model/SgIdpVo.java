/*
 * Maps one JSON record into Java fields for Jackson: an id, a type, plan, date, status and two
 * completion fields. completion_status is read as an int while tracking_completion_status is a
 * string, so the two are not interchangeable. String fields start as "", so an absent key never
 * leaves null.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class SgIdpVo {

    @JsonProperty("id")
    private int id;
    @JsonProperty("idp_type")
    private String idpType = "";
    @JsonProperty("plan")
    private String plan = "";
    @JsonProperty("date")
    private String date = "";
    @JsonProperty("status")
    private String status = "";
    /**
     * An int, so a missing key gives 0.
     */
    @JsonProperty("completion_status")
    private int completionStatus;
    /**
     * Kept as the raw string from tracking_completion_status, with no conversion to the int
     * completionStatus.
     */
    @JsonProperty("tracking_completion_status")
    private String trackingCompletionStatus = "";

    public final int getCompletionStatus() {
        return this.completionStatus;
    }

    public final String getDate() {
        return this.date;
    }

    public final int getId() {
        return this.id;
    }

    public final String getIdpType() {
        return this.idpType;
    }

    public final String getPlan() {
        return this.plan;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getTrackingCompletionStatus() {
        return this.trackingCompletionStatus;
    }

    public final void setCompletionStatus(int completionStatus) {
        this.completionStatus = completionStatus;
    }

    /**
     * Stores null as given. Of the string setters, only setIdpType passes its argument to Intrinsics.checkParameterIsNotNull
     * first.
     */
    public final void setDate(String date) {
        this.date = date;
    }

    public final void setId(int id) {
        this.id = id;
    }

    /**
     * The check runs before the assignment, so a call with null throws and leaves idpType
     * unchanged.
     */
    public final void setIdpType(String idpType) {
        Intrinsics.checkParameterIsNotNull(idpType, "<set-?>");
        this.idpType = idpType;
    }

    public final void setPlan(String plan) {
        this.plan = plan;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTrackingCompletionStatus(String trackingCompletionStatus) {
        this.trackingCompletionStatus = trackingCompletionStatus;
    }

}
