/*
 * Holds one session's full details read from JSON by Jackson: strings and an int id, nested lists
 * of Attachment and Module objects, and a list of facilitator names. Each @JsonProperty ties a
 * JSON key to a differently named Java field, so getters and setters use the Java names while the
 * input uses the keys. String fields start as "" and lists as empty ArrayLists, so a key missing
 * from the input leaves a non-null default. Most setters throw on null through
 * Intrinsics.checkParameterIsNotNull. eventColor is the only field in the outer class with no JSON
 * key.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Input keys that match no mapped property are skipped instead of failing the read, so the payload
 * can carry extra keys without breaking this model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SessionDetailVo {

    /**
     * The JSON key id fills an int, so a missing key leaves 0.
     */
    @JsonProperty("id")
    private int sessionId;
    @JsonProperty("title")
    private String sessionTitle = "";
    @JsonProperty("name")
    private String sessionName = "";
    @JsonProperty("address")
    private String address = "";
    /**
     * start is kept as the raw string and is not parsed here; start_date, start_time and end_time
     * are stored beside it unchanged, and nothing keeps them consistent with it.
     */
    @JsonProperty("start")
    private String sessionDateTime = "";
    @JsonProperty("start_date")
    private String startDate = "";
    @JsonProperty("start_time")
    private String startTime = "";
    @JsonProperty("end_time")
    private String endTime = "";
    @JsonProperty("visibility")
    private String visibility = "";
    @JsonProperty("time_format")
    private String timeFormat = "";
    @JsonProperty("frequency")
    private String frequency = "";
    @JsonProperty("franchisee_name")
    private String franchiseeName = "";
    @JsonProperty("note")
    private String note = "";
    /**
     * Each element of the attachments array becomes an Attachment through that class's own
     * annotated fields. An absent key leaves the empty list, so callers can iterate without a null
     * check.
     */
    @JsonProperty("attachments")
    private List<Attachment> attachmentList = new ArrayList<>();
    @JsonProperty("modules")
    private List<Module> moduleList = new ArrayList<>();
    /**
     * Facilitators arrive as a plain array of strings, not objects.
     */
    @JsonProperty("facilitators")
    private List<String> facilitators = new ArrayList<>();

    private int eventColor;

    public final String getAddress() {
        return this.address;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public final List<Attachment> getAttachmentList() {
        return this.attachmentList;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final int getEventColor() {
        return this.eventColor;
    }

    public final List<String> getFacilitators() {
        return this.facilitators;
    }

    public final String getFranchiseeName() {
        return this.franchiseeName;
    }

    public final String getFrequency() {
        return this.frequency;
    }

    public final List<Module> getModuleList() {
        return this.moduleList;
    }

    public final String getNote() {
        return this.note;
    }

    public final String getSessionDateTime() {
        return this.sessionDateTime;
    }

    public final int getSessionId() {
        return this.sessionId;
    }

    public final String getSessionName() {
        return this.sessionName;
    }

    public final String getSessionTitle() {
        return this.sessionTitle;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getTimeFormat() {
        return this.timeFormat;
    }

    public final String getVisibility() {
        return this.visibility;
    }

    /**
     * checkParameterIsNotNull throws when address is null, before the assignment runs, so the old
     * value stays in place. The same guard comes before the assignment in most setters of this
     * class.
     */
    public final void setAddress(String address) {
        Intrinsics.checkParameterIsNotNull(address, "<set-?>");
        this.address = address;
    }

    /**
     * The given list is stored as is, not copied, so later changes the caller makes to it also
     * change this object.
     */
    public final void setAttachmentList(List<Attachment> attachmentList) {
        Intrinsics.checkParameterIsNotNull(attachmentList, "<set-?>");
        this.attachmentList = attachmentList;
    }

    public final void setEndTime(String endTime) {
        Intrinsics.checkParameterIsNotNull(endTime, "<set-?>");
        this.endTime = endTime;
    }

    public final void setEventColor(int eventColor) {
        this.eventColor = eventColor;
    }

    public final void setFacilitators(List<String> facilitators) {
        Intrinsics.checkParameterIsNotNull(facilitators, "<set-?>");
        this.facilitators = facilitators;
    }

    public final void setFranchiseeName(String franchiseeName) {
        Intrinsics.checkParameterIsNotNull(franchiseeName, "<set-?>");
        this.franchiseeName = franchiseeName;
    }

    public final void setFrequency(String frequency) {
        Intrinsics.checkParameterIsNotNull(frequency, "<set-?>");
        this.frequency = frequency;
    }

    public final void setModuleList(List<Module> moduleList) {
        Intrinsics.checkParameterIsNotNull(moduleList, "<set-?>");
        this.moduleList = moduleList;
    }

    /**
     * setNote, setSessionTitle and setTimeFormat store their argument without passing it to Intrinsics.checkParameterIsNotNull,
     * so a null argument is kept as given.
     */
    public final void setNote(String note) {
        this.note = note;
    }

    public final void setSessionDateTime(String sessionDateTime) {
        Intrinsics.checkParameterIsNotNull(sessionDateTime, "<set-?>");
        this.sessionDateTime = sessionDateTime;
    }

    public final void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public final void setSessionName(String sessionName) {
        Intrinsics.checkParameterIsNotNull(sessionName, "<set-?>");
        this.sessionName = sessionName;
    }

    public final void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public final void setStartDate(String startDate) {
        Intrinsics.checkParameterIsNotNull(startDate, "<set-?>");
        this.startDate = startDate;
    }

    public final void setStartTime(String startTime) {
        Intrinsics.checkParameterIsNotNull(startTime, "<set-?>");
        this.startTime = startTime;
    }

    public final void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public final void setVisibility(String visibility) {
        Intrinsics.checkParameterIsNotNull(visibility, "<set-?>");
        this.visibility = visibility;
    }

    /**
     * One entry of the attachments array. size is held as a string, so any numeric handling of
     * fileSize is left to the caller.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Attachment {

        @JsonProperty("name")
        private String fileName = "";
        @JsonProperty("file")
        private String filePath = "";
        @JsonProperty("size")
        private String fileSize = "";
        /**
         * type goes into mimetype and ext into extension. The class keeps both without checking
         * that they agree.
         */
        @JsonProperty("type")
        private String mimetype = "";
        @JsonProperty("ext")
        private String extension = "";

        public final String getExtension() {
            return this.extension;
        }

        public final String getFileName() {
            return this.fileName;
        }

        public final String getFilePath() {
            return this.filePath;
        }

        public final String getFileSize() {
            return this.fileSize;
        }

        public final String getMimetype() {
            return this.mimetype;
        }

        public final void setExtension(String extension) {
            Intrinsics.checkParameterIsNotNull(extension, "<set-?>");
            this.extension = extension;
        }

        public final void setFileName(String fileName) {
            Intrinsics.checkParameterIsNotNull(fileName, "<set-?>");
            this.fileName = fileName;
        }

        public final void setFilePath(String filePath) {
            Intrinsics.checkParameterIsNotNull(filePath, "<set-?>");
            this.filePath = filePath;
        }

        public final void setFileSize(String fileSize) {
            Intrinsics.checkParameterIsNotNull(fileSize, "<set-?>");
            this.fileSize = fileSize;
        }

        public final void setMimetype(String mimetype) {
            Intrinsics.checkParameterIsNotNull(mimetype, "<set-?>");
            this.mimetype = mimetype;
        }
    }

    /**
     * One element of the modules array, pairing an id with a title. The id is read as a string,
     * although the outer session id is an int.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Module {

        @JsonProperty("id")
        private String moduleId = "";
        @JsonProperty("title")
        private String moduleName = "";

        public final String getModuleId() {
            return this.moduleId;
        }

        public final String getModuleName() {
            return this.moduleName;
        }

        public final void setModuleId(String moduleId) {
            Intrinsics.checkParameterIsNotNull(moduleId, "<set-?>");
            this.moduleId = moduleId;
        }

        /**
         * Unlike setModuleId, this stores null as given.
         */
        public final void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }
    }
}
