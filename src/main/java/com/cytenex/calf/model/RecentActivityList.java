/*
 * Groups recent-activity entries under one JSON "date" string, holding the entries in a list that
 * starts empty.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class RecentActivityList {

    @JsonProperty(value = "date")
    private String date = "";

    @JsonProperty(value = "data")
    private List<RecentActivityModel> data = new ArrayList<>();

    public final List<RecentActivityModel> getData() {
        return data;
    }

    public final String getDate() {
        return date;
    }

    public final void setData(List<RecentActivityModel> list) {
        // Only the list is null-checked: setData throws on null, while setDate accepts null and
        // stores it.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        data = list;
    }

    public final void setDate(String str) {
        date = str;
    }
}
