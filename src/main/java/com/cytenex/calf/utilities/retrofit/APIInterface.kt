/*
 * Retrofit reads these annotations to turn each method into a request on the proxy that
 * APIClient.createService builds: it resolves the path against the base URL, encodes the fields or
 * query values, and Jackson reads the reply into the generic type of the declared Call. A Call
 * sends nothing until execute or enqueue is called on it, and each Call object can run only once,
 * so a retry needs clone(). The paths have no leading slash, so they are appended to the base
 * URL's own path instead of replacing it.
 */
package com.cytenex.calf.utilities.retrofit

import com.cytenex.calf.model.AchievementsVo
import com.cytenex.calf.model.CareerGrowthInMaxVo
import com.cytenex.calf.model.CareerPassportSection
import com.cytenex.calf.model.CareerProgressionParsingVo
import com.cytenex.calf.model.CompetencyVo
import com.cytenex.calf.model.IdpJobRoleVo
import com.cytenex.calf.model.InterestSkillsVo
import com.cytenex.calf.model.ObservationFeedbackVo
import com.cytenex.calf.model.PerformanceManagerFeedback
import com.cytenex.calf.model.PerformanceManagerFeedbackDetail
import com.cytenex.calf.model.PersonalDataVo
import com.cytenex.calf.model.RankVo
import com.cytenex.calf.model.RatingFeedbackVo
import com.cytenex.calf.model.ResponseModel
import com.cytenex.calf.model.SgIdpVo
import com.cytenex.calf.model.StoreDeptTrackerVo
import com.cytenex.calf.model.TrainingAttendedVo
import com.cytenex.calf.model.TrainingDetailVo

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The server paths of the career passport and career progression calls, relative to
 * Helper.getBASEURL(). The map-based calls post their parameters form-encoded; the two list calls
 * send theirs in the query. Every reply is the ResponseModel envelope around the payload.
 */
interface APIInterface {

    /**
     * With FormUrlEncoded, FieldMap sends each map entry as one field of the body, and Retrofit
     * rejects a map holding a null key or value with an IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("career_passport/personal_data")
    fun getPersonalData(@FieldMap parameters: Map<String, String>): Call<ResponseModel<PersonalDataVo>>

    @FormUrlEncoded
    @POST("career_passport/competency")
    fun getCompetency(@FieldMap parameters: Map<String, String>): Call<ResponseModel<CompetencyVo>>

    /**
     * The payload is typed Any, so Jackson builds plain maps, lists, strings or numbers from
     * whatever the server puts there.
     */
    @FormUrlEncoded
    @POST("career_passport/update_interests")
    fun updateInterests(@FieldMap parameters: Map<String, String>): Call<ResponseModel<Any>>

    @FormUrlEncoded
    @POST("career_passport/update_skills")
    fun updateSkills(@FieldMap parameters: Map<String, String>): Call<ResponseModel<Any>>

    @FormUrlEncoded
    @POST("career_passport/rank")
    fun getRank(@FieldMap parameters: Map<String, String>): Call<ResponseModel<RankVo>>

    /**
     * The element type in the signature lets Jackson build SgIdpVo elements instead of plain maps.
     */
    @FormUrlEncoded
    @POST("career_passport/idp")
    fun getIDP(@FieldMap parameters: Map<String, String>): Call<ResponseModel<List<SgIdpVo>>>

    @FormUrlEncoded
    @POST("career_passport/store_dept_tracker")
    fun getStoreDeptTracker(@FieldMap parameters: Map<String, String>): Call<ResponseModel<List<StoreDeptTrackerVo>>>

    @FormUrlEncoded
    @POST("career_passport/interest_skills")
    fun getInterestSkills(@FieldMap parameters: Map<String, String>): Call<ResponseModel<InterestSkillsVo>>

    @FormUrlEncoded
    @POST("career_passport/achievements")
    fun getAchievements(@FieldMap parameters: Map<String, String>): Call<ResponseModel<List<AchievementsVo>>>

    @FormUrlEncoded
    @POST("career_passport/trainings")
    fun getTrainings(@FieldMap parameters: Map<String, String>): Call<ResponseModel<List<TrainingAttendedVo>>>

    @FormUrlEncoded
    @POST("career_passport/observation_feedback")
    fun getObservationFeedback(@FieldMap parameters: Map<String, String>): Call<ResponseModel<List<ObservationFeedbackVo>>>

    @FormUrlEncoded
    @POST("career_passport/rating_feedback")
    fun getRatingFeedback(@FieldMap parameters: Map<String, String>): Call<ResponseModel<RatingFeedbackVo>>

    @FormUrlEncoded
    @POST("career_passport/career_growth")
    fun getCareerGrowthInMax(@FieldMap parameters: Map<String, String>): Call<ResponseModel<List<CareerGrowthInMaxVo>>>

    @FormUrlEncoded
    @POST("career_passport/performance_feedback")
    fun getPerformanceMangerFeedback(@FieldMap parameters: Map<String, String>): Call<ResponseModel<List<PerformanceManagerFeedback>>>

    @FormUrlEncoded
    @POST("career_passport/idp_completion_status")
    fun updateIDPCompletionStatus(@FieldMap parameters: Map<String, String>): Call<ResponseModel<Any>>

    @FormUrlEncoded
    @POST("career_passport/training_feedback")
    fun updateTrainingFeedBack(@FieldMap parameters: Map<String, String>): Call<ResponseModel<TrainingDetailVo>>

    @FormUrlEncoded
    @POST("career_passport/create_idp")
    fun createUserIdp(@FieldMap parameters: Map<String, String>): Call<ResponseModel<Any>>

    @FormUrlEncoded
    @POST("career_passport/idp_job_roles")
    fun getIDPJobRoleList(@FieldMap parameters: Map<String, String>): Call<ResponseModel<List<IdpJobRoleVo>>>

    /**
     * The request is form-encoded, not multipart, so any picture data travels as a string field
     * value of the map.
     */
    @FormUrlEncoded
    @POST("career_passport/profile_pic_upload")
    fun updateProfilePic(@FieldMap parameters: Map<String, String>): Call<ResponseModel<Any>>

    @FormUrlEncoded
    @POST("career_passport/performance_detail")
    fun getPerformanceDetail(@FieldMap parameters: Map<String, String>): Call<ResponseModel<PerformanceManagerFeedbackDetail>>

    /**
     * This is the only POST path under career_progression, the same prefix as the GET
     * careerProgression call.
     */
    @FormUrlEncoded
    @POST("career_progression/manager_approval")
    fun sendManagerApproval(@FieldMap parameters: Map<String, String>): Call<ResponseModel<Any>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null token sends no token
     * parameter at all; the other values are URL-encoded by Retrofit.
     */
    @GET("career_passport/sections")
    fun careerPassportSections(
        @Query("client") client: String,
        @Query("version_code") versionCode: String,
        @Query("platform") platform: String,
        @Query("token") token: String?
    ): Call<ResponseModel<List<CareerPassportSection>>>

    /**
     * The ? on the payload type only tells Kotlin callers that the result may be null; the Java
     * type that Retrofit and Jackson see is the same either way.
     */
    @GET("career_progression")
    fun careerProgression(
        @Query("version_code") versionCode: String,
        @Query("platform") platform: String,
        @Query("token") token: String?
    ): Call<ResponseModel<CareerProgressionParsingVo?>>
}
