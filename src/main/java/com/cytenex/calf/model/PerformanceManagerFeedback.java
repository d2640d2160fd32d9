/*
 * Holds one manager feedback record (id, rating, and review, grade and designation strings).
 * Jackson fills it from JSON, skipping unknown keys, and it travels between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor move two ints followed by four strings in
 * one fixed order. The static CREATOR rebuilds instances from that stream.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(
  ignoreUnknown = true
)
public final class PerformanceManagerFeedback implements Parcelable {
   /**
    * Primitive ints: an absent key leaves 0, and a Parcel round trip keeps the exact value.
    */
   @JsonProperty("id")
   private int id;
   @JsonProperty("lds_rating")
   private int ldsRating;
   /**
    * The strings start as "", but the setters store null as given and Parcel keeps null strings. A
    * null set before parceling comes back as null.
    */
   @JsonProperty("lds_period_review")
   private String ldsPeriodReview = "";
   @JsonProperty("grade")
   private String grade = "";
   @JsonProperty("designation")
   private String designation = "";
   @JsonProperty("period_review")
   private String periodReview = "";
   /**
    * Android reads this static CREATOR field to unparcel the type. It is the single instance of
    * the nested class below.
    */
   public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker)null);

   public int describeContents() {
      return 0;
   }

   public final String getDesignation() {
      return this.designation;
   }

   public final String getGrade() {
      return this.grade;
   }

   public final int getId() {
      return this.id;
   }

   public final String getLdsPeriodReview() {
      return this.ldsPeriodReview;
   }

   public final int getLdsRating() {
      return this.ldsRating;
   }

   public final String getPeriodReview() {
      return this.periodReview;
   }

   public final void setDesignation(String designation) {
      this.designation = designation;
   }

   public final void setGrade(String grade) {
      this.grade = grade;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final void setLdsPeriodReview(String ldsPeriodReview) {
      this.ldsPeriodReview = ldsPeriodReview;
   }

   public final void setLdsRating(int ldsRating) {
      this.ldsRating = ldsRating;
   }

   public final void setPeriodReview(String periodReview) {
      this.periodReview = periodReview;
   }

   /**
    * This order (id, ldsRating, ldsPeriodReview, grade, designation, periodReview) must match the
    * reads in the Parcel constructor exactly. Swapping two strings here would silently swap their
    * values on the receiving side.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      parcel.writeInt(this.id);
      parcel.writeInt(this.ldsRating);
      parcel.writeString(this.ldsPeriodReview);
      parcel.writeString(this.grade);
      parcel.writeString(this.designation);
      parcel.writeString(this.periodReview);
   }

   public PerformanceManagerFeedback() {
   }

   /**
    * this() runs first so the defaults exist, and then every field is overwritten from the parcel.
    */
   public PerformanceManagerFeedback(Parcel parcel) {
      this();
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      this.id = parcel.readInt();
      this.ldsRating = parcel.readInt();
      this.ldsPeriodReview = parcel.readString();
      this.grade = parcel.readString();
      this.designation = parcel.readString();
      this.periodReview = parcel.readString();
   }

   public static final class CREATOR implements Parcelable.Creator<PerformanceManagerFeedback> {
      public PerformanceManagerFeedback createFromParcel(Parcel parcel) {
         Intrinsics.checkParameterIsNotNull(parcel, "parcel");
         return new PerformanceManagerFeedback(parcel);
      }

      public PerformanceManagerFeedback[] newArray(int size) {
         return new PerformanceManagerFeedback[size];
      }

      private CREATOR() {
      }

      public CREATOR(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
