/*
 * Bundles a status string with a list of CrestcomMedia and a list of CrestcomAttachment items read
 * from JSON, and makes the bundle Parcelable. Each list is written as a typed list and rebuilt
 * with its element type's CREATOR, so both element types must be Parcelable. The order status,
 * media, attachments must match on both sides.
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
public final class Resource implements Parcelable {

    @JsonProperty(value = "status")
    private String status = "";

    @JsonProperty(value = "media_resources")
    private List<CrestcomMedia> mediaList = new ArrayList<>();

    @JsonProperty(value = "extra_resources")
    private List<CrestcomAttachment> attachmentList = new ArrayList<>();

    public static final CREATOR CREATOR = new CREATOR(null);


    public final List<CrestcomAttachment> getAttachmentList() {
        return attachmentList;
    }

    public final List<CrestcomMedia> getMediaList() {
        return mediaList;
    }

    public final String getStatus() {
        return status;
    }

    public final void setAttachmentList(List<CrestcomAttachment> list) {
        // Neither list setter checks for null, so a list can be null when the object is written to
        // a Parcel.
        attachmentList = list;
    }

    public final void setMediaList(List<CrestcomMedia> list) {
        mediaList = list;
    }

    public final void setStatus(String str) {
        status = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i2) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(status);
        // writeTypedList writes the element count and then each element; a null list is written as
        // count -1.
        parcel.writeTypedList(mediaList);
        parcel.writeTypedList(attachmentList);
    }

    public static final class CREATOR implements Parcelable.Creator<Resource> {
        private CREATOR() {
        }

        @Override
        public Resource createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Resource(parcel);
        }

        @Override
        public Resource[] newArray(int i2) {
            return new Resource[i2];
        }

        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public Resource() {
    }

    public Resource(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.status = parcel.readString();
        // createTypedArrayList returns null when it reads count -1, so a null list stays null
        // after the round trip; otherwise it builds a new ArrayList, so two media items written
        // come back as a two-element list.
        this.mediaList = parcel.createTypedArrayList(CrestcomMedia.CREATOR);
        this.attachmentList = parcel.createTypedArrayList(CrestcomAttachment.CREATOR);
    }
}
