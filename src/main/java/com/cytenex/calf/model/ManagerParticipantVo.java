/*
 * Wraps the "participant_list" array, which Jackson binds into Participant objects. The getter
 * returns the list itself, so changes a caller makes to it alter this object.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the participants a manager looks after.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagerParticipantVo {

    @JsonProperty("participant_list")
    private List<Participant> participantList = new ArrayList<>();

    public List<Participant> getParticipantList() {
        return participantList;
    }
}
