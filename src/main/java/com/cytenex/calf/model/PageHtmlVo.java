/*
 * Carries a page's module id, title and description as read from JSON by Jackson, skipping unknown
 * keys. It has no logic beyond getters and setters.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

/**
 * A missing key leaves title and description as "" and moduleId as 0. Only setTitle passes its
 * argument through Intrinsics.checkParameterIsNotNull before storing it.
 */
@JsonIgnoreProperties(
  ignoreUnknown = true
)
public final class PageHtmlVo {
   /**
    * By default Jackson maps a JSON null here to 0, because the field is a primitive int.
    */
   @JsonProperty("module_id")
   private int moduleId;
   @JsonProperty("title")
   private String title = "";
   @JsonProperty("description")
   private String description = "";

   public final String getDescription() {
      return this.description;
   }

   public final int getModuleId() {
      return this.moduleId;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final void setModuleId(int moduleId) {
      this.moduleId = moduleId;
   }

   public final void setTitle(String title) {
      Intrinsics.checkParameterIsNotNull(title, "<set-?>");
      this.title = title;
   }
}
