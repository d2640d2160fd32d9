/*
 * Holds one attachment as Jackson maps it from JSON, with unknown keys ignored, and carries it
 * across Android components as a Parcelable through writeToParcel, the Parcel constructor and the
 * CREATOR factory that calls it. The two int ids travel first and the three strings after; this
 * differs from the field declaration order but matches on both sides.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CrestcomAttachment implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    @JsonProperty("extra_id")
    private  int extraId;
    @JsonProperty("title")
    private  String title = "";
    @JsonProperty("description")
    private String description = "";
    @JsonProperty("file")
    private  String fileUrl = "";
    @JsonProperty("module_id")
    private int moduleId;

    public CrestcomAttachment() {
    }

    public CrestcomAttachment(Parcel parcel) {
        this();
        // Reads extraId and then moduleId before the strings, the same order writeToParcel uses.
        // Following the declaration order instead would read moduleId's slot as a string and
        // misalign every value after it.
        extraId = parcel.readInt();
        moduleId = parcel.readInt();
        title = parcel.readString();
        description = parcel.readString();
        fileUrl = parcel.readString();
    }

    public final int getExtraId() {
        return extraId;
    }

    public final int getModuleId() {
        return moduleId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public final String getFileUrl() {
        return fileUrl;
    }

    public final void setExtraId(int extraId) {
        this.extraId = extraId;
    }

    public final void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setFileUrl(String filePath) {
        this.fileUrl = filePath;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(extraId);
        parcel.writeInt(moduleId);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(fileUrl);
    }

    public static final class CREATOR implements Parcelable.Creator<CrestcomAttachment> {
        private CREATOR() {
        }

        /**
         * The marker is ignored; this public constructor exists so the static CREATOR field can
         * reach the private one, passing null.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public CrestcomAttachment createFromParcel(Parcel parcel) {
            // Throws before construction if parcel is null, so the constructor never receives a
            // null Parcel.
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new CrestcomAttachment(parcel);
        }

        public CrestcomAttachment[] newArray(int size) {
            return new CrestcomAttachment[size];
        }
    }
}
