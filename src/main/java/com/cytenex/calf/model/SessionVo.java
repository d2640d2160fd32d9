/*
 * Holds the short form of a session read from JSON: an int id, a title and the raw start string.
 * It also has an eventColor int with no JSON key, which defaults to 0. Both string setters throw
 * on null through Intrinsics.checkParameterIsNotNull, so values set through them are never null.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

/**
 * Unknown keys are ignored, so a fuller session payload can also be read into this class, which
 * keeps only id, title and start.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SessionVo {
    @JsonProperty("id")
    private int id;
    @JsonProperty("title")
    private String sessionTitle = "";
    @JsonProperty("start")
    private String sessionDateTime = "";

    private int eventColor;

    public final int getEventColor() {
        return this.eventColor;
    }

    public final int getId() {
        return this.id;
    }

    public final String getSessionDateTime() {
        return this.sessionDateTime;
    }

    public final String getSessionTitle() {
        return this.sessionTitle;
    }

    public final void setEventColor(int eventColor) {
        this.eventColor = eventColor;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setSessionDateTime(String sessionDateTime) {
        Intrinsics.checkParameterIsNotNull(sessionDateTime, "<set-?>");
        this.sessionDateTime = sessionDateTime;
    }

    public final void setSessionTitle(String sessionTitle) {
        Intrinsics.checkParameterIsNotNull(sessionTitle, "<set-?>");
        this.sessionTitle = sessionTitle;
    }

}
