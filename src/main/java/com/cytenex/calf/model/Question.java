/*
 * Models one question as read from and written to JSON, with its id, type, text, section, correct,
 * incorrect and marks text, scale, answer state, options, comment and other-answer settings, a url
 * with extension, and referral view lists. It is Parcelable so it can move between Android
 * components. Fields are public and are set directly by Jackson or callers. The Parcel constructor
 * and writeToParcel share one field order, and the anonymous CREATOR rebuilds instances through
 * that constructor.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes the order of these keys when the object is written to JSON, and properties not named here
 * follow after them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder(value = {"question_id", "question_type", "question",
        "section_id", "additional_question", "required", "correct", "incorrect", "scale_type",
        "option_list", "marks_earned"})
public class Question implements Parcelable {

    @JsonProperty(value = "question_id")
    public int questionId;

    @JsonProperty(value = "question_type")
    public String type;

    @JsonProperty(value = "question")
    public String name;

    @JsonProperty(value = "section_id")
    public int sectionId;

    @JsonProperty(value = "additional_question")
    public String additionalQuestion;

    @JsonProperty(value = "required")
    public int required;

    @JsonProperty(value = "correct")
    public String correct;

    @JsonProperty(value = "incorrect")
    public String incorrect;

    @JsonProperty(value = "scale_type")
    public String scaleType;

    @JsonProperty(value = "answer")
    public String answer;

    @JsonProperty(value = "option_list")
    public List<Option> options = new ArrayList<>();

    // Has no JSON key annotation, unlike its neighbours, yet it is still carried through the
    // parcel, written and read right after isOtherAnswerRequired.
    public List<Option> likertMatrixOptions = new ArrayList<>();

    @JsonProperty(value = "marks_earned")
    public String marksEarned;

    @JsonProperty(value = "no_of_org")
    public int noOfOrg;

    @JsonProperty(value = "commentbox_required")
    public boolean isCommentBoxRequired;

    @JsonProperty(value = "commentbox_validation_required")
    public boolean isCommentBoxMandatory;

    @JsonProperty(value = "isAnswered")
    public boolean isAnswered;

    @JsonProperty(value = "is_answer_correct")
    public boolean isAnswerCorrect;

    @JsonProperty(value = "comment_answer")
    public String commentAnswer;

    @JsonProperty(value = "other_answer_content")
    public OtherAnswerContent otherAnswerContent;

    @JsonProperty(value = "other_answer")
    public String otherAnswer;

    @JsonProperty(value = "extension")
    public String extension;

    @JsonProperty(value = "url")
    public String url;

    @JsonProperty(value = "flashcard_module_id")
    public int flashCardModuleId;

    @JsonProperty(value = "other_answer_required")
    public boolean isOtherAnswerRequired;


    // Reads fields in the exact sequence writeToParcel writes them. Booleans travel as one byte
    // each, and any nonzero byte reads as true. Adding a field means adding its read and its write
    // at the same position in both methods.
    protected Question(Parcel in) {
        questionId = in.readInt();
        type = in.readString();
        name = in.readString();
        sectionId = in.readInt();
        additionalQuestion = in.readString();
        required = in.readInt();
        correct = in.readString();
        incorrect = in.readString();
        scaleType = in.readString();
        answer = in.readString();
        // A null list written by writeTypedList comes back as null, replacing the empty default
        // list.
        options = in.createTypedArrayList(Option.CREATOR);
        marksEarned = in.readString();
        noOfOrg = in.readInt();
        isCommentBoxRequired = in.readByte() != 0;
        isCommentBoxMandatory = in.readByte() != 0;
        isAnswered = in.readByte() != 0;
        isAnswerCorrect = in.readByte() != 0;
        commentAnswer = in.readString();
        otherAnswer = in.readString();
        extension = in.readString();
        url = in.readString();
        flashCardModuleId = in.readInt();
        isOtherAnswerRequired = in.readByte() != 0;
        likertMatrixOptions = in.createTypedArrayList(Option.CREATOR);
        // The referral lists are declared below this constructor, but their initializers still run
        // before its body, so these reads replace the default empty lists.
        referralViewQuestionList = in.createTypedArrayList(ReferralViewQuestion.CREATOR);
        referralViewAnswerList = in.createTypedArrayList(ReferralViewAnswer.CREATOR);
    }

    @JsonProperty(value = "referral_view")
    public List<ReferralViewQuestion> referralViewQuestionList = new ArrayList<>();

    @JsonProperty(value = "referral_view_answer")
    public List<ReferralViewAnswer> referralViewAnswerList = new ArrayList<>();


    // Leaves every string and object null and every number 0 or false. Only the four list fields
    // start as empty lists.
    public Question() {//Default constructor needed for Jackson Parsing
    }

    // Android finds this public static CREATOR to rebuild a Question from a parcel. newArray
    // returns an array of nulls of the given size.
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeInt(sectionId);
        dest.writeString(additionalQuestion);
        dest.writeInt(required);
        dest.writeString(correct);
        dest.writeString(incorrect);
        dest.writeString(scaleType);
        dest.writeString(answer);
        dest.writeTypedList(options);
        dest.writeString(marksEarned);
        dest.writeInt(noOfOrg);
        // Each boolean is stored as 1 or 0 in a single byte, matching the readByte() != 0 checks
        // in the parcel constructor.
        dest.writeByte((byte) (isCommentBoxRequired ? 1 : 0));
        dest.writeByte((byte) (isCommentBoxMandatory ? 1 : 0));
        dest.writeByte((byte) (isAnswered ? 1 : 0));
        dest.writeByte((byte) (isAnswerCorrect ? 1 : 0));
        dest.writeString(commentAnswer);
        dest.writeString(otherAnswer);
        dest.writeString(extension);
        dest.writeString(url);
        dest.writeInt(flashCardModuleId);
        dest.writeByte((byte) (isOtherAnswerRequired ? 1 : 0));
        dest.writeTypedList(likertMatrixOptions);
        dest.writeTypedList(referralViewQuestionList);
        dest.writeTypedList(referralViewAnswerList);
    }

}
