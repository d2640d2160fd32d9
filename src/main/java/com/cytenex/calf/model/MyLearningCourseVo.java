/*
 * Describes one course in the user's learning list: ids, dates as strings, a redirect URL, a
 * completion percentage and several flags. Jackson fills it from JSON, with fields defaulting to
 * "" or false. Android can also pass it as a Parcel, and the parcel constructor reads values in
 * the same order writeToParcel writes them. That order is not the field declaration order: the
 * flags and the percentage sit between the strings. The order lives only in those two methods and
 * must stay the same in both.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class MyLearningCourseVo implements Parcelable {

    /**
     * Parcel finds the rebuild hook through this static field name.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    /**
     * Ids and dates are held as text and never parsed here. Each starts as "" so a missing key
     * gives an empty string.
     */
    @JsonProperty("id")
    private  String id="";

    @JsonProperty("code")
    private String code="";

    @JsonProperty("name")
    private String name="";

    @JsonProperty("original_id")
    private String originalId="";

    @JsonProperty("result_id")
    private String resultId="";

    @JsonProperty("assigned_date")
    private String assignedDate="";

    @JsonProperty("start_date")
    private String startDate="";

    @JsonProperty("date_completed")
    private String dateCompleted="";

    @JsonProperty("course_redirect_url")
    private String courseRedirectUrl="";

    /**
     * The JSON key "description" is stored under the spelling desription, and its getter and
     * setter use that spelling.
     */
    @JsonProperty("description")
    private String desription="";

    @JsonProperty("active")
    private boolean isActive;

    @JsonProperty("complete")
    private boolean isComplete;

    /**
     * The percentage is stored exactly as received, with no clamping or scaling. It is 0.0 when
     * the key is absent.
     */
    @JsonProperty("percent_complete")
    private double percentageComplete;

    @JsonProperty("is_learning_path")
    private boolean isLearningPath;

    @JsonProperty("over_due")
    private boolean isOverDue;

    /**
     * Bound to enable_launch_button. It is false when absent.
     */
    @JsonProperty("enable_launch_button")
    private boolean isLaunchBtnEnabled;

    /**
     * Jackson needs this constructor. The parcel constructor also calls it first, so the ""
     * defaults are set before the reads overwrite them.
     */
    public MyLearningCourseVo(){

    }

    public final String getAssignedDate() {
        return this.assignedDate;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getCourseRedirectUrl() {
        return this.courseRedirectUrl;
    }

    public final String getDateCompleted() {
        return this.dateCompleted;
    }

    public final String getDesription() {
        return this.desription;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getOriginalId() {
        return this.originalId;
    }

    public final double getPercentageComplete() {
        return this.percentageComplete;
    }

    public final String getResultId() {
        return this.resultId;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final boolean isActive() {
        return this.isActive;
    }

    public final boolean isComplete() {
        return this.isComplete;
    }

    public final boolean isLaunchBtnEnabled() {
        return this.isLaunchBtnEnabled;
    }

    public final boolean isLearningPath() {
        return this.isLearningPath;
    }

    public final boolean isOverDue() {
        return this.isOverDue;
    }

    public final void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public final void setAssignedDate(String assignedDate) {


        this.assignedDate = assignedDate;
    }

    public final void setCode(String code) {


        this.code = code;
    }

    public final void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public final void setCourseRedirectUrl( String courseRedirectUrl) {

        this.courseRedirectUrl = courseRedirectUrl;
    }

    public final void setDateCompleted( String dateCompleted) {


        this.dateCompleted = dateCompleted;
    }

    public final void setDesription( String desription) {

        this.desription = desription;
    }

    public final void setId( String id) {
        this.id = id;
    }

    public final void setLaunchBtnEnabled(boolean isLaunchBtnEnabled) {
        this.isLaunchBtnEnabled = isLaunchBtnEnabled;
    }

    public final void setLearningPath(boolean isLearningPath) {
        this.isLearningPath = isLearningPath;
    }

    public final void setName( String name) {


        this.name = name;
    }

    public final void setOriginalId( String originalId) {

        this.originalId = originalId;
    }

    public final void setOverDue(boolean isOverDue) {
        this.isOverDue = isOverDue;
    }

    public final void setPercentageComplete(double percentageComplete) {
        this.percentageComplete = percentageComplete;
    }

    public final void setResultId( String resultId) {

        this.resultId = resultId;
    }

    public final void setStartDate( String startDate) {

        this.startDate = startDate;
    }


    /**
     * The private constructor plus a public one taking a marker means the CREATOR instance is only
     * ever built through the static field above.
     */
    public static final class CREATOR implements Creator<MyLearningCourseVo> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public MyLearningCourseVo createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new MyLearningCourseVo(parcel);
        }

        public MyLearningCourseVo[] newArray(int size) {
            return new MyLearningCourseVo[size];
        }
    }

    public MyLearningCourseVo(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The read sequence is id, code, name, active, complete, percent, learning path,
        // originalId, resultId, assignedDate, startDate, dateCompleted, over due, redirect URL,
        // description, launch flag. Strings written as null come back null.
        this.id = parcel.readString();
        this.code = parcel.readString();
        this.name = parcel.readString();
        // Each flag takes one byte. Any non-zero byte reads as true, and writeToParcel only ever
        // writes 1 or 0.
        this.isActive = parcel.readByte() != (byte)0;
        this.isComplete = parcel.readByte() != (byte)0;
        // readDouble consumes a fixed-width value. If the reader and writer differ by one field,
        // every value after it is misread.
        this.percentageComplete = parcel.readDouble();
        this.isLearningPath = parcel.readByte() != (byte)0;
        this.originalId = parcel.readString();
        this.resultId = parcel.readString();
        this.assignedDate = parcel.readString();
        this.startDate = parcel.readString();
        this.dateCompleted = parcel.readString();
        this.isOverDue = parcel.readByte() != (byte)0;
        this.courseRedirectUrl = parcel.readString();
        this.desription = parcel.readString();
        this.isLaunchBtnEnabled = parcel.readByte() != (byte)0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.id);
        parcel.writeString(this.code);
        parcel.writeString(this.name);
        // Parcel has no boolean-field API used here, so each flag is written as byte 1 or 0. Reads
        // decode it with != 0.
        parcel.writeByte((byte)(this.isActive ? 1 : 0));
        parcel.writeByte((byte)(this.isComplete ? 1 : 0));
        parcel.writeDouble(this.percentageComplete);
        parcel.writeByte((byte)(this.isLearningPath ? 1 : 0));
        parcel.writeString(this.originalId);
        parcel.writeString(this.resultId);
        parcel.writeString(this.assignedDate);
        parcel.writeString(this.startDate);
        parcel.writeString(this.dateCompleted);
        parcel.writeByte((byte)(this.isOverDue ? 1 : 0));
        parcel.writeString(this.courseRedirectUrl);
        parcel.writeString(this.desription);
        // Last value. A new field has to be appended at the same position here and in the parcel
        // constructor.
        parcel.writeByte((byte)(this.isLaunchBtnEnabled ? 1 : 0));
    }

    /**
     * 0 declares that no file descriptors are carried.
     */
    public int describeContents() {
        return 0;
    }
}
