package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import l.b0.d.j_2;

/**
 * The JSON "parent" array maps to parentList, which stays empty when the key is absent.
 */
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
      j_2.b(parentList, "<set-?>");
      this.parentList = parentList;
   }
}
