/*
 * Holds one answer option that Jackson reads from and writes to JSON and that is passed between
 * Android components as a Parcelable. Unknown JSON keys are skipped. The six keys named in the
 * property order are written first, in that order. The Parcel constructor and writeToParcel must
 * move the same eleven fields in the same sequence. equals and hashCode both look only at
 * optionId.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"option_id", "title", "min", "max", "unit", "answer"})
public class Option implements Parcelable {

    @JsonProperty("option_id")
    public int optionId;

    @JsonProperty("title")
    public String title;

    @JsonProperty("min")
    public int min;

    @JsonProperty("max")
    public int max;

    @JsonProperty("unit")
    public String unit;

    @JsonProperty("answer")
    public String answer;

    @JsonProperty("match_choice")
    public String matchChoice;

    @JsonProperty("correct")
    public String correct;

    @JsonProperty("right_label")
    public String rightLabel;

    @JsonProperty("extension")
    public String extension;

    @JsonProperty("url")
    public String url;

    public Option() {

    }

    // Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
    // reordering a field on one side but not the other shifts every later value into the wrong
    // field.
    protected Option(Parcel in) {
        optionId = in.readInt();
        title = in.readString();
        min = in.readInt();
        max = in.readInt();
        unit = in.readString();
        answer = in.readString();
        matchChoice = in.readString();
        correct = in.readString();
        rightLabel = in.readString();
        extension = in.readString();
        url = in.readString();
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        // The class must match exactly, so an instance of any subclass never equals an Option,
        // even with the same optionId. All fields other than optionId are ignored.
        if (obj.getClass() == Option.class) {
            Option vo = (Option) obj;
            if (optionId == vo.optionId)
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Depends only on optionId, which keeps it consistent with equals: optionId 5 gives 26.
        // Very large ids wrap on int overflow, and equal objects still hash equally.
        int result = 21;
        result = result + optionId;
        return result;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(optionId);
        dest.writeString(title);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeString(unit);
        dest.writeString(answer);
        dest.writeString(matchChoice);
        dest.writeString(correct);
        dest.writeString(rightLabel);
        dest.writeString(extension);
        dest.writeString(url);
    }
}
