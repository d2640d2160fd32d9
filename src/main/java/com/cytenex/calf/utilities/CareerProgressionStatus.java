package com.cytenex.calf.utilities;

/**
 * The status of a career progression level, by the courses completed in it.
 */
public enum CareerProgressionStatus {
    COMPLETED, NOT_ATTEMPTED, IN_PROGRESS
}
