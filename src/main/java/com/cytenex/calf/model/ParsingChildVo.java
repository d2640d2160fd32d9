/*
 * One titled child node of a parsed tree. ParsingParentVo lists these under "child", and each one
 * holds its own ParsingComponentVo entries. Both setters reject null through Intrinsics.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(
  ignoreUnknown = true
)
public final class ParsingChildVo {
   @JsonProperty("title")
   private String title = "";
   @JsonProperty("components")
   private ArrayList<ParsingComponentVo> components = new ArrayList<>();

   /**
    * Returns the stored list itself, not a copy, so changes a caller makes show up in this object.
    */
   public final ArrayList<ParsingComponentVo> getComponents() {
      return this.components;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setComponents(ArrayList<ParsingComponentVo> components) {
      Intrinsics.checkParameterIsNotNull(components, "<set-?>");
      this.components = components;
   }

   public final void setTitle(String title) {
      Intrinsics.checkParameterIsNotNull(title, "<set-?>");
      this.title = title;
   }
}
