/*
 * Holds one media entry that Jackson fills from the JSON keys media_id, module_id, video_label and
 * vimeo_id, ignoring any other keys, and that can be passed between Android components as a
 * Parcelable. writeToParcel writes two ints and then two strings, and the Parcel constructor reads
 * them back in that same order. The nested CREATOR is the factory Android finds through the static
 * CREATOR field.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CrestcomMedia implements Parcelable {
    /**
     * Android looks for a public static field with exactly this name when it rebuilds the object
     * from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR();
    @JsonProperty("media_id")
    private int mediaId;
    @JsonProperty("module_id")
    private int moduleId;
    @JsonProperty("video_label")
    private String videoLabel = "";
    @JsonProperty("vimeo_id")
    private String vimeoId = "";

    /**
     * Reads fields in the order writeToParcel wrote them; changing the order on only one side
     * would shift every value after the change.
     */
    public CrestcomMedia(Parcel parcel) {
        this.mediaId = parcel.readInt();
        this.moduleId = parcel.readInt();
        this.videoLabel = parcel.readString();
        this.vimeoId = parcel.readString();
    }

    /**
     * Jackson needs this no-argument constructor because the class also declares the Parcel
     * constructor.
     */
    public CrestcomMedia() {
    }

    public int describeContents() {
        // Returns zero because the parcel holds only ints and strings and no file descriptors.
        return 0;
    }

    public final int getMediaId() {
        return this.mediaId;
    }

    public final int getModuleId() {
        return this.moduleId;
    }

    public final String getVideoLabel() {
        return this.videoLabel;
    }

    public final String getVimeoId() {
        return this.vimeoId;
    }

    public final void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public final void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public final void setVideoLabel(String videoLabel) {
        this.videoLabel = videoLabel;
    }

    public final void setVimeoId(String vimeoId) {
        this.vimeoId = vimeoId;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.mediaId);
        parcel.writeInt(this.moduleId);
        parcel.writeString(this.videoLabel);
        parcel.writeString(this.vimeoId);
    }

    public static final class CREATOR implements Parcelable.Creator<CrestcomMedia> {
        public CrestcomMedia createFromParcel(Parcel parcel) {
            return new CrestcomMedia(parcel);
        }

        /**
         * The new array holds only nulls; the Parcel code fills it.
         */
        public CrestcomMedia[] newArray(int size) {
            return new CrestcomMedia[size];
        }

        private CREATOR() {
        }
    }
}
