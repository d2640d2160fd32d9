/*
 * Holds the dashboard response that Jackson builds from JSON, ignoring unknown keys: program
 * dates, the list of CrestcomCourse entries, upcoming sessions, summary counts, a badge, goals,
 * best ideas and pre-assessment ids. Unlike the course and goals types it is not Parcelable, so
 * its data comes only through JSON or the setters. All lists and all strings start empty, so
 * absent keys do not leave them null, while the object-valued fields stay null until filled.
 * Setters for the lists and count strings reject null with an exception, whereas the other setters
 * accept any value.
 */
package com.cytenex.calf.model;

import com.cytenex.calf.model.DashBoardVo.Badge;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CrestcomDashboardVo {
    @JsonProperty("program_id")
    private  int programId;
    @JsonProperty("course_start_date")
    private  String courseStartDate = "";
    @JsonProperty("course_end_date")
    private  String courseEndDate = "";
    @JsonProperty("course_list")
    private  List<CrestcomCourse> courseList = new ArrayList<CrestcomCourse>();
    /**
     * Counts arrive as strings, not numbers, so callers must parse them before doing arithmetic;
     * an empty string is the value when the key is absent.
     */
    @JsonProperty("session_count")
    private  String sessionCount = "";
    @JsonProperty("action_plan_count")
    private  String actionPlanCount = "";
    @JsonProperty("result_submitted_count")
    private  String resultSubmittedCount = "";
    @JsonProperty("result_approved_count")
    private  String resultApprovedCount = "";
    /**
     * Badge is the nested type declared in DashBoardVo and imported directly; it stays null when
     * the JSON has no badge key.
     */
    @JsonProperty("badge")
    private  Badge badge;
    /**
     * Held as a double with no scaling applied here, so whatever range the JSON sends is kept
     * unchanged.
     */
    @JsonProperty("completion_percentage")
    private  double completionPercentage;
    @JsonProperty("best_idea_count")
    private  int bestIdeaCount;
    /**
     * Jackson matches the key exactly as spelled here, so this field fills only when the JSON key
     * has this same spelling.
     */
    @JsonProperty("total_financial_impcat")
    private  TotalFinancialImpact totalFinancialImpact;

    @JsonProperty("upcoming_sessions")
    private  List<CrestcomUpcomingSessionVo> upcomingSessions =  new ArrayList<CrestcomUpcomingSessionVo>();
    /**
     * Boxed Integer with default 0: a JSON null stores null here, and unboxing that into an int in
     * a caller would throw NullPointerException. The primitive preAssessmentPcId, by contrast,
     * cannot hold null.
     */
    @JsonProperty("preassement_course_id")
    private Integer preAssessmentCourseId = 0;
    @JsonProperty("preassement_module_id")
    private Integer preAssessmentModuleId = 0;
    @JsonProperty("preassement_pc_id")
    private int preAssessmentPcId;
    @JsonProperty("participant_pre_assesment_check")
    private boolean participantPreAssessmentCheck;

    @JsonProperty("supervisor")
    private String supervisor = "";
    @JsonProperty("goals")
    private CrestcomGoals goals;
    /**
     * Declared as ArrayList rather than List, so the getter and setter use the concrete type too.
     */
    @JsonProperty("best_idea_details")
    private ArrayList<BestIdea> bestIdeaList = new ArrayList<BestIdea>();

    public final int getProgramId() {
        return this.programId;
    }

    public final void setProgramId(int programId) {
        this.programId = programId;
    }

    public final String getCourseStartDate() {
        return this.courseStartDate;
    }

    public final void setCourseStartDate(String courseStartDate) {
        this.courseStartDate = courseStartDate;
    }

    public final String getCourseEndDate() {
        return this.courseEndDate;
    }

    public final void setCourseEndDate(String courseEndDate) {
        this.courseEndDate = courseEndDate;
    }

    public final List<CrestcomCourse> getCourseList() {
        // Returns the stored list itself; callers that add or remove items change this object's
        // data.
        return this.courseList;
    }

    public final void setCourseList(List<CrestcomCourse> courseList) {
        // Throws an exception naming the parameter as <set-?> if courseList is null, so this field
        // cannot be cleared to null through its setter.
        Intrinsics.checkParameterIsNotNull(courseList, "<set-?>");
        this.courseList = courseList;
    }

    public final String getSessionCount() {
        return this.sessionCount;
    }

    public final void setSessionCount(String sessionCount) {
        Intrinsics.checkParameterIsNotNull(sessionCount, "<set-?>");
        this.sessionCount = sessionCount;
    }

    public final String getActionPlanCount() {
        return this.actionPlanCount;
    }

    public final void setActionPlanCount(String actionPlanCount) {
        Intrinsics.checkParameterIsNotNull(actionPlanCount, "<set-?>");
        this.actionPlanCount = actionPlanCount;
    }

    public final String getResultSubmittedCount() {
        return this.resultSubmittedCount;
    }

    public final void setResultSubmittedCount(String resultSubmittedCount) {
        Intrinsics.checkParameterIsNotNull(resultSubmittedCount, "<set-?>");
        this.resultSubmittedCount = resultSubmittedCount;
    }

    public final String getResultApprovedCount() {
        return this.resultApprovedCount;
    }

    public final void setResultApprovedCount(String resultApprovedCount) {
        Intrinsics.checkParameterIsNotNull(resultApprovedCount, "<set-?>");
        this.resultApprovedCount = resultApprovedCount;
    }

    public final Badge getBadge() {
        return this.badge;
    }

    public final void setBadge(Badge badge) {
        // No null check here, unlike the list and count setters, so badge can be set back to null.
        this.badge = badge;
    }

    public final double getCompletionPercentage() {
        return this.completionPercentage;
    }

    public final void setCompletionPercentage(double completionPercentage) {
        this.completionPercentage = completionPercentage;
    }

    public final int getBestIdeaCount() {
        return this.bestIdeaCount;
    }

    public final void setBestIdeaCount(int bestIdeaCount) {
        this.bestIdeaCount = bestIdeaCount;
    }

    public final TotalFinancialImpact getTotalFinancialImpact() {
        return this.totalFinancialImpact;
    }

    public final void setTotalFinancialImpact(TotalFinancialImpact totalFinancialImpact) {
        this.totalFinancialImpact = totalFinancialImpact;
    }

    public final List<CrestcomUpcomingSessionVo> getUpcomingSessions() {
        return this.upcomingSessions;
    }

    public final void setUpcomingSessions(List<CrestcomUpcomingSessionVo> upcomingSessions) {
        Intrinsics.checkParameterIsNotNull(upcomingSessions, "<set-?>");
        this.upcomingSessions = upcomingSessions;
    }

    public final Integer getPreAssessmentCourseId() {
        return this.preAssessmentCourseId;
    }

    public final void setPreAssessmentCourseId(Integer preAssessmentCourseId) {
        // Accepts null, which the getter then returns as-is.
        this.preAssessmentCourseId = preAssessmentCourseId;
    }

    public final Integer getPreAssessmentModuleId() {
        return this.preAssessmentModuleId;
    }

    public final void setPreAssessmentModuleId(Integer preAssessmentModuleId) {
        this.preAssessmentModuleId = preAssessmentModuleId;
    }

    public final int getPreAssessmentPcId() {
        return this.preAssessmentPcId;
    }

    public final void setPreAssessmentPcId(int preAssessmentPcId) {
        this.preAssessmentPcId = preAssessmentPcId;
    }

    public final boolean getParticipantPreAssessmentCheck() {
        return this.participantPreAssessmentCheck;
    }

    public final void setParticipantPreAssessmentCheck(boolean participantPreAssessmentCheck) {
        this.participantPreAssessmentCheck = participantPreAssessmentCheck;
    }

    public final String getSupervisor() {
        return this.supervisor;
    }

    public final void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public final CrestcomGoals getGoals() {
        return this.goals;
    }

    public final void setGoals(CrestcomGoals goals) {
        this.goals = goals;
    }

    public final ArrayList<BestIdea> getBestIdeaList() {
        return this.bestIdeaList;
    }

    public final void setBestIdeaList(ArrayList<BestIdea> bestIdeaList) {
        Intrinsics.checkParameterIsNotNull(bestIdeaList, "<set-?>");
        this.bestIdeaList = bestIdeaList;
    }
}
