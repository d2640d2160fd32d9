/*
 * Leaf of the parsed tree, listed under both ParsingParentVo and ParsingChildVo. It describes one
 * entry by name, type and url, plus course, program, event and module ids and attendance and
 * manager-approval flags. Jackson fills it from JSON and skips unknown keys. Absent string keys
 * stay "", absent numbers stay 0 and absent flags stay false.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(
  ignoreUnknown = true
)
public final class ParsingComponentVo {
   @JsonProperty("name")
   private String name = "";
   @JsonProperty("type")
   private String type = "";
   @JsonProperty("url")
   private String url = "";
   /**
    * Unlike courseId, programId and eventId, the module id is kept as a String. Comparing it with
    * an int id needs an explicit conversion.
    */
   @JsonProperty("module_id")
   private String moduleId = "";
   @JsonProperty("external_course_id")
   private String externalCourseId = "";
   /**
    * Primitive ints: an absent key leaves 0, so a real id of 0 cannot be told apart from a missing
    * one.
    */
   @JsonProperty("course_id")
   private int courseId;
   @JsonProperty("program_id")
   private int programId;
   @JsonProperty("event_id")
   private int eventId;
   /**
    * Bound to the JSON key "attended". The field, getter and setter keep the spelling atended.
    */
   @JsonProperty("attended")
   private boolean atended;
   @JsonProperty("manager_approved")
   private boolean managerApproved;
   /**
    * Both approval flags default to false. A payload without these keys therefore reads as not
    * approved and as approval not required.
    */
   @JsonProperty("manager_approval_required")
   private boolean managerApprovalRequired;

   public final boolean getAtended() {
      return this.atended;
   }

   public final int getCourseId() {
      return this.courseId;
   }

   public final int getEventId() {
      return this.eventId;
   }

   public final String getExternalCourseId() {
      return this.externalCourseId;
   }

   public final boolean getManagerApprovalRequired() {
      return this.managerApprovalRequired;
   }

   public final boolean getManagerApproved() {
      return this.managerApproved;
   }

   /**
    * Returns the string unchanged. It is "" when the JSON had no "module_id" key.
    */
   public final String getModuleId() {
      return this.moduleId;
   }

   public final String getName() {
      return this.name;
   }

   public final int getProgramId() {
      return this.programId;
   }

   public final String getType() {
      return this.type;
   }

   public final String getUrl() {
      return this.url;
   }

   public final void setAtended(boolean atended) {
      this.atended = atended;
   }

   public final void setCourseId(int courseId) {
      this.courseId = courseId;
   }

   public final void setEventId(int eventId) {
      this.eventId = eventId;
   }

   /**
    * The string setters go through Intrinsics.checkParameterIsNotNull before storing; the int and boolean setters store
    * directly.
    */
   public final void setExternalCourseId(String externalCourseId) {
      Intrinsics.checkParameterIsNotNull(externalCourseId, "<set-?>");
      this.externalCourseId = externalCourseId;
   }

   public final void setManagerApprovalRequired(boolean managerApprovalRequired) {
      this.managerApprovalRequired = managerApprovalRequired;
   }

   public final void setManagerApproved(boolean managerApproved) {
      this.managerApproved = managerApproved;
   }

   public final void setModuleId(String moduleId) {
      Intrinsics.checkParameterIsNotNull(moduleId, "<set-?>");
      this.moduleId = moduleId;
   }

   public final void setName(String name) {
      Intrinsics.checkParameterIsNotNull(name, "<set-?>");
      this.name = name;
   }

   public final void setProgramId(int programId) {
      this.programId = programId;
   }

   public final void setType(String type) {
      Intrinsics.checkParameterIsNotNull(type, "<set-?>");
      this.type = type;
   }

   public final void setUrl(String url) {
      Intrinsics.checkParameterIsNotNull(url, "<set-?>");
      this.url = url;
   }
}
