/*
 * Middle level of the parsed tree. ParsingComponent lists these under "parent", and each holds a
 * title, its own ParsingComponentVo entries and a list of ParsingChildVo under "child". All three
 * setters reject null through Intrinsics, and the defaults keep a fresh instance non-null.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(
  ignoreUnknown = true
)
public final class ParsingParentVo {
   @JsonProperty("title")
   private String title = "";
   /**
    * These components sit directly on the parent, separate from those nested inside each child.
    * Walking every component means visiting both lists.
    */
   @JsonProperty("components")
   private ArrayList<ParsingComponentVo> components = new ArrayList<>();
   @JsonProperty("child")
   private ArrayList<ParsingChildVo> childList = new ArrayList<>();

   public final ArrayList<ParsingChildVo> getChildList() {
      return this.childList;
   }

   public final ArrayList<ParsingComponentVo> getComponents() {
      return this.components;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setChildList(ArrayList<ParsingChildVo> childList) {
      Intrinsics.checkParameterIsNotNull(childList, "<set-?>");
      this.childList = childList;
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
