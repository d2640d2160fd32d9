/*
 * One learning action plan answer, bound from JSON by Jackson and sent between components as a
 * Parcelable. The Parcel constructor reads id, three strings, then the attachments and the
 * questions, in the same order writeToParcel writes them. Both lists start empty, so JSON without
 * them gives empty lists rather than null.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of a learning action plan (LAP). isSubmitted is "Y" or "N".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LapModel implements Parcelable {

    public static final Parcelable.Creator<LapModel> CREATOR = new Parcelable.Creator<LapModel>() {
        @Override
        public LapModel createFromParcel(Parcel source) {
            return new LapModel(source);
        }

        @Override
        public LapModel[] newArray(int size) {
            return new LapModel[size];
        }
    };

    @JsonProperty("id")
    public int id;

    @JsonProperty("last_updated_on")
    public String lastUpdatedOn;

    @JsonProperty("is_submitted")
    public String isSubmitted;

    @JsonProperty("rating")
    public String rating;

    @JsonProperty("attachment_list")
    public List<Attachment> attachmentList = new ArrayList<>();

    /**
     * The plan's questions, each with the answer given so far (LapActivity edits them).
     */
    @JsonProperty("question_list")
    public List<Question> questionList = new ArrayList<>();

    public LapModel() {
    }

    /**
     * Attachment and Question each supply their own CREATOR, and each list is rebuilt from its
     * typed entries, so a change to either class's parcel layout changes this stream as well.
     */
    protected LapModel(Parcel in) {
        id = in.readInt();
        lastUpdatedOn = in.readString();
        isSubmitted = in.readString();
        rating = in.readString();
        attachmentList = in.createTypedArrayList(Attachment.CREATOR);
        questionList = in.createTypedArrayList(Question.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two strings are written unchanged; isSubmitted is never converted to a boolean here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(lastUpdatedOn);
        dest.writeString(isSubmitted);
        dest.writeString(rating);
        dest.writeTypedList(attachmentList);
        dest.writeTypedList(questionList);
    }
}
