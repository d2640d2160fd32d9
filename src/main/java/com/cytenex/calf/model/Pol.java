/*
 * Carries one Pol record between JSON and the app: integer id and status, a question with its type
 * and scale type, creator, company and date text, and a list of PolOption entries. Unknown keys
 * are skipped on read. Each field has a getter and a setter, so code can fill or edit a record
 * after parsing. Dates are kept as the raw strings received, with no parsing or checks.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Pol {

    /**
     * Both ints default to 0 when their key is missing, and no range is checked on status.
     */
    @JsonProperty(value = "pol_id")
    private int polId;
    @JsonProperty(value = "status")
    private int status;
    @JsonProperty(value = "question")
    private String question ;
    @JsonProperty(value = "created_date")
    private String createdDate ;
    @JsonProperty(value = "created_by")
    private String createdBy ;
    @JsonProperty(value = "question_type")
    private String questionType ;
    @JsonProperty(value = "scale_type")
    private String scaleType ;
    @JsonProperty(value = "company_id")
    private String companyId ;
    @JsonProperty(value = "start_date")
    private String startDate ;
    @JsonProperty(value = "end_date")
    private String endDate ;
    @JsonProperty(value = "options")
    private List<PolOption> options ;

    /**
     * Gives every string an empty default and options an empty list, so a record whose JSON omits
     * keys reads as blank text and no options instead of null.
     */
    public Pol(){

        this.question = "";
        this.createdDate = "";
        this.createdBy = "";
        this.questionType = "";
        this.scaleType = "";
        this.companyId = "";
        this.startDate = "";
        this.endDate = "";
        this.options = new ArrayList<PolOption>();
    }

    public final String getCompanyId() {
        return companyId;
    }

    public final String getCreatedBy() {
        return createdBy;
    }

    public final String getCreatedDate() {
        return createdDate;
    }

    public final String getEndDate() {
        return endDate;
    }

    public final List<PolOption> getOptions() {
        return options;
    }

    public final int getPolId() {
        return polId;
    }

    public final String getQuestion() {
        return question;
    }

    public final String getQuestionType() {
        return questionType;
    }

    public final String getScaleType() {
        return scaleType;
    }

    public final String getStartDate() {
        return startDate;
    }

    public final int getStatus() {
        return status;
    }

    public final void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public final void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public final void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Stores the given list as is, with no copy and no null check, so later changes to the
     * caller's list show here and null replaces the empty default.
     */
    public final void setOptions(List<PolOption> options) {
        this.options = options;
    }

    public final void setPolId(int polId) {
        this.polId = polId;
    }

    public final void setQuestion(String question) {
        this.question = question;
    }

    public final void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public final void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
