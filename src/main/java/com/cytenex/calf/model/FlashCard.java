/*
 * Jackson parses each card from a flash card module's list, and the card is passed between screens
 * as a Parcelable. The parcel constructor and writeToParcel must keep the same field order,
 * because a Parcel is read back in sequence with no keys. Booleans cross as single bytes, and the
 * nested questions go through Question.CREATOR. Only the two image fields have setters, so a
 * caller can replace the picture URLs after parsing while every other field keeps the server's
 * value.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A card of a flash card module: a picture card (front and back image, optional video) or a quiz
 * (type "quiz") with its questions and score.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlashCard implements Parcelable {

    @JsonProperty("fm_id")
    private int fmId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("type")
    private String type;
    @JsonProperty("front_image")
    private String frontImage;
    @JsonProperty("back_image")
    private String backImage;
    @JsonProperty("video_url")
    private String videoUrl;
    @JsonProperty("completed")
    private boolean completed;
    @JsonProperty("seen")
    private boolean seen;
    @JsonProperty("timer_required")
    private boolean timerRequired;
    /**
     * Kept as the server's string; nothing here parses it into a number.
     */
    @JsonProperty("timer_duration")
    private String timerDuration;
    @JsonProperty("percentage")
    private int percentage;
    @JsonProperty("score")
    private int score;
    @JsonProperty("total_score")
    private int totalScore;
    @JsonProperty("pass_percentage")
    private int passPercentage;
    /**
     * Starts as an empty list, so a card whose JSON omits question_list still returns a non-null
     * list from getQuestionList.
     */
    @JsonProperty("question_list")
    private List<Question> questionList = new ArrayList<>();

    public FlashCard() {
    }

    /**
     * The cards travel to the card screen in its arguments. Reads follow writeToParcel.
     */
    protected FlashCard(Parcel in) {
        fmId = in.readInt();
        title = in.readString();
        type = in.readString();
        frontImage = in.readString();
        backImage = in.readString();
        videoUrl = in.readString();
        // A byte of 0 reads as false and any other value as true, matching the 1 or 0 that
        // writeToParcel writes.
        completed = in.readByte() != 0;
        seen = in.readByte() != 0;
        timerRequired = in.readByte() != 0;
        timerDuration = in.readString();
        percentage = in.readInt();
        score = in.readInt();
        totalScore = in.readInt();
        passPercentage = in.readInt();
        // createTypedArrayList rebuilds each Question through Question.CREATOR from what
        // writeTypedList wrote. It relies on Question reading back its fields in the order it
        // writes them.
        questionList = in.createTypedArrayList(Question.CREATOR);
    }

    public static final Creator<FlashCard> CREATOR = new Creator<FlashCard>() {
        @Override
        public FlashCard createFromParcel(Parcel in) {
            return new FlashCard(in);
        }

        @Override
        public FlashCard[] newArray(int size) {
            return new FlashCard[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fmId);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(frontImage);
        dest.writeString(backImage);
        dest.writeString(videoUrl);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeByte((byte) (seen ? 1 : 0));
        dest.writeByte((byte) (timerRequired ? 1 : 0));
        dest.writeString(timerDuration);
        dest.writeInt(percentage);
        dest.writeInt(score);
        dest.writeInt(totalScore);
        dest.writeInt(passPercentage);
        // writeTypedList writes the list length and then each Question. The constructor reads them
        // back at the same point in the stream, after passPercentage.
        dest.writeTypedList(questionList);
    }

    public int getFmId() {
        return fmId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getFrontImage() {
        return frontImage;
    }

    /**
     * Replaces the parsed front image URL; the next writeToParcel carries the new value.
     */
    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean getCompleted() {
        return completed;
    }

    public boolean getSeen() {
        return seen;
    }

    public boolean getTimerRequired() {
        return timerRequired;
    }

    public String getTimerDuration() {
        return timerDuration;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getScore() {
        return score;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getPassPercentage() {
        return passPercentage;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }
}
