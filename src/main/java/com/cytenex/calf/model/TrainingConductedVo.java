/*
 * A plain mutable holder for one conducted training, with no JSON annotations. The program name
 * and completion date are text, and the participant count is an int.
 */
package com.cytenex.calf.model;

/**
 * A training the employee conducted: the program, when it was completed and for how many.
 */
public class TrainingConductedVo {

    private String trainingProgramConducted;
    private String completionDate;
    /**
     * Stays 0 until it is set. The setter accepts any int, including negatives.
     */
    private int noOfParticipants;

    public String getTrainingProgramConducted() {
        return trainingProgramConducted;
    }

    public void setTrainingProgramConducted(String trainingProgramConducted) {
        this.trainingProgramConducted = trainingProgramConducted;
    }

    public String getCompletionDate() {
        return completionDate;
    }

    public void setCompletionDate(String completionDate) {
        this.completionDate = completionDate;
    }

    public int getNoOfParticipants() {
        return noOfParticipants;
    }

    public void setNoOfParticipants(int noOfParticipants) {
        this.noOfParticipants = noOfParticipants;
    }
}
