/*
 * Describes one referral form field, a name and a type from JSON, and can travel through a Parcel
 * with filedName written and read before fieldType.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ReferralViewQuestion implements Parcelable {

    /**
     * The field and its accessors are spelled filedName, but the JSON key is field_name as given
     * in the annotation.
     */
    @JsonProperty(value = "field_name")
    private String filedName = "";

    @JsonProperty(value = "field_type")
    private String fieldType = "";

    /**
     * Static CREATOR field that Android reads to rebuild instances from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR(null);


    public final String getFieldType() {
        return fieldType;
    }

    public final String getFiledName() {
        return filedName;
    }

    public final void setFieldType(String str) {
        fieldType = str;
    }

    public final void setFiledName(String str) {
        filedName = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i2) {
        // Only two strings are written, so the Parcel holds filedName and then fieldType; any new
        // field must go at the same position here and in the Parcel constructor.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(filedName);
        parcel.writeString(fieldType);
    }

    public static final class CREATOR implements Parcelable.Creator<ReferralViewQuestion> {
        private CREATOR() {
        }

        @Override
        public ReferralViewQuestion createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ReferralViewQuestion(parcel);
        }

        @Override
        public ReferralViewQuestion[] newArray(int i2) {
            return new ReferralViewQuestion[i2];
        }

        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ReferralViewQuestion() {
    }

    public ReferralViewQuestion(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // A null written by writeToParcel comes back as null and replaces the "" default.
        this.filedName = parcel.readString();
        this.fieldType = parcel.readString();
    }
}
