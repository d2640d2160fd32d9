/*
 * Models one program entry in a list, bound by Jackson from JSON and carried between Android
 * components as a Parcelable. The parcel layout does not follow the field declaration order. It
 * holds the id, four strings, programPic and level, then the statistics list, and then the years
 * as an int array. The Parcel constructor must read exactly that sequence. The statistics list is
 * written and read through CrestcomStatistics.CREATOR, so each element goes through that class's
 * own parcel format. A null years or statistics list comes back as null after a parcel round trip,
 * not as an empty list.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CrestcomProgramListVo implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR();
    @JsonProperty("program_id")
    private int programId;
    @JsonProperty("title")
    private String title = "";
    @JsonProperty("description")
    private String description = "";
    @JsonProperty("group_start_date")
    private String groupStartDate = "";
    @JsonProperty("group_end_date")
    private String groupEndDate = "";
    /**
     * Starts as an empty list, so a reply without "years" gives an empty list. An explicit JSON
     * null would still set it to null.
     */
    @JsonProperty("years")
    private List<Integer> years = new ArrayList();
    /**
     * Each element is itself Parcelable and is nested inside this object's parcel.
     */
    @JsonProperty("statistics")
    private List<CrestcomStatistics> statistics = new ArrayList();
    @JsonProperty("program_pic")
    private String programPic = "";
    @JsonProperty("level")
    private int level;

    /**
     * Must mirror writeToParcel. For example, the int read on the seventh step is level, because
     * programPic and level are written before the two lists.
     */
    public CrestcomProgramListVo(Parcel parcel) {
        this.programId = parcel.readInt();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.groupStartDate = parcel.readString();
        this.groupEndDate = parcel.readString();
        this.programPic = parcel.readString();
        this.level = parcel.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, so
        // statistics can become null here.
        this.statistics = parcel.createTypedArrayList(CrestcomStatistics.CREATOR);
        // Returns null when a null array was written, which happens when years was null at write
        // time.
        int[] yearArray = parcel.createIntArray();
        // Kotlin stdlib int[] -> List<Integer>
        this.years = yearArray != null ? ArraysKt.toList(yearArray) : null;
    }

    public CrestcomProgramListVo() {
    }

    public int describeContents() {
        return 0;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getGroupEndDate() {
        return this.groupEndDate;
    }

    public final String getGroupStartDate() {
        return this.groupStartDate;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getProgramId() {
        return this.programId;
    }

    public final String getProgramPic() {
        return this.programPic;
    }

    public final List<CrestcomStatistics> getStatistics() {
        return this.statistics;
    }

    public final String getTitle() {
        return this.title;
    }

    public final List<Integer> getYears() {
        return this.years;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setGroupEndDate(String groupEndDate) {
        this.groupEndDate = groupEndDate;
    }

    public final void setGroupStartDate(String groupStartDate) {
        this.groupStartDate = groupStartDate;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setProgramId(int programId) {
        this.programId = programId;
    }

    public final void setProgramPic(String programPic) {
        this.programPic = programPic;
    }

    public final void setStatistics(List<CrestcomStatistics> statistics) {
        this.statistics = statistics;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setYears(List<Integer> years) {
        this.years = years;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.programId);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.groupStartDate);
        parcel.writeString(this.groupEndDate);
        parcel.writeString(this.programPic);
        parcel.writeInt(this.level);
        // Writes the list size and then each element's own fields. A null list is written as a
        // marker that createTypedArrayList turns back into null.
        parcel.writeTypedList(this.statistics);
        List<Integer> list = this.years;
        // Kotlin stdlib Collection<Integer> -> int[]
        parcel.writeIntArray(list != null ? CollectionsKt.toIntArray(list) : null);
    }

    public static final class CREATOR implements Parcelable.Creator<CrestcomProgramListVo> {
        public CrestcomProgramListVo createFromParcel(Parcel parcel) {
            return new CrestcomProgramListVo(parcel);
        }

        public CrestcomProgramListVo[] newArray(int size) {
            return new CrestcomProgramListVo[size];
        }

        private CREATOR() {
        }
    }
}
