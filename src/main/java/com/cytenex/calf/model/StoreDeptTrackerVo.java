/*
 * Holds one tracker record read from JSON: a move from a from value to a to value, a tenure
 * string, a transfer date and two int ids. The int read from cluster_hr_sign is exposed as
 * isChecked() and set with setChecked. Strings default to "" and ints to 0 when the key is absent.
 * Four string setters throw on null, while setTrackerType accepts it.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class StoreDeptTrackerVo {
    @JsonProperty("id")
    private int id;
    @JsonProperty("tracker_type")
    private String trackerType = "";
    /**
     * The tenure key fills a field named for the previous store. The value is kept as given, not
     * parsed into a number.
     */
    @JsonProperty("tenure")
    private String tenureInPreviousStore = "";
    @JsonProperty("from")
    private String from = "";
    @JsonProperty("to")
    private String to = "";
    /**
     * An int, not a boolean. isChecked() returns the raw number read from cluster_hr_sign.
     */
    @JsonProperty("cluster_hr_sign")
    private int isChecked;
    @JsonProperty("transfer_date")
    private String dateOfTransfer = "";
    @JsonProperty("career_passport_profile_id")
    private int careerPassportProfileId;

    public final int getCareerPassportProfileId() {

        return this.careerPassportProfileId;
    }

    public final String getDateOfTransfer() {

        return this.dateOfTransfer;
    }

    public final String getFrom() {

        return this.from;
    }

    public final int getId() {

        return this.id;
    }

    public final String getTenureInPreviousStore() {

        return this.tenureInPreviousStore;
    }

    public final String getTo() {

        return this.to;
    }

    public final String getTrackerType() {

        return this.trackerType;
    }

    public final int isChecked() {

        return this.isChecked;
    }

    public final void setCareerPassportProfileId(int careerPassportProfileId) {
        this.careerPassportProfileId = careerPassportProfileId;
    }

    public final void setChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public final void setDateOfTransfer(String dateOfTransfer) {
        Intrinsics.checkParameterIsNotNull(dateOfTransfer, "<set-?>");
        this.dateOfTransfer = dateOfTransfer;
    }

    public final void setFrom(String from) {
        Intrinsics.checkParameterIsNotNull(from, "<set-?>");
        this.from = from;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setTenureInPreviousStore(String tenureInPreviousStore) {
        Intrinsics.checkParameterIsNotNull(tenureInPreviousStore, "<set-?>");
        this.tenureInPreviousStore = tenureInPreviousStore;
    }

    public final void setTo(String to) {
        Intrinsics.checkParameterIsNotNull(to, "<set-?>");
        this.to = to;
    }

    /**
     * Stores null as given, unlike the other string setters in this class.
     */
    public final void setTrackerType(String trackerType) {
        this.trackerType = trackerType;
    }

}
