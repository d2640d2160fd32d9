/*
 * Describes one course resource read from JSON: its course id, title and type, plus either a file
 * name or a video URL. It can travel between screens both as a Parcel and through Java
 * serialization. The parcel constructor and writeToParcel handle the five fields in the same
 * order, course id first, so a change must touch both.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A resource handed out with a course (a file, or a video by URL), of the given type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainingMaterialVo implements Parcelable, Serializable {

    /**
     * Rebuilds instances through the protected constructor, and newArray gives Android a typed
     * array of the requested size.
     */
    public static final Parcelable.Creator<TrainingMaterialVo> CREATOR = new Parcelable.Creator<TrainingMaterialVo>() {
        @Override
        public TrainingMaterialVo createFromParcel(Parcel source) {
            return new TrainingMaterialVo(source);
        }

        @Override
        public TrainingMaterialVo[] newArray(int size) {
            return new TrainingMaterialVo[size];
        }
    };

    @JsonProperty("course_id")
    private int courseId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("type")
    private String type;
    @JsonProperty("file_name")
    private String fileName;
    @JsonProperty("video_url")
    private String videoURL;

    public TrainingMaterialVo() {
    }

    protected TrainingMaterialVo(Parcel in) {
        courseId = in.readInt();
        title = in.readString();
        type = in.readString();
        fileName = in.readString();
        videoURL = in.readString();
    }

    public int getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVideoURL() {
        return videoURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(courseId);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(fileName);
        dest.writeString(videoURL);
    }
}
