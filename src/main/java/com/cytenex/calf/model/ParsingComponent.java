/*
 * Top of the parsed tree. The JSON key "parent" fills a list of ParsingParentVo, and each of those
 * holds components and ParsingChildVo entries. The list starts empty, and setParentList rejects
 * null through Intrinsics.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(
  ignoreUnknown = true
)
public final class ParsingComponent {
   @JsonProperty("parent")
   private ArrayList<ParsingParentVo> parentList = new ArrayList<>();

   public final ArrayList<ParsingParentVo> getParentList() {
      return this.parentList;
   }

   public final void setParentList(ArrayList<ParsingParentVo> parentList) {
      Intrinsics.checkParameterIsNotNull(parentList, "<set-?>");
      this.parentList = parentList;
   }
}
