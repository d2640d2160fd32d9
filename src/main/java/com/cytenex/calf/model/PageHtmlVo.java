package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import l.b0.d.j_2;

/**
 * A missing key leaves title and description as "" and moduleId as 0. Only setTitle passes its
 * argument through j_2.b before storing it.
 */
@JsonIgnoreProperties(
  ignoreUnknown = true
)
public final class PageHtmlVo {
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
      j_2.b(title, "<set-?>");
      this.title = title;
   }
}
