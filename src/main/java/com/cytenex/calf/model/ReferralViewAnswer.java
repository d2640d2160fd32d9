/*
 * Carries one referral answer, made of six contact strings read from JSON by Jackson, and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the six fields in the same order, because a Parcel stores values by position, not by
 * name. The static CREATOR is how Android rebuilds an instance from that stream.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ReferralViewAnswer implements Parcelable {

    @JsonProperty(value = "organization")
    private String organisation = "";

    /**
     * The JSON key is exactly "principal_decision_make"; the Java field is spelled differently,
     * but only the annotation value controls matching.
     */
    @JsonProperty(value = "principal_decision_make")
    private String principalDiscisionMake = "";

    @JsonProperty(value = "title")
    private String title = "";

    @JsonProperty(value = "your_personal_contact")
    private String yourPersonalContact = "";

    @JsonProperty(value = "address")
    private String address = "";

    @JsonProperty(value = "phone_number")
    private String phoneNumber = "";

    /**
     * Android looks up this public static field by the name CREATOR; the null argument only picks
     * the bridge constructor of the nested class.
     */
    public static final CREATOR CREATOR = new CREATOR(null);


    public final String getOrganisation() {
        return organisation;
    }

    public final String getPrincipalDiscisionMake() {
        return principalDiscisionMake;
    }

    public final String getTitle() {
        return title;
    }

    public final String getYourPersonalContact() {
        return yourPersonalContact;
    }

    public final String getAddress() {
        return address;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final void setOrganisation(String str) {
        organisation = str;
    }

    public final void setPrincipalDiscisionMake(String str) {
        principalDiscisionMake = str;
    }

    public final void setTitle(String str) {
        title = str;
    }

    public final void setYourPersonalContact(String str) {
        yourPersonalContact = str;
    }

    public final void setAddress(String str) {
        address = str;
    }

    public final void setPhoneNumber(String str) {
        phoneNumber = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i2) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Written in the order organisation, principal decision maker, title, contact, address,
        // phone; the constructor below reads them in that same order.
        parcel.writeString(organisation);
        parcel.writeString(principalDiscisionMake);
        parcel.writeString(title);
        parcel.writeString(yourPersonalContact);
        parcel.writeString(address);
        parcel.writeString(phoneNumber);
    }

    public static final class CREATOR implements Parcelable.Creator<ReferralViewAnswer> {
        private CREATOR() {
        }

        @Override
        public ReferralViewAnswer createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ReferralViewAnswer(parcel);
        }

        @Override
        public ReferralViewAnswer[] newArray(int i2) {
            return new ReferralViewAnswer[i2];
        }

        /**
         * Bridge constructor taking an ignored marker; it only runs the private constructor.
         */
        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ReferralViewAnswer() {
    }

    public ReferralViewAnswer(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // readString can return null, so a field written as null comes back null and not as the ""
        // set at declaration.
        this.organisation = parcel.readString();
        this.principalDiscisionMake = parcel.readString();
        this.title = parcel.readString();
        this.yourPersonalContact = parcel.readString();
        this.address = parcel.readString();
        this.phoneNumber = parcel.readString();
    }
}
