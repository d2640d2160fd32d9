/*
 * Holds one observation feedback entry: its id, the career passport profile id, and the
 * observation text. Jackson fills it from JSON and ignores unknown keys. The text field goes
 * through a setter that rejects null, while the two ints are assigned as given.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ObservationFeedbackVo {

    @JsonProperty("career_passport_profile_id")
    private int careerPassportProfileId;

    @JsonProperty("id")
    private int id;

    /**
     * The JSON key "observation" lands in observationFeedBack. It starts as "", so the getter
     * returns empty text when the key is absent.
     */
    @JsonProperty("observation")
    private String observationFeedBack="";

   /**
    * Both ids are 0 when their keys are absent, which cannot be told apart from a sent 0.
    */
   public final int getCareerPassportProfileId(){
        return this.careerPassportProfileId;
   }

    public final int getId(){
        return this.id;
    }

    public final String getObservationFeedBack(){
        return this.observationFeedBack;
    }

    public final void setCareerPassportProfileId( int careerPassportProfileId) {
        this.careerPassportProfileId = careerPassportProfileId;
    }

    public final void setId( int id) {
        this.id = id;
    }

    /**
     * Jackson deserializes through this setter, so a JSON null reaches Intrinsics.checkParameterIsNotNull before the field is
     * assigned.
     */
    public final void setObservationFeedBack(String observationFeedBack) {
        Intrinsics.checkParameterIsNotNull(observationFeedBack, "<set-?>");
        this.observationFeedBack = observationFeedBack;
    }
}
