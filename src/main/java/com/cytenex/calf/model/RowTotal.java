/*
 * Carries one priced row (item, price, promo code, discount and total price), all kept as strings
 * exactly as the JSON gives them, and makes the row Parcelable. No arithmetic happens here:
 * totalPrice is read from the reply, not computed from price and discount.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class RowTotal implements Parcelable {

    @JsonProperty(value = "item")
    private String item = "";

    /**
     * Amounts are strings, so they are stored as received and nothing is parsed or validated.
     */
    @JsonProperty(value = "price")
    private String price = "";

    @JsonProperty(value = "promocode")
    private String promoCode = "";

    @JsonProperty(value = "discount")
    private String discount = "";

    @JsonProperty(value = "total_price")
    private String totalPrice = "";

    /**
     * Static CREATOR field that Android looks up to rebuild RowTotal objects from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR(null);


    public final String getDiscount() {
        return discount;
    }

    public final String getItem() {
        return item;
    }

    public final String getPrice() {
        return price;
    }

    public final String getPromoCode() {
        return promoCode;
    }

    public final String getTotalPrice() {
        return totalPrice;
    }

    public final void setDiscount(String str) {
        discount = str;
    }

    public final void setItem(String str) {
        item = str;
    }

    public final void setPrice(String str) {
        price = str;
    }

    public final void setPromoCode(String str) {
        promoCode = str;
    }

    public final void setTotalPrice(String str) {
        totalPrice = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i2) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Written as item, price, promoCode, discount, totalPrice; the Parcel constructor reads
        // the five strings in this same order, since a Parcel stores them by position.
        parcel.writeString(item);
        parcel.writeString(price);
        parcel.writeString(promoCode);
        parcel.writeString(discount);
        parcel.writeString(totalPrice);
    }

    public static final class CREATOR implements Parcelable.Creator<RowTotal> {
        private CREATOR() {
        }

        @Override
        public RowTotal createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new RowTotal(parcel);
        }

        @Override
        public RowTotal[] newArray(int i2) {
            return new RowTotal[i2];
        }

        /**
         * Bridge constructor; the marker argument is ignored.
         */
        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public RowTotal() {
    }

    public RowTotal(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Each readString can yield null, which replaces the "" default when a null was written.
        this.item = parcel.readString();
        this.price = parcel.readString();
        this.promoCode = parcel.readString();
        this.discount = parcel.readString();
        this.totalPrice = parcel.readString();
    }
}
