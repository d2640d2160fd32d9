package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A course with its components as a manager sees it for one of their participants.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagerParticipantCourseComp extends Course {
}
