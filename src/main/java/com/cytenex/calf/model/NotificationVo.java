package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

/**
 * One notification entry from JSON. When a key is absent, the strings default to "" and the ids,
 * month and readStatus default to 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class NotificationVo {
    @JsonProperty("date")
    private String date="";

    @JsonProperty( "title")
    private String title="";

    @JsonProperty("description")
    private String description="";

    @JsonProperty("month")
    private int month;

    @JsonProperty("notification_id")
    private int notificationId;

    @JsonProperty( "session_id")
    private int sessionId;

    @JsonProperty( "program_id")
    private int programId;

    @JsonProperty("module_id")
    private int moduleId;

    @JsonProperty( "course_id")
    private int courseId;

    /**
     * readStatus is kept as the int sent in JSON, and this class gives its values no meaning.
     */
    @JsonProperty( "read_status")
    private int readStatus;

    /**
     * @return The date
     */
    public final String getDate() {
        return this.date;
    }

    public final void setDate( String date) {


        this.date = date;
    }

    /**
     * @return The title
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * Jackson sets title through this setter, so a JSON null for title reaches the Intrinsics.checkParameterIsNotNull call
     * before the field is assigned. setDate has no such call.
     */
    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    /**
     * @return The description
     */
    public final String getDescription() {
        return this.description;
    }

    /**
     * As with setTitle, a description value goes through Intrinsics.checkParameterIsNotNull before it is assigned.
     */
    public final void setDescription(String description) {
        Intrinsics.checkParameterIsNotNull(description, "<set-?>");
        this.description = description;
    }

    /**
     * @return The month
     */
    public final int getMonth() {
        return this.month;
    }

    public final void setMonth( int month) {


        this.month = month;
    }

    /**
     * @return The programId
     */
    public final int getProgramId() {
        return this.programId;
    }

    public final void setProgramId( int programId) {
        this.programId = programId;
    }

    /**
     * @return The courseId
     */
    public final int getCourseId() {
        return this.courseId;
    }

    public final void setCourseId( int courseId) {
        this.courseId = courseId;
    }

    public final int getModuleId() {
        return this.moduleId;
    }

    public final void setModuleId( int moduleId) {


        this.moduleId = moduleId;
    }

    public final int getSessionId() {
        return this.sessionId;
    }

    public final void setSessionId( int sessionId) {


        this.sessionId = sessionId;
    }

    /**
     * @return The notificationId
     */
    public final int getNotificationId() {
        return this.notificationId;
    }

    public final void setNotificationId( int notificationId) {


        this.notificationId = notificationId;
    }

    /**
     * @return The readStatus
     */
    public final int getReadStatus() {
        return this.readStatus;
    }

    public final void setReadStatus( int readStatus) {
        this.readStatus = readStatus;
    }
}
