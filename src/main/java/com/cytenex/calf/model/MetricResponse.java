/*
 * Gathers a module's metric setup and history: the metrics to report, past answers as one
 * MetricAnswersList per date, the score card option and answer, the approval flag and
 * multipleMetricNo. Jackson binds it from JSON and it is parcelled as well. The Parcel constructor
 * reads the six fields in the same order writeToParcel writes them.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The metrics of a course module: what to report, what was reported (grouped by date), and the
 * score card.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetricResponse implements Parcelable {

    public static final Parcelable.Creator<MetricResponse> CREATOR = new Parcelable.Creator<MetricResponse>() {
        @Override
        public MetricResponse createFromParcel(Parcel source) {
            return new MetricResponse(source);
        }

        @Override
        public MetricResponse[] newArray(int size) {
            return new MetricResponse[size];
        }
    };

    @JsonProperty("metric_item")
    public List<MetricItem> metricItem = new ArrayList<>();

    /**
     * Each element is itself a list, so the JSON is an array of arrays; for example, two dates
     * with three metrics each bind to two MetricAnswersList of three MetricAnswer.
     */
    @JsonProperty("answer_list")
    public List<MetricAnswersList> answerList = new ArrayList<>();

    @JsonProperty("score_card_option")
    public ScoreCardOption scoreCardOption;

    @JsonProperty("score_card_answer")
    public ScoreCardAnswer scoreCardAnswer;

    @JsonProperty("metric_manager_approval")
    public boolean metricManagerApproval;

    @JsonProperty("multiple_metric_no")
    public int multipleMetricNo;

    public MetricResponse() {
    }

    /**
     * The score card objects are read with their own class loaders and come back null when null
     * was written. The boolean is one byte, where non-zero means true.
     */
    protected MetricResponse(Parcel in) {
        metricItem = in.createTypedArrayList(MetricItem.CREATOR);
        answerList = in.createTypedArrayList(MetricAnswersList.CREATOR);
        scoreCardOption = in.readParcelable(ScoreCardOption.class.getClassLoader());
        scoreCardAnswer = in.readParcelable(ScoreCardAnswer.class.getClassLoader());
        metricManagerApproval = in.readByte() != 0;
        multipleMetricNo = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(metricItem);
        dest.writeTypedList(answerList);
        dest.writeParcelable(scoreCardOption, flags);
        dest.writeParcelable(scoreCardAnswer, flags);
        dest.writeByte((byte) (metricManagerApproval ? 1 : 0));
        dest.writeInt(multipleMetricNo);
    }
}
