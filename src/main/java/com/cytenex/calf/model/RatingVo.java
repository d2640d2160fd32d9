/*
 * Models one rating group decoded by Jackson from JSON: a "type" string and a list of FeedbackVo
 * entries, with unknown keys skipped. As a Parent of the expandable RecyclerView library, each
 * group acts as a collapsible header whose child rows are the list held in feedBackList.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class RatingVo implements Parent<FeedbackVo> {

    @JsonProperty(value = "type")
    private String ratingType = "";

    @Override
    public boolean isInitiallyExpanded() {
        // Groups start collapsed, so their feedback rows stay hidden until expanded.
        return false;
    }

    private ArrayList<FeedbackVo> feedBackList = new ArrayList<>();

    public final ArrayList<FeedbackVo> getFeedBackList() {
        return feedBackList;
    }

    public final String getRatingType() {
        return ratingType;
    }

    public final void setFeedBackList(ArrayList<FeedbackVo> arrayList) {
        // Kotlin's null check throws on a null argument, so this setter never stores a null list.
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        feedBackList = arrayList;
    }

    public final void setRatingType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        ratingType = str;
    }

    @Override
    public List<FeedbackVo> getChildList() {
        // Hands back the live list rather than a copy, so edits to it, or a call to
        // setFeedBackList, change what the adapter reads as children.
        return feedBackList;
    }
}
