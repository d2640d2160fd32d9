/*
 * Holds a program's detail as read from JSON: a course list, three description strings, a
 * time-spent string and a TrainingMaterialVo list. Unknown keys are ignored. Each field has a
 * getter and a setter. The JSON keys differ from the Java names, so the annotations decide which
 * data lands in which field.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ProgramDetailVo {

    /**
     * Only the two lists and timeSpent get defaults, so those read as empty when their keys are
     * missing. The three description strings stay null until JSON or a setter fills them, so
     * callers need a null check on those.
     */
    public ProgramDetailVo(){

        this.trainingMaterialVoList=new ArrayList<TrainingMaterialVo>();
        this.courseList=new ArrayList<ParticipantProgramCourseVo>();
        this.timeSpent="";
    }

    @JsonProperty(value = "course_list")
    private List<ParticipantProgramCourseVo> courseList ;
    @JsonProperty(value = "program_long_description")
    private String programLongDesc;
    @JsonProperty(value = "program_requirements")
    private String programRequirements;
    @JsonProperty(value = "program_what_ilearn")
    private String programWhatILearn;
    @JsonProperty(value = "program_time_spent")
    private String timeSpent;
    /**
     * Filled from the user_resource_list key rather than a key matching its Java name, so changing
     * the annotation changes which JSON data lands here.
     */
    @JsonProperty(value = "user_resource_list")
    private List<TrainingMaterialVo> trainingMaterialVoList ;

    public final List<ParticipantProgramCourseVo> getCourseList() {
        return this.courseList;
    }

    public final String getProgramLongDesc() {
        return this.programLongDesc;
    }

    public final String getProgramRequirements() {
        return this.programRequirements;
    }

    public final String getProgramWhatILearn() {
        return this.programWhatILearn;
    }

    public final String getTimeSpent() {
        return this.timeSpent;
    }

    public final List<TrainingMaterialVo> getTrainingMaterialVoList() {
        return this.trainingMaterialVoList;
    }

    public final void setCourseList(List<ParticipantProgramCourseVo> courseList) {
        this.courseList = courseList;
    }

    public final void setProgramLongDesc(String programLongDesc) {
        this.programLongDesc = programLongDesc;
    }

    public final void setProgramRequirements(String programRequirements) {
        this.programRequirements = programRequirements;
    }

    public final void setProgramWhatILearn(String programWhatILearn) {
        this.programWhatILearn = programWhatILearn;
    }

    public final void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public final void setTrainingMaterialVoList(List<TrainingMaterialVo> trainingMaterialVoList) {
        this.trainingMaterialVoList = trainingMaterialVoList;
    }
}
