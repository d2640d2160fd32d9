/*
 * Holds one tax line, a title and an amount string, read from JSON and passed between Android
 * components as a Parcelable. writeToParcel writes title then amount. The Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in that order. The amount stays a
 * string, so any arithmetic is left to the caller.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class TaxItems implements Parcelable {

    public static final CREATOR CREATOR = new CREATOR(null);

    @JsonProperty("title")
    private String title = "";
    @JsonProperty("amount")
    private String taxAmount = "";

    public TaxItems(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // readString returns null when null was written, so a null title or amount survives the
        // round trip and replaces the "" default set through this().
        this.title = parcel.readString();
        this.taxAmount = parcel.readString();
    }

    public final String getTaxAmount() {
        return this.taxAmount;
    }


    public final String getTitle() {
        return this.title;
    }

    public final void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.title);
        parcel.writeString(this.taxAmount);
    }

    /**
     * Empty constructor used by Jackson and by the Parcel constructor's this() call. The inline ""
     * defaults apply in both cases.
     */
    public TaxItems(){

    }

    /**
     * Android's factory for TaxItems. createFromParcel reads through the Parcel constructor, and
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final class CREATOR implements Creator<TaxItems> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public TaxItems createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new TaxItems(parcel);
        }

        public TaxItems[] newArray(int size) {
            return new TaxItems[size];
        }
    }
}
