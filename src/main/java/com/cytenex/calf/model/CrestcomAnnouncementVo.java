/*
 * Holds one announcement as Jackson maps it from JSON keys such as announcement_id and
 * attachments, with unknown keys ignored, and lets it travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must stay in step: three ints and three
 * strings in a fixed order, then the attachment list. The CREATOR field is what Android looks up
 * to rebuild an instance, and it calls the Parcel constructor. Strings start as empty strings so
 * an absent JSON key leaves them non-null, but values read from a Parcel or passed to setters may
 * be null.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CrestcomAnnouncementVo implements Parcelable {
    /**
     * Android finds the rebuilding factory through a public static field with exactly this name;
     * the null argument only selects the public constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    @JsonProperty("announcement_id")
    private int announcementId;
    @JsonProperty("read_id")
    private int readId;
    @JsonProperty("title")
    private String title = "";
    @JsonProperty("message")
    private String message = "";
    @JsonProperty("start_date")
    private String startDate = "";
    @JsonProperty("expired")
    private int expiryStatus;
    @JsonProperty("attachments")
    private List<Attachment> attachmentList = new ArrayList<Attachment>();

    public CrestcomAnnouncementVo() {
    }

    public CrestcomAnnouncementVo(Parcel parcel) {
        // Running the no-argument constructor first applies the field defaults, and each of them
        // is then overwritten by a value from the Parcel.
        this();
        announcementId = parcel.readInt();
        readId = parcel.readInt();
        title = parcel.readString();
        message = parcel.readString();
        startDate = parcel.readString();
        expiryStatus = parcel.readInt();
        // Reads the count-prefixed list written by writeTypedList; a list that was null when
        // written comes back as null, not empty.
        attachmentList = parcel.createTypedArrayList(Attachment.CREATOR);
    }

    public final int getAnnouncementId() {
        return this.announcementId;
    }

    public final int getReadId() {
        return this.readId;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getStartDate() {
        return this.startDate;
    }


    public final int getExpiryStatus() {
        return this.expiryStatus;
    }

    public final String getTitle() {
        return this.title;
    }

    public final List<Attachment> getAttachmentList() {
        // Returns the stored list itself, so changes made by the caller show up in this object and
        // in anything later written to a Parcel.
        return this.attachmentList;
    }

    public final void setAnnouncementId(int announcementId) {
        this.announcementId = announcementId;
    }

    public final void setReadId(int readId) {
        this.readId = readId;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setExpiryStatus(int expiryStatus) {
        this.expiryStatus = expiryStatus;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Fails at once with an exception naming parcel if it is null, before any field is
        // written.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // This sequence is the wire format: announcementId, readId, title, message, startDate,
        // expiryStatus, attachments. The Parcel constructor reads the same sequence, and
        // reordering either side alone shifts every later value.
        parcel.writeInt(announcementId);
        parcel.writeInt(readId);
        parcel.writeString(title);
        parcel.writeString(message);
        parcel.writeString(startDate);
        parcel.writeInt(expiryStatus);
        parcel.writeTypedList(attachmentList);
    }

    /**
     * Creates instances of this class and arrays of it from a Parcel.
     */
    public static final class CREATOR implements Parcelable.Creator<CrestcomAnnouncementVo> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public CrestcomAnnouncementVo createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new CrestcomAnnouncementVo(parcel);
        }

        public CrestcomAnnouncementVo[] newArray(int size) {
            return new CrestcomAnnouncementVo[size];
        }
    }
}
