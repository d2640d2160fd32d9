/*
 * Receives one career-progression entry from JSON through Jackson: a title, an id, a progress
 * value and its courseware components. Keys that are not mapped here are skipped instead of
 * failing the parse.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CareerProgressionParsingVo {
    @JsonProperty("courseware_components")
    private ParsingComponent component = new ParsingComponent();
    @JsonProperty("title")
    private String courseTitle;
    @JsonProperty("cp_id")
    private int cpId;
    @JsonProperty("progress")
    private double progress;

    public CareerProgressionParsingVo() {
        this.courseTitle = "";
    }

    public final ParsingComponent getComponent() {
        return this.component;
    }

    public final String getCourseTitle() {
        return this.courseTitle;
    }

    public final int getCpId() {
        return this.cpId;
    }

    public final double getProgress() {
        return this.progress;
    }

    public final void setComponent(ParsingComponent parsingComponent) {
        // Throws if given null, so the field keeps a non-null value through this setter.
        Intrinsics.checkParameterIsNotNull(parsingComponent, "<set-?>");
        this.component = parsingComponent;
    }

    public final void setCourseTitle(String courseTitle) {
        Intrinsics.checkParameterIsNotNull(courseTitle, "<set-?>");
        this.courseTitle = courseTitle;
    }

    public final void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public final void setProgress(double progress) {
        this.progress = progress;
    }
}
