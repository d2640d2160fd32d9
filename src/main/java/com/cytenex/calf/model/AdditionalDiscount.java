/*
 * Holds a promo code together with its discount, both as strings. Jackson fills it from JSON,
 * skipping unknown keys, and it can be passed between Android components as a Parcel.
 * writeToParcel writes the promo code and then the discount. The Parcel constructor reads the two
 * strings in that same order, and CREATOR is the static hook Android uses to rebuild instances.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class AdditionalDiscount implements Parcelable {

    /**
     * The discount is also a string, so this class does no numeric parsing or validation of it.
     */
    @JsonProperty("promocode")
    private String promoCode = "";
    @JsonProperty("discount")
    private String discount = "";

    public final String getPromoCode() {
        return this.promoCode;
    }

    public final String getDiscount() {
        return this.discount;
    }

    public final void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public final void setDiscount(String discount) {
        this.discount = discount;
    }

    public int describeContents() {
        return 0;
    }

    public final static CREATOR CREATOR = new CREATOR(null);

    public AdditionalDiscount(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Reads in write order, promo code first and then discount. A Parcel has no field names,
        // so swapping only one side would give each field the other's value. A null written on
        // either side comes back as null.
        this.promoCode = parcel.readString();
        this.discount = parcel.readString();
    }

    public AdditionalDiscount() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "parcel");
        dest.writeString(this.promoCode);
        dest.writeString(this.discount);
    }

    public static final class CREATOR implements Parcelable.Creator<AdditionalDiscount> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public AdditionalDiscount createFromParcel(Parcel parc) {
            Intrinsics.checkParameterIsNotNull(parc, "parcel");
            return new AdditionalDiscount(parc);
        }

        public AdditionalDiscount[] newArray(int size) {
            return new AdditionalDiscount[size];
        }
    }
}
