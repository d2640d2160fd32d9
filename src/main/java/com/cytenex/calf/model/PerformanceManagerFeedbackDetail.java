/*
 * Holds a score card as an HTML string from "score_card_in_html", together with a list of KPI
 * entries from "kpi". Jackson reads both from JSON and skips unknown keys.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(
  ignoreUnknown = true
)
public final class PerformanceManagerFeedbackDetail {
   @JsonProperty("score_card_in_html")
   private String htmlContent = "";
   /**
    * Starts as an empty ArrayList. getKpi returns this list itself rather than a copy.
    */
   @JsonProperty("kpi")
   private List<KPI> kpi = new ArrayList<>();

   public final String getHtmlContent() {
      return this.htmlContent;
   }

   public final List<KPI> getKpi() {
      return this.kpi;
   }

   public final void setHtmlContent(String htmlContent) {
      this.htmlContent = htmlContent;
   }

   /**
    * Passes its argument through Intrinsics.checkParameterIsNotNull before storing. setHtmlContent stores null as given.
    */
   public final void setKpi(List<KPI> kpi) {
      Intrinsics.checkParameterIsNotNull(kpi, "<set-?>");
      this.kpi = kpi;
   }
}
