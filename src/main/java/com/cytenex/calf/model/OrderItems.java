/*
 * Holds one order line (item, price, promo code, discount and total) as strings that Jackson reads
 * and that are carried as a Parcelable. Unknown JSON keys are skipped. No value is parsed or
 * computed here, so each stays the text it was given. writeToParcel and the Parcel constructor
 * move the five strings in one fixed order, and CREATOR rebuilds instances from that stream.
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
public final class OrderItems implements Parcelable {
   /**
    * Each field starts as "", but the setters and Parcel reads store null as given. Callers cannot
    * rely on a non-null value.
    */
   @JsonProperty("item")
   private String item = "";
   @JsonProperty("price")
   private String price = "";
   @JsonProperty("promoCode")
   private String promoCode = "";
   @JsonProperty("discount")
   private String discount = "";
   @JsonProperty("total_price")
   private String totalPrice = "";
   /**
    * The single instance of the nested CREATOR class. Android looks up this public static field by
    * name to unparcel the type.
    */
   public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker)null);

   public int describeContents() {
      return 0;
   }

   public final String getDiscount() {
      return this.discount;
   }

   public final String getItem() {
      return this.item;
   }

   public final String getPrice() {
      return this.price;
   }

   public final String getPromoCode() {
      return this.promoCode;
   }

   public final String getTotalPrice() {
      return this.totalPrice;
   }

   public final void setDiscount(String discount) {
      this.discount = discount;
   }

   public final void setItem(String item) {
      this.item = item;
   }

   public final void setPrice(String price) {
      this.price = price;
   }

   public final void setPromoCode(String promoCode) {
      this.promoCode = promoCode;
   }

   public final void setTotalPrice(String totalPrice) {
      this.totalPrice = totalPrice;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      parcel.writeString(this.item);
      parcel.writeString(this.price);
      parcel.writeString(this.promoCode);
      parcel.writeString(this.discount);
      parcel.writeString(this.totalPrice);
   }

   public OrderItems() {
   }

   /**
    * Calls this() first so the "" defaults are set. It then overwrites each field in the same
    * order that writeToParcel wrote them.
    */
   public OrderItems(Parcel parcel) {
      this();
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      this.item = parcel.readString();
      this.price = parcel.readString();
      this.promoCode = parcel.readString();
      this.discount = parcel.readString();
      this.totalPrice = parcel.readString();
   }

   public static final class CREATOR implements Parcelable.Creator<OrderItems> {
      public OrderItems createFromParcel(Parcel parcel) {
         Intrinsics.checkParameterIsNotNull(parcel, "parcel");
         return new OrderItems(parcel);
      }

      public OrderItems[] newArray(int size) {
         return new OrderItems[size];
      }

      private CREATOR() {
      }

      /**
       * Only delegates to the private constructor. The marker argument is unused, and this is how
       * the static field above creates its one instance.
       */
      public CREATOR(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
