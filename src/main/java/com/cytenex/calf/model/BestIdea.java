/*
 * Holds one best-idea record that Jackson binds from JSON and that can also be passed between
 * Android components as a Parcelable. writeToParcel writes the ten fields in a fixed order, and
 * the Parcel constructor reads them back in exactly that order. That sequence is the only link
 * between the two methods; the field declaration order plays no part. Adding or reordering a field
 * means changing both methods the same way, otherwise values land in the wrong fields or reads run
 * past the written data.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class BestIdea implements Parcelable {
    /**
     * Android rebuilds Parcelable objects through a public static field named CREATOR. Here that
     * field holds the nested CREATOR class, whose private constructor makes this field its only
     * instance.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public BestIdea() {
    }

    /**
     * Reads the six ints first (id, userId, sessionId, courseId, moduleId, pcId), then the four
     * strings (month, year, created, title), mirroring writeToParcel. A string written as null
     * comes back as null, not as the "" default.
     */
    public BestIdea(Parcel parcel) {
        this();
        this.id = parcel.readInt();
        this.userId = parcel.readInt();
        this.sessionId = parcel.readInt();
        this.courseId = parcel.readInt();
        this.moduleId = parcel.readInt();
        this.pcId = parcel.readInt();
        this.month = parcel.readString();
        this.year = parcel.readString();
        this.created = parcel.readString();
        this.title = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.userId);
        parcel.writeInt(this.sessionId);
        parcel.writeInt(this.courseId);
        parcel.writeInt(this.moduleId);
        parcel.writeInt(this.pcId);
        parcel.writeString(this.month);
        parcel.writeString(this.year);
        parcel.writeString(this.created);
        parcel.writeString(this.title);
    }

    @JsonProperty("id")
    private int id;

    @JsonProperty("user_id")
    private int userId;

    @JsonProperty("session_id")
    private int sessionId;

    @JsonProperty("course_id")
    private int courseId;

    @JsonProperty("month")
    private String month = "";

    @JsonProperty("year")
    private String year = "";

    @JsonProperty("created")
    private String created = "";

    @JsonProperty("title")
    private String title = "";

    /**
     * moduleId and pcId are declared after the strings, but they travel with the other ints,
     * before month, in the parcel.
     */
    @JsonProperty("module_id")
    private int moduleId;

    @JsonProperty("pc_id")
    private int pcId;

    public final int getCourseId() {
        return this.courseId;
    }

    public final String getCreated() {
        return this.created;
    }

    public final int getId() {
        return this.id;
    }

    public final int getModuleId() {
        return this.moduleId;
    }

    public final String getMonth() {
        return this.month;
    }

    public final int getPcId() {
        return this.pcId;
    }

    public final int getSessionId() {
        return this.sessionId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final String getYear() {
        return this.year;
    }

    public final void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public final void setCreated(String created) {
        this.created = created;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public final void setMonth(String month) {
        this.month = month;
    }

    public final void setPcId(int pcId) {
        this.pcId = pcId;
    }

    public final void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void setYear(String year) {
        this.year = year;
    }

    public static final class CREATOR implements Parcelable.Creator<BestIdea> {
        private CREATOR() {
        }

        @Override
        public BestIdea createFromParcel(Parcel parcel) {
            return new BestIdea(parcel);
        }

        @Override
        public BestIdea[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the caller fills the
            // slots.
            BestIdea[] ideas = new BestIdea[size];
            return ideas;
        }
    }


}
