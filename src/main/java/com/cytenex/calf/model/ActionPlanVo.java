/*
 * Describes one action-plan question and any answer to it, as read from JSON by Jackson. Ids place
 * it within a course and module. The question carries a type, a title, a required value and two
 * drop-down option lists. Seven metric areas each have a unit string plus an integer min and max.
 * Submission state and an answer object complete the record. Unknown keys are skipped, and a
 * missing key leaves the field's default: 0, false, an empty string, an empty list, or null for
 * the answer.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ActionPlanVo {

    @JsonProperty("id")
    private int id;
    @JsonProperty("course_id")
    private int courseId;
    @JsonProperty("module_id")
    private int moduleId;
    @JsonProperty("question_id")
    private int questionId;
    @JsonProperty("type")
    private String type = "";
    @JsonProperty("question_title")
    private String questionTitle = "";
    /**
     * Filled from the supervisor_comment_check key; it stays false when that key is missing.
     */
    @JsonProperty("supervisor_comment_check")
    private boolean supervisorCheck;
    /**
     * Held as an int rather than a boolean, so callers compare it against a number; it is 0 when
     * the key is absent.
     */
    @JsonProperty("required")
    private int required;
    /**
     * Both option lists start as empty ArrayLists, so a missing key yields an empty list and
     * callers can iterate without a null check.
     */
    @JsonProperty("basis_for_estimate")
    private List<DropDownObj> basisForEstimate = new ArrayList<>();
    @JsonProperty("attitudinal_metric")
    private List<DropDownObj> attitudinalMetric = new ArrayList<>();
    /**
     * Each metric area from here on follows one pattern: a unit label and an integer range.
     * Nothing relates min to max, so a reply with min 10 and max 5 is stored exactly as sent, and
     * missing bounds are both 0.
     */
    @JsonProperty("attitudinal_metric_unit")
    private String attitudinalMetricUnit = "";
    @JsonProperty("attitudinal_metric_min")
    private int attitudinalMetricMin;
    @JsonProperty("attitudinal_metric_max")
    private int attitudinalMetricMax;
    @JsonProperty("revenue_unit")
    private String revenueUnit = "";
    @JsonProperty("revenue_min")
    private int revenueMin;
    @JsonProperty("revenue_max")
    private int revenueMax;
    @JsonProperty("productivity_unit")
    private String productivityUnit = "";
    @JsonProperty("productivity_min")
    private int productivityMin;
    @JsonProperty("productivity_max")
    private int productivityMax;
    @JsonProperty("cost_saving_unit")
    private String costSavingUnit = "";
    @JsonProperty("cost_saving_min")
    private int costSavingMin;
    @JsonProperty("cost_saving_max")
    private int costSavingMax;
    @JsonProperty("innovation_unit")
    private String innovationUnit = "";
    @JsonProperty("innovation_min")
    private int innovationMin;
    @JsonProperty("innovation_max")
    private int innovationMax;
    @JsonProperty("customer_satisfaction_unit")
    private String customerSatisfactionUnit = "";
    @JsonProperty("customer_satisfaction_min")
    private int customerSatisfactionMin;
    @JsonProperty("customer_satisfaction_max")
    private int customerSatisfactionMax;
    @JsonProperty("risk_mitigation_unit")
    private String riskMitigationUnit = "";
    @JsonProperty("risk_mitigation_min")
    private int riskMitigationMin;
    @JsonProperty("risk_mitigation_max")
    private int riskMitigationMax;
    /**
     * Jackson maps by the key string, not by the Java field name. The field can be renamed freely,
     * but the key must match the incoming JSON character for character.
     */
    @JsonProperty("bets_idea_answer")
    private String bestIdeaAnswer = "";
    /**
     * False until the JSON sets it; the getter for this flag is isSubmitted and the setter is
     * setSubmitted.
     */
    @JsonProperty("is_submitted")
    private boolean isSubmitted;
    @JsonProperty("actionplan_id")
    private int actionPlanId;
    /**
     * Has no default, so it stays null when the JSON carries no answer, and callers of getAnswer
     * must handle null.
     */
    @JsonProperty("answer")
    private ActionPlanAnswer answer;

    public final int getId() {
        return this.id;
    }

    public final int getCourseId() {
        return this.courseId;
    }

    public final int getModuleId() {
        return this.moduleId;
    }

    public final int getQuestionId() {
        return this.questionId;
    }

    public final String getType() {
        return this.type;
    }

    public final String getQuestionTitle() {
        return this.questionTitle;
    }

    public final boolean getSupervisorCheck() {
        return this.supervisorCheck;
    }

    public final int getRequired() {
        return this.required;
    }

    /**
     * Returns the held list itself, not a copy, so any edits the caller makes change this object.
     */
    public final List<DropDownObj> getBasisForEstimate() {
        return this.basisForEstimate;
    }

    public final List<DropDownObj> getAttitudinalMetric() {
        return this.attitudinalMetric;
    }

    public final String getAttitudinalMetricUnit() {
        return this.attitudinalMetricUnit;
    }

    public final int getAttitudinalMetricMin() {
        return this.attitudinalMetricMin;
    }

    public final int getAttitudinalMetricMax() {
        return this.attitudinalMetricMax;
    }

    public final String getRevenueUnit() {
        return this.revenueUnit;
    }

    public final int getRevenueMin() {
        return this.revenueMin;
    }

    public final int getRevenueMax() {
        return this.revenueMax;
    }

    public final String getProductivityUnit() {
        return this.productivityUnit;
    }

    public final int getProductivityMin() {
        return this.productivityMin;
    }

    public final int getProductivityMax() {
        return this.productivityMax;
    }

    public final String getCostSavingUnit() {
        return this.costSavingUnit;
    }

    public final int getCostSavingMin() {
        return this.costSavingMin;
    }

    public final int getCostSavingMax() {
        return this.costSavingMax;
    }

    public final String getInnovationUnit() {
        return this.innovationUnit;
    }

    public final int getInnovationMin() {
        return this.innovationMin;
    }

    public final int getInnovationMax() {
        return this.innovationMax;
    }

    public final String getCustomerSatisfactionUnit() {
        return this.customerSatisfactionUnit;
    }

    public final int getCustomerSatisfactionMin() {
        return this.customerSatisfactionMin;
    }

    public final int getCustomerSatisfactionMax() {
        return this.customerSatisfactionMax;
    }

    public final String getRiskMitigationUnit() {
        return this.riskMitigationUnit;
    }

    public final int getRiskMitigationMin() {
        return this.riskMitigationMin;
    }

    public final int getRiskMitigationMax() {
        return this.riskMitigationMax;
    }

    /**
     * Can return null after setBestIdeaAnswer(null), because that setter does no null check.
     */
    public final String getBestIdeaAnswer() {
        return this.bestIdeaAnswer;
    }

    public final boolean isSubmitted() {
        return this.isSubmitted;
    }

    public final int getActionPlanId() {
        return this.actionPlanId;
    }

    public final ActionPlanAnswer getAnswer() {
        return this.answer;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public final void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public final void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    /**
     * Throws on null before assigning, so type and questionTitle stay non-null strings when set
     * through these setters.
     */
    public final void setType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    public final void setQuestionTitle(String questionTitle) {
        Intrinsics.checkParameterIsNotNull(questionTitle, "<set-?>");
        this.questionTitle = questionTitle;
    }

    public final void setSupervisorCheck(boolean supervisorCheck) {
        this.supervisorCheck = supervisorCheck;
    }

    public final void setRequired(int required) {
        this.required = required;
    }

    /**
     * Rejects null, so pass an empty list to mean no options. The caller's list is stored without
     * copying, so later changes to it show through getBasisForEstimate; setAttitudinalMetric
     * behaves the same way.
     */
    public final void setBasisForEstimate(List<DropDownObj> basisForEstimate) {
        Intrinsics.checkParameterIsNotNull(basisForEstimate, "<set-?>");
        this.basisForEstimate = basisForEstimate;
    }

    public final void setAttitudinalMetric(List<DropDownObj> attitudinalMetric) {
        Intrinsics.checkParameterIsNotNull(attitudinalMetric, "<set-?>");
        this.attitudinalMetric = attitudinalMetric;
    }

    /**
     * Unlike setType, the unit setters do no null check, so any unit string can become null and
     * its getter then returns null.
     */
    public final void setAttitudinalMetricUnit(String attitudinalMetricUnit) {
        this.attitudinalMetricUnit = attitudinalMetricUnit;
    }

    public final void setAttitudinalMetricMin(int attitudinalMetricMin) {
        this.attitudinalMetricMin = attitudinalMetricMin;
    }

    public final void setAttitudinalMetricMax(int attitudinalMetricMax) {
        this.attitudinalMetricMax = attitudinalMetricMax;
    }

    public final void setRevenueUnit(String revenueUnit) {
        this.revenueUnit = revenueUnit;
    }

    public final void setRevenueMin(int revenueMin) {
        this.revenueMin = revenueMin;
    }

    public final void setRevenueMax(int revenueMax) {
        this.revenueMax = revenueMax;
    }

    public final void setProductivityUnit(String productivityUnit) {
        this.productivityUnit = productivityUnit;
    }

    public final void setProductivityMin(int productivityMin) {
        this.productivityMin = productivityMin;
    }

    public final void setProductivityMax(int productivityMax) {
        this.productivityMax = productivityMax;
    }

    public final void setCostSavingUnit(String costSavingUnit) {
        this.costSavingUnit = costSavingUnit;
    }

    public final void setCostSavingMin(int costSavingMin) {
        this.costSavingMin = costSavingMin;
    }

    public final void setCostSavingMax(int costSavingMax) {
        this.costSavingMax = costSavingMax;
    }

    public final void setInnovationUnit(String innovationUnit) {
        this.innovationUnit = innovationUnit;
    }

    public final void setInnovationMin(int innovationMin) {
        this.innovationMin = innovationMin;
    }

    public final void setInnovationMax(int innovationMax) {
        this.innovationMax = innovationMax;
    }

    public final void setCustomerSatisfactionUnit(String customerSatisfactionUnit) {
        this.customerSatisfactionUnit = customerSatisfactionUnit;
    }

    public final void setCustomerSatisfactionMin(int customerSatisfactionMin) {
        this.customerSatisfactionMin = customerSatisfactionMin;
    }

    public final void setCustomerSatisfactionMax(int customerSatisfactionMax) {
        this.customerSatisfactionMax = customerSatisfactionMax;
    }

    public final void setRiskMitigationUnit(String riskMitigationUnit) {
        this.riskMitigationUnit = riskMitigationUnit;
    }

    public final void setRiskMitigationMin(int riskMitigationMin) {
        this.riskMitigationMin = riskMitigationMin;
    }

    public final void setRiskMitigationMax(int riskMitigationMax) {
        this.riskMitigationMax = riskMitigationMax;
    }

    public final void setBestIdeaAnswer(String bestIdeaAnswer) {
        this.bestIdeaAnswer = bestIdeaAnswer;
    }

    public final void setSubmitted(boolean isSubmitted) {
        this.isSubmitted = isSubmitted;
    }

    public final void setActionPlanId(int actionPlanId) {
        this.actionPlanId = actionPlanId;
    }

    /**
     * Accepts null, which matches the field's default when the JSON has no answer.
     */
    public final void setAnswer(ActionPlanAnswer answer) {
        this.answer = answer;
    }
}
