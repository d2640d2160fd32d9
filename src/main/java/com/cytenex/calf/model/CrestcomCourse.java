/*
 * Holds one course as Jackson maps it from JSON, including six nested objects and a list of
 * objectives, and ships it between Android components as a Parcelable. writeToParcel lays out the
 * fields in one fixed sequence, and the Parcel constructor, invoked by CREATOR.createFromParcel,
 * reads the same sequence back. Each nested object goes through writeParcelable with its class
 * name recorded, so each nested type is itself Parcelable and writes its own fields. The fields
 * with no initializer, the six nested objects and imageUrl, are null until JSON or a setter fills
 * them.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CrestcomCourse implements Parcelable {
    /**
     * Android locates the factory for rebuilding a course through this public static field name;
     * the null argument only selects the public constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    @JsonProperty("id")
    private int courseId;
    @JsonProperty("title")
    private  String courseTitle = "";
    @JsonProperty("description")
    private  String description = "";
    @JsonProperty("month")
    private  String month = "";
    /**
     * No default, so a course whose JSON omits attendance keeps null here; writeParcelable and
     * readParcelable carry that null through a Parcel unchanged.
     */
    @JsonProperty("attendance")
    private  CrestcomAttendance attendance;
    @JsonProperty("resources")
    private  Resource resource;
    @JsonProperty("feedback")
    private  Feedback feedBack;
    @JsonProperty("action_plan")
    private  ActionPlan actionPlan;
    @JsonProperty("result")
    private  Result result;
    @JsonProperty("result_approved")
    private  ResultApproved resultApproved;

    /**
     * Unlike the other strings this one has no empty-string default, so it stays null when the
     * image_url key is absent.
     */
    @JsonProperty("image_url")
    private  String imageUrl;
    @JsonProperty("quote")
    private  String quote = "";
    @JsonProperty("month_module")
    private  String monthModule = "";

    @JsonProperty("objectives")
    private  List<String> objectives =  new ArrayList<String>();

    @JsonProperty("program_course_type")
    private  String programCourseType = "";

    @JsonProperty("last_module")
    private  int lastModule;

    @JsonProperty("last_module_course_id")
    private   int lastModuleCourseId;

    @JsonProperty("last_module_pc_id")
    private int lastModulePcId;

    @JsonProperty("pc_id")
    private int pcId;

    public CrestcomCourse() {
    }

    /**
     * Reads must follow writeToParcel one for one: the id, three strings, six nested objects,
     * three strings, the objectives list, one string, then four ints. A missing or shifted read
     * misaligns every value after it.
     */
    public CrestcomCourse(Parcel parcel) {
        // Field defaults are applied first, and each is overwritten below, so none of them
        // survives a Parcel read.
        this();
        courseId = parcel.readInt();
        courseTitle = parcel.readString();
        description = parcel.readString();
        month = parcel.readString();
        // The class loader of the expected type is passed so the Parcel can load the class whose
        // name writeParcelable recorded and build the object through that class's factory.
        attendance = (CrestcomAttendance) parcel.readParcelable(
                CrestcomAttendance.class.getClassLoader());
        resource = (Resource) parcel.readParcelable(Resource.class.getClassLoader());
        feedBack = (Feedback) parcel.readParcelable(Feedback.class.getClassLoader());
        actionPlan = (ActionPlan) parcel.readParcelable(ActionPlan.class.getClassLoader());
        result = (Result) parcel.readParcelable(Result.class.getClassLoader());
        resultApproved = (ResultApproved) parcel.readParcelable(ResultApproved.class.getClassLoader());
        imageUrl = parcel.readString();
        quote = parcel.readString();
        monthModule = parcel.readString();
        // Pairs with writeStringList: reads the length prefix, then that many strings.
        objectives = parcel.createStringArrayList();
        programCourseType = parcel.readString();
        // The four trailing ints must come in the written order: lastModule, lastModuleCourseId,
        // lastModulePcId, pcId. Because all are ints, swapping two reads would not fail; it would
        // silently exchange their values.
        lastModule = parcel.readInt();
        lastModuleCourseId= parcel.readInt();
        lastModulePcId = parcel.readInt();
        pcId = parcel.readInt();
    }

    public final int getCourseId() {
        return this.courseId;
    }

    public final String getCourseTitle() {
        return this.courseTitle;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getMonth() {
        return this.month;
    }

    public final CrestcomAttendance getAttendance() {
        return this.attendance;
    }

    public final void setAttendance(CrestcomAttendance attendance) {
        this.attendance = attendance;
    }

    public final Resource getResource() {
        return this.resource;
    }

    public final void setResource(Resource resource) {
        this.resource = resource;
    }

    public final Feedback getFeedBack() {
        return this.feedBack;
    }

    public final void setFeedBack(Feedback feedBack) {
        this.feedBack = feedBack;
    }

    public final ActionPlan getActionPlan() {
        return this.actionPlan;
    }

    public final void setActionPlan(ActionPlan actionPlan) {
        this.actionPlan = actionPlan;
    }

    public final Result getResult() {
        return this.result;
    }

    public final void setResult(Result result) {
        this.result = result;
    }

    public final ResultApproved getResultApproved() {
        return this.resultApproved;
    }

    public final void setResultApproved(ResultApproved resultApproved) {
        this.resultApproved = resultApproved;
    }

    public final void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public final void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setMonth(String month) {
        this.month = month;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getQuote() {
        return this.quote;
    }

    public final void setQuote(String quote) {
        this.quote = quote;
    }

    public final String getMonthModule() {
        return this.monthModule;
    }

    public final void setMonthModule(String monthModule) {
        this.monthModule = monthModule;
    }

    public final List<String> getObjectives() {
        // Returns the stored list itself; edits by a caller change this course's objectives.
        return this.objectives;
    }

    public final void setObjectives(List<String> objectives) {
        this.objectives = objectives;
    }

    public final String getProgramCourseType() {
        return this.programCourseType;
    }

    public final void setProgramCourseType(String programCourseType) {
        this.programCourseType = programCourseType;
    }

    public final int getLastModule() {
        return this.lastModule;
    }

    public final void setLastModule(int lastModule) {
        this.lastModule = lastModule;
    }

    public final int getLastModuleCourseId() {
        return this.lastModuleCourseId;
    }

    public final void setLastModuleCourseId(int lastModuleCourseId) {
        this.lastModuleCourseId = lastModuleCourseId;
    }

    public final int getLastModulePcId() {
        return this.lastModulePcId;
    }

    public final void setLastModulePcId(int lastModulePcId) {
        this.lastModulePcId = lastModulePcId;
    }

    public final int getPcId() {
        return this.pcId;
    }

    public final void setPcId(int pcId) {
        this.pcId = pcId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Throws before writing anything if parcel is null, so no partial record is left in the
        // Parcel by this check.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(courseId);
        parcel.writeString(courseTitle);
        parcel.writeString(description);
        parcel.writeString(month);
        // flags is passed on so each nested object is written with the same flags; a null nested
        // object is recorded as null and read back as null.
        parcel.writeParcelable(attendance, flags);
        parcel.writeParcelable(resource, flags);
        parcel.writeParcelable(feedBack, flags);
        parcel.writeParcelable(actionPlan, flags);
        parcel.writeParcelable(result, flags);
        parcel.writeParcelable(resultApproved, flags);
        parcel.writeString(imageUrl);
        parcel.writeString(quote);
        parcel.writeString(monthModule);
        // Writes a length prefix and then each string; a null list writes a marker that
        // createStringArrayList turns back into null.
        parcel.writeStringList(objectives);
        parcel.writeString(programCourseType);
        parcel.writeInt(lastModule);
        parcel.writeInt(lastModuleCourseId);
        parcel.writeInt(lastModulePcId);
        parcel.writeInt(pcId);
    }

    /**
     * Creates instances of this class and arrays of it from a Parcel.
     */
    public static final class CREATOR implements Parcelable.Creator<CrestcomCourse> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public CrestcomCourse createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new CrestcomCourse(parcel);
        }

        public CrestcomCourse[] newArray(int size) {
            return new CrestcomCourse[size];
        }
    }
}
