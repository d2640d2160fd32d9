/*
 * Holds one assignment record as Jackson binds it from JSON. Each field is mapped from a
 * snake_case key, and keys the class does not declare are skipped instead of failing the read.
 * String fields start as "" and the list starts empty, so a key absent from the JSON leaves those
 * defaults in place. A key sent as an explicit JSON null still overwrites them with null. The
 * accessors are plain get/set pairs with no validation and no copying.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * ignoreUnknown lets the JSON carry extra keys without breaking deserialization of this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class AssignmentVo {

    /**
     * moduleId and fileSize are primitives, so a missing key leaves them at 0 rather than null.
     */
    @JsonProperty("module_id")
    private int moduleId;

    @JsonProperty("title")
    private String title  = "";

    @JsonProperty("description")
    private String description = "";

    @JsonProperty("file_type")
    private String fileType = "";

    @JsonProperty("file_url")
    private String fileUrl = "";

    @JsonProperty("access_type")
    private String accessType = "";

    @JsonProperty("file_size")
    private int fileSize;

    @JsonProperty("sample_file")
    private String sampleFile = "";

    @JsonProperty("last_updated")
    private String lastUpdated = "";

    /**
     * The JSON key "assignment_comments" feeds a Java field with a different name. The empty
     * default lets callers iterate without a null check when the key is absent.
     */
    @JsonProperty("assignment_comments")
    private List<Comment> assignmentCommentList = new ArrayList<>();

    /**
     * All assessment fields, including score and date, are kept as raw strings, so any conversion
     * to numbers or dates is left to the callers.
     */
    @JsonProperty("assessment_comments")
    private String assessmentComments = "";

    @JsonProperty("assessment_result")
    private String assessmentResult = "";

    @JsonProperty("assessment_date")
    private String assessmentDate  = "";

    @JsonProperty("assessment_score")
    private String assessmentScore  = "";

    public final String getAccessType() {
        return this.accessType;
    }

    public final String getAssessmentComments() {
        return this.assessmentComments;
    }

    public final String getAssessmentDate() {
        return this.assessmentDate;
    }

    public final String getAssessmentResult() {
        return this.assessmentResult;
    }

    public final String getAssessmentScore() {
        return this.assessmentScore;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object.
     */
    public final List<Comment> getAssignmentCommentList() {
        return this.assignmentCommentList;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getFileSize() {
        return this.fileSize;
    }

    public final String getFileType() {
        return this.fileType;
    }

    public final String getFileUrl() {
        return this.fileUrl;
    }

    public final String getLastUpdated() {
        return this.lastUpdated;
    }

    public final int getModuleId() {
        return this.moduleId;
    }

    public final String getSampleFile() {
        return this.sampleFile;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public final void setAssessmentComments(String assessmentComments) {
        this.assessmentComments = assessmentComments;
    }

    public final void setAssessmentDate(String assessmentDate) {
        this.assessmentDate = assessmentDate;
    }

    public final void setAssessmentResult(String assessmentResult) {
        this.assessmentResult = assessmentResult;
    }

    public final void setAssessmentScore(String assessmentScore) {
        this.assessmentScore = assessmentScore;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default, and later readers
     * then get null.
     */
    public final void setAssignmentCommentList(List<Comment> assignmentCommentList) {
        this.assignmentCommentList = assignmentCommentList;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public final void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public final void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public final void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public final void setSampleFile(String sampleFile) {
        this.sampleFile = sampleFile;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
