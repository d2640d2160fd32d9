/*
 * Describes one assessment for a module: its title, pass mark, timing and proctoring flags,
 * attempt rules, its sections and the participant's past attempts. Jackson fills the public fields
 * from their annotated JSON keys and skips unknown keys. A missing key leaves strings and lists
 * null, numbers 0 and flags false. The outer class and its two nested types are all Parcelable.
 * Each writeToParcel call writes its fields in a fixed order, and the matching Parcel constructor
 * reads them back in that same order. The outer class writes and reads its lists through the
 * nested types' CREATOR objects.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssessmentDetailsVo implements Parcelable {

    @JsonProperty("module_id")
    public int moduleId;
    @JsonProperty("assessment_title")
    public String title;
    @JsonProperty("assessment_pass_marks")
    public int passMark;
    @JsonProperty("assessment_type")
    public String markType;
    @JsonProperty("assessment_timer_required")
    public boolean isTimerRequired;
    @JsonProperty("proctoring_required")
    public boolean isProctoringRequired;
    @JsonProperty("assessment_time")
    public String assessmentTime;
    @JsonProperty("assessment_multiple_attempt")
    public boolean isMultipleAttemptRequired;
    /**
     * Number of attempts allowed, taken from the multiple-attempt value key. It is 0 when the key
     * is absent, whatever isMultipleAttemptRequired says.
     */
    @JsonProperty("assessment_multiple_attempt_value")
    public int totalAllowedAttempts;
    @JsonProperty("on_going_attempt_id")
    public int onGoingAttemptId;

    /**
     * Stored separately from sectionList, and nothing here keeps it equal to that list's size.
     */
    @JsonProperty("section_count")
    public int sectionCount;
    /**
     * Both lists stay null when their keys are missing, so callers must check for null before
     * iterating.
     */
    @JsonProperty("section_list")
    public List<AssessmentSection> sectionList;
    @JsonProperty("participant_attempt_list")
    public List<AssessmentAttempt> attemptList;
    @JsonProperty("is_started")
    public boolean isStarted;
    @JsonProperty("assessment_show_answer_result")
    public boolean assessmentShowAnswerResult;
    @JsonProperty("assessment_show_result")
    public boolean assessmentShowResult;
    @JsonProperty("time_spend_already")
    public String timeSpendAlready;

    public AssessmentDetailsVo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: int, string, int, string, two flag
     * bytes, string, a flag byte, three ints, two typed lists, three flag bytes and a string.
     * Adding a field means inserting it at the same position on both sides.
     */
    protected AssessmentDetailsVo(Parcel in) {
        moduleId = in.readInt();
        title = in.readString();
        passMark = in.readInt();
        markType = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false. On read, any non-zero byte
        // counts as true.
        isTimerRequired = in.readByte() != 0;
        isProctoringRequired = in.readByte() != 0;
        assessmentTime = in.readString();
        isMultipleAttemptRequired = in.readByte() != 0;
        totalAllowedAttempts = in.readInt();
        onGoingAttemptId = in.readInt();
        sectionCount = in.readInt();
        // Each list is rebuilt with its own element type's CREATOR. A list written as null comes
        // back null, and an empty list comes back empty.
        sectionList = in.createTypedArrayList(AssessmentSection.CREATOR);
        attemptList = in.createTypedArrayList(AssessmentAttempt.CREATOR);
        isStarted = in.readByte() != 0;
        assessmentShowAnswerResult = in.readByte() != 0;
        assessmentShowResult = in.readByte() != 0;
        timeSpendAlready = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR. newArray only allocates a sized array of
     * nulls.
     */
    public static final Creator<AssessmentDetailsVo> CREATOR = new Creator<AssessmentDetailsVo>() {
        @Override
        public AssessmentDetailsVo createFromParcel(Parcel in) {
            return new AssessmentDetailsVo(in);
        }

        @Override
        public AssessmentDetailsVo[] newArray(int size) {
            return new AssessmentDetailsVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are ignored. This write order is the contract that the Parcel constructor mirrors
     * field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(moduleId);
        dest.writeString(title);
        dest.writeInt(passMark);
        dest.writeString(markType);
        dest.writeByte((byte) (isTimerRequired ? 1 : 0));
        dest.writeByte((byte) (isProctoringRequired ? 1 : 0));
        dest.writeString(assessmentTime);
        dest.writeByte((byte) (isMultipleAttemptRequired ? 1 : 0));
        dest.writeInt(totalAllowedAttempts);
        dest.writeInt(onGoingAttemptId);
        dest.writeInt(sectionCount);
        dest.writeTypedList(sectionList);
        dest.writeTypedList(attemptList);
        dest.writeByte((byte) (isStarted ? 1 : 0));
        dest.writeByte((byte) (assessmentShowAnswerResult ? 1 : 0));
        dest.writeByte((byte) (assessmentShowResult ? 1 : 0));
        dest.writeString(timeSpendAlready);
    }

    /**
     * One assessment section: id, title and description as strings, plus a question count. It is
     * parcelled as three strings and then an int, and read back in that same order.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AssessmentSection implements Parcelable {

        @JsonProperty("section_id")
        public String sectionId;
        @JsonProperty("section_title")
        public String sectionName;
        @JsonProperty("section_description")
        public String sectionDescription;
        /**
         * Mapped from the camel-case key questionCount, matched exactly as written. It is 0 when
         * the key is absent.
         */
        @JsonProperty("questionCount")
        public int questionCount;

        public AssessmentSection() {
        }

        protected AssessmentSection(Parcel in) {
            sectionId = in.readString();
            sectionName = in.readString();
            sectionDescription = in.readString();
            questionCount = in.readInt();
        }

        public static final Creator<AssessmentSection> CREATOR = new Creator<AssessmentSection>() {
            @Override
            public AssessmentSection createFromParcel(Parcel in) {
                return new AssessmentSection(in);
            }

            @Override
            public AssessmentSection[] newArray(int size) {
                return new AssessmentSection[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sectionId);
            dest.writeString(sectionName);
            dest.writeString(sectionDescription);
            dest.writeInt(questionCount);
        }
    }

    /**
     * One past attempt. Score, percentage and result are kept as text rather than numbers, so any
     * arithmetic needs parsing first. It is parcelled as an int, three strings and a flag byte.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AssessmentAttempt implements Parcelable {

        @JsonProperty("attempt_id")
        public int attemptId;
        @JsonProperty("score")
        public String score;
        @JsonProperty("percentage")
        public String percentage;
        @JsonProperty("result")
        public String result;
        /**
         * Filled from the is_completed key even though the field is named isPublished.
         */
        @JsonProperty("is_completed")
        public boolean isPublished;

        public AssessmentAttempt() {
        }

        protected AssessmentAttempt(Parcel in) {
            attemptId = in.readInt();
            score = in.readString();
            percentage = in.readString();
            result = in.readString();
            // The flag comes back as true for any non-zero byte; writeToParcel writes 1 for true
            // and 0 for false.
            isPublished = in.readByte() != 0;
        }

        public static final Creator<AssessmentAttempt> CREATOR = new Creator<AssessmentAttempt>() {
            @Override
            public AssessmentAttempt createFromParcel(Parcel in) {
                return new AssessmentAttempt(in);
            }

            @Override
            public AssessmentAttempt[] newArray(int size) {
                return new AssessmentAttempt[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(attemptId);
            dest.writeString(score);
            dest.writeString(percentage);
            dest.writeString(result);
            dest.writeByte((byte) (isPublished ? 1 : 0));
        }
    }
}
