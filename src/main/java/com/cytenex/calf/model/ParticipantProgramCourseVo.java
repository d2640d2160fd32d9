/*
 * Describes one course or program entry for a participant. Jackson fills it from JSON, skipping
 * unknown keys, and it is Serializable so it can be stored or passed whole. Entries nest:
 * "childComponets" holds more instances of this same class, which gives a tree of any depth.
 * Defaults come from two places: declaration initializers for the first five strings and the
 * constructor for the rest. So every String and Integer starts non-null, ints start at 0 and
 * booleans start at false.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(
  ignoreUnknown = true
)
public final class ParticipantProgramCourseVo implements Serializable {
   @JsonProperty("title")
   private String title = "";
   /**
    * The JSON key "shortDesc" fills description, while "course_short_description" fills the
    * separate courseDesc. The two are never copied into each other.
    */
   @JsonProperty("shortDesc")
   private String description = "";
   @JsonProperty("coverpic")
   private String coverPhotoUrl = "";
   @JsonProperty("preview_videourl")
   private String previewVideoUrl = "";
   @JsonProperty("course_type")
   private String courseType = "";
   /**
    * A boxed Integer rather than an int, so unlike courseId it can hold null after
    * setCompanyId(null) or a JSON null. Unboxing it then throws NullPointerException.
    */
   @JsonProperty("company_id")
   private Integer companyId;
   /**
    * Bound to "created_from" and kept as free text, with no check on its value.
    */
   @JsonProperty("created_from")
   private String courseOrProgram;
   /**
    * Progress appears in three forms: percentage as Integer, percentageComplete as String and
    * programPercentage as int. Each comes from its own JSON key, and none is derived from another.
    */
   @JsonProperty("percentage")
   private Integer percentage;
   /**
    * Dates are kept as the raw strings from "fdate" and "tdate", and likewise from course_fdate
    * and course_tdate below. No parsing or format check happens in this class.
    */
   @JsonProperty("fdate")
   private String startDate;
   @JsonProperty("tdate")
   private String endDate;
   @JsonProperty("course_title")
   private String courseTitle;
   @JsonProperty("cover_photo")
   private String coursePhoto;
   /**
    * A String despite the is-prefixed getter isCustomCourse(), so callers compare text rather than
    * test a boolean.
    */
   @JsonProperty("custom_course")
   private String isCustomCourse;
   @JsonProperty("course_short_description")
   private String courseDesc;
   @JsonProperty("course_fdate")
   private String courseStartDate;
   @JsonProperty("course_tdate")
   private String courseEndDate;
   @JsonProperty("percentage_complete")
   private String percentageComplete;
   @JsonProperty("course_id")
   private int courseId;
   @JsonProperty("event_id")
   private int eventId;
   @JsonProperty("completion_status")
   private String completionStatus;
   /**
    * Sequence and lock message arrive as text from the JSON. This class only stores them and
    * applies no ordering or locking logic.
    */
   @JsonProperty("course_completion_sequence")
   private String courseCompletionSequence;
   @JsonProperty("course_lock_message")
   private String courseLockMessage;
   @JsonProperty("module_id")
   private int moduleId;
   /**
    * Defaults to false. courseLockMessage is a separate string and is not set or cleared when this
    * flag changes.
    */
   @JsonProperty("course_lock")
   private boolean isCourseLocked;
   /**
    * The key is spelled "childComponets" in the JSON. Each element is another
    * ParticipantProgramCourseVo, so the structure can nest to any depth. The default empty list
    * means a leaf entry returns an empty list rather than null.
    */
   @JsonProperty("childComponets")
   private List<ParticipantProgramCourseVo> childComponents;
   @JsonProperty("isParent")
   private boolean isParent;
   /**
    * The JSON key "name" fills bundleName, which is distinct from title and courseTitle.
    */
   @JsonProperty("name")
   private String bundleName;
   @JsonProperty("program_percentage")
   private int programPercentage;
   @JsonProperty("duration_required")
   private boolean isDurationRequired;
   /**
    * The duration is text, and isDurationRequired is a separate flag. Nothing here checks the two
    * against each other.
    */
   @JsonProperty("duration")
   private String duration;
   /**
    * id and programId are primitive ints, so an absent key and a real 0 look the same.
    */
   @JsonProperty("id")
   private int id;
   @JsonProperty("program_id")
   private int programId;

   /**
    * zero is one boxed value shared by companyId and percentage; Integer is immutable, so the
    * sharing has no side effects. Every String not initialized at its declaration gets "" here,
    * and childComponents gets a fresh ArrayList. A new instance, including one Jackson builds from
    * JSON that lacks those keys, therefore holds no null strings.
    */
   public ParticipantProgramCourseVo() {
      Integer zero = 0;
      this.companyId = zero;
      this.courseOrProgram = "";
      this.percentage = zero;
      this.startDate = "";
      this.endDate = "";
      this.courseTitle = "";
      this.coursePhoto = "";
      this.isCustomCourse = "";
      this.courseDesc = "";
      this.courseStartDate = "";
      this.courseEndDate = "";
      this.percentageComplete = "";
      this.completionStatus = "";
      this.courseCompletionSequence = "";
      this.courseLockMessage = "";
      this.childComponents = new ArrayList<>();
      this.bundleName = "";
      this.duration = "";
   }

   public final String getBundleName() {
      return this.bundleName;
   }

   /**
    * Returns the live list, not a copy, so a caller that adds to it changes this entry's children.
    */
   public final List<ParticipantProgramCourseVo> getChildComponents() {
      return this.childComponents;
   }

   public final Integer getCompanyId() {
      return this.companyId;
   }

   public final String getCompletionStatus() {
      return this.completionStatus;
   }

   public final String getCourseCompletionSequence() {
      return this.courseCompletionSequence;
   }

   public final String getCourseDesc() {
      return this.courseDesc;
   }

   public final String getCourseEndDate() {
      return this.courseEndDate;
   }

   public final int getCourseId() {
      return this.courseId;
   }

   public final String getCourseLockMessage() {
      return this.courseLockMessage;
   }

   public final String getCourseOrProgram() {
      return this.courseOrProgram;
   }

   public final String getCoursePhoto() {
      return this.coursePhoto;
   }

   public final String getCourseStartDate() {
      return this.courseStartDate;
   }

   public final String getCourseTitle() {
      return this.courseTitle;
   }

   public final String getCourseType() {
      return this.courseType;
   }

   public final String getCoverPhotoUrl() {
      return this.coverPhotoUrl;
   }

   public final String getDescription() {
      return this.description;
   }

   public final String getDuration() {
      return this.duration;
   }

   public final String getEndDate() {
      return this.endDate;
   }

   public final int getEventId() {
      return this.eventId;
   }

   public final int getId() {
      return this.id;
   }

   public final int getModuleId() {
      return this.moduleId;
   }

   public final Integer getPercentage() {
      return this.percentage;
   }

   public final String getPercentageComplete() {
      return this.percentageComplete;
   }

   public final String getPreviewVideoUrl() {
      return this.previewVideoUrl;
   }

   public final int getProgramId() {
      return this.programId;
   }

   public final int getProgramPercentage() {
      return this.programPercentage;
   }

   public final String getStartDate() {
      return this.startDate;
   }

   public final String getTitle() {
      return this.title;
   }

   public final boolean isCourseLocked() {
      return this.isCourseLocked;
   }

   public final String isCustomCourse() {
      return this.isCustomCourse;
   }

   public final boolean isDurationRequired() {
      return this.isDurationRequired;
   }

   /**
    * Reports the "isParent" flag as received. It is not computed from whether childComponents is
    * empty.
    */
   public final boolean isParent() {
      return this.isParent;
   }

   public final void setBundleName(String bundleName) {
      this.bundleName = bundleName;
   }

   /**
    * Only this setter passes its argument through Intrinsics.checkParameterIsNotNull. Every other setter stores null as given.
    */
   public final void setChildComponents(List<ParticipantProgramCourseVo> childComponents) {
      Intrinsics.checkParameterIsNotNull(childComponents, "<set-?>");
      this.childComponents = childComponents;
   }

   public final void setCompanyId(Integer companyId) {
      this.companyId = companyId;
   }

   public final void setCompletionStatus(String completionStatus) {
      this.completionStatus = completionStatus;
   }

   public final void setCourseCompletionSequence(String courseCompletionSequence) {
      this.courseCompletionSequence = courseCompletionSequence;
   }

   public final void setCourseDesc(String courseDesc) {
      this.courseDesc = courseDesc;
   }

   public final void setCourseEndDate(String courseEndDate) {
      this.courseEndDate = courseEndDate;
   }

   public final void setCourseId(int courseId) {
      this.courseId = courseId;
   }

   public final void setCourseLockMessage(String courseLockMessage) {
      this.courseLockMessage = courseLockMessage;
   }

   public final void setCourseLocked(boolean isCourseLocked) {
      this.isCourseLocked = isCourseLocked;
   }

   public final void setCourseOrProgram(String courseOrProgram) {
      this.courseOrProgram = courseOrProgram;
   }

   public final void setCoursePhoto(String coursePhoto) {
      this.coursePhoto = coursePhoto;
   }

   public final void setCourseStartDate(String courseStartDate) {
      this.courseStartDate = courseStartDate;
   }

   public final void setCourseTitle(String courseTitle) {
      this.courseTitle = courseTitle;
   }

   public final void setCourseType(String courseType) {
      this.courseType = courseType;
   }

   public final void setCoverPhotoUrl(String coverPhotoUrl) {
      this.coverPhotoUrl = coverPhotoUrl;
   }

   public final void setCustomCourse(String isCustomCourse) {
      this.isCustomCourse = isCustomCourse;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final void setDuration(String duration) {
      this.duration = duration;
   }

   public final void setDurationRequired(boolean isDurationRequired) {
      this.isDurationRequired = isDurationRequired;
   }

   public final void setEndDate(String endDate) {
      this.endDate = endDate;
   }

   public final void setEventId(int eventId) {
      this.eventId = eventId;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final void setModuleId(int moduleId) {
      this.moduleId = moduleId;
   }

   public final void setParent(boolean isParent) {
      this.isParent = isParent;
   }

   public final void setPercentage(Integer percentage) {
      this.percentage = percentage;
   }

   public final void setPercentageComplete(String percentageComplete) {
      this.percentageComplete = percentageComplete;
   }

   public final void setPreviewVideoUrl(String previewVideoUrl) {
      this.previewVideoUrl = previewVideoUrl;
   }

   public final void setProgramId(int programId) {
      this.programId = programId;
   }

   public final void setProgramPercentage(int programPercentage) {
      this.programPercentage = programPercentage;
   }

   public final void setStartDate(String startDate) {
      this.startDate = startDate;
   }

   public final void setTitle(String title) {
      this.title = title;
   }
}
