/*
 * Describes one course as returned in JSON: its program and event ids and titles, course and event
 * date strings, time spent, percentage, its courseware components and its training materials.
 * Jackson fills the public fields through @JsonProperty and ignores unmapped keys. Course is
 * Serializable only, while the nested CourseComponents is both Serializable and Parcelable, so
 * components can also be passed alone through a Parcel. Two Course objects are equal when their
 * courseIds match, whatever their other fields hold.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Course implements Serializable {

    @JsonProperty("course_id")
    public int courseId;

    @JsonProperty("program_title")
    public String programTitle;

    @JsonProperty("duration_required")
    public boolean durationRequired;

    @JsonProperty("program_id")
    public int programId;

    @JsonProperty("event_id")
    public int eventId;

    @JsonProperty("course_title")
    public String courseTitle;

    @JsonProperty("course_description")
    public String courseDescription;

    @JsonProperty("course_what_ilearn")
    public String courseWhatILearn;

    @JsonProperty("course_requirements")
    public String courseRequirements;

    @JsonProperty("event_title")
    public String eventTitle;

    @JsonProperty("course_fdate")
    public String courseStartDate;

    @JsonProperty("course_tdate")
    public String courseEndDate;

    @JsonProperty("event_fdate")
    public String eventStartDate;

    @JsonProperty("event_tdate")
    public String eventEndDate;

    @JsonProperty("user_id")
    public int userId;

    @JsonProperty("courseware_components")
    public List<CourseComponents> courseComponentsList;

    @JsonProperty("course_type")
    public String courseType;

    @JsonProperty("cfdate")
    public String cFdate;

    @JsonProperty("ctdate")
    public String cTDate;

    @JsonProperty("custom_course")
    public String customCourse;

    @JsonProperty("time_spent")
    public String timeSpent;

    @JsonProperty("percentage")
    public double percentage;

    @JsonProperty("user_resource_list")
    public List<TrainingMaterialVo> trainingMaterialVoList;

    /**
     * Compares by courseId only, and only against objects whose class is exactly Course, so a
     * subclass instance is never equal to a Course.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != Course.class) {
            return false;
        }
        Course course = (Course) o;

        return this.courseId == course.courseId;
    }

    @Override
    public int hashCode() {
        int hash = 21;
        hash += this.courseId;
        return hash;
    }

    @Override
    public String toString() {
        return courseTitle;
    }

    /**
     * One courseware item; a parent item keeps its nested items in childComponents, which are of
     * this same type.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CourseComponents implements Parcelable, Serializable {
        /**
         * Android looks up this static CREATOR field when it rebuilds CourseComponents from a
         * Parcel.
         */
        public static final Creator<CourseComponents> CREATOR = new Creator<CourseComponents>() {
            @Override
            public CourseComponents createFromParcel(Parcel in) {
                return new CourseComponents(in);
            }

            @Override
            public CourseComponents[] newArray(int size) {
                return new CourseComponents[size];
            }
        };

        @JsonProperty("type")
        public String type;

        @JsonProperty("name")
        public String name;

        @JsonProperty("module_id")
        public int moduleId;

        @JsonProperty("attended")
        public boolean attended;

        @JsonProperty("module_open")
        public boolean isModuleOpen;

        @JsonProperty("feedback_given")
        public boolean feedBackGiven;

        @JsonProperty("url")
        public String url;

        @JsonProperty("proctoring_enabled")
        public boolean isProctoringEnabled;

        @JsonProperty("complete_status")
        public String completionStatus;

        @JsonProperty("satisfied_status")
        public String satisfiedStatus;

        @JsonProperty("score")
        public String score;

        @JsonProperty("total_time")
        public String totalTime;

        @JsonProperty("message")
        public String message;

        @JsonProperty("required_to_next")
        public boolean isOptional;

        @JsonProperty("attachment_download")
        public boolean isAttachmentDownloadable;

        @JsonProperty("childComponets")
        public List<CourseComponents> childComponents;

        @JsonProperty("isParent")
        public boolean isParent;

        @JsonProperty("lock_required")
        public boolean isLockRequired = false;

        @JsonProperty("lock_period")
        public String lockPeriod;

        @JsonProperty("module_duration")
        public String moduleDuration;

        @JsonProperty("seek_time")
        public String seekTime;

        /**
         * Reads in the same order writeToParcel writes; booleans come back from single bytes,
         * where any non-zero byte means true.
         */
        protected CourseComponents(Parcel in) {
            type = in.readString();
            name = in.readString();
            moduleId = in.readInt();
            attended = in.readByte() != 0;
            isModuleOpen = in.readByte() != 0;
            feedBackGiven = in.readByte() != 0;
            url = in.readString();
            isProctoringEnabled = in.readByte() != 0;
            completionStatus = in.readString();
            satisfiedStatus = in.readString();
            score = in.readString();
            totalTime = in.readString();
            message = in.readString();
            isOptional = in.readByte() != 0;
            isAttachmentDownloadable = in.readByte() != 0;
            // Rebuilds nested components by calling CREATOR once per element, so each child reads
            // its own children in turn; a list written as null comes back as null.
            childComponents = in.createTypedArrayList(CourseComponents.CREATOR);
            isParent = in.readByte() != 0;
            isLockRequired = in.readByte() != 0;
            lockPeriod = in.readString();
            moduleDuration = in.readString();
            seekTime = in.readString();
        }

        /**
         * Needed by Jackson, which builds the object first and then sets its fields.
         */
        public CourseComponents() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(name);
            dest.writeInt(moduleId);
            dest.writeByte((byte) (attended ? 1 : 0));
            dest.writeByte((byte) (isModuleOpen ? 1 : 0));
            dest.writeByte((byte) (feedBackGiven ? 1 : 0));
            dest.writeString(url);
            dest.writeByte((byte) (isProctoringEnabled ? 1 : 0));
            dest.writeString(completionStatus);
            dest.writeString(satisfiedStatus);
            dest.writeString(score);
            dest.writeString(totalTime);
            dest.writeString(message);
            dest.writeByte((byte) (isOptional ? 1 : 0));
            dest.writeByte((byte) (isAttachmentDownloadable ? 1 : 0));
            dest.writeTypedList(childComponents);
            dest.writeByte((byte) (isParent ? 1 : 0));
            dest.writeByte((byte) (isLockRequired ? 1 : 0));
            dest.writeString(lockPeriod);
            dest.writeString(moduleDuration);
            dest.writeString(seekTime);
        }
    }
}
