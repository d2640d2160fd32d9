/*
 * Parses group_list into Group entries, each holding a name and a member count in public fields.
 * The list starts empty, so a response without the key still iterates without a null check.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups a manager's participant belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupVo {

    @JsonProperty("group_list")
    public List<Group> groupList = new ArrayList<>();

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Group {
        @JsonProperty("group_name")
        public String groupName;
        @JsonProperty("member_count")
        public int memberCount;
    }
}
