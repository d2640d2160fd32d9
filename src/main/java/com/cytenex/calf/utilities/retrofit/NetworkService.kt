/*
 * Each method takes the request input and a Kotlin function that receives a CALFResponse typed to
 * the payload, so a caller never handles a Call or a ResponseModel directly. Each method's payload
 * type matches that of the APIInterface endpoint with a like name, and the map-based methods take
 * the same form fields as a read-only Map<String, String>. The methods return Unit, so a result
 * can reach the caller only through the function.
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
import com.cytenex.calf.model.SgIdpVo
import com.cytenex.calf.model.StoreDeptTrackerVo
import com.cytenex.calf.model.TrainingAttendedVo
import com.cytenex.calf.model.TrainingDetailVo

/**
 * The career passport and career progression calls. Each one sends its request and later hands
 * the reply, or the error that stopped it, to the given function; get an instance from
 * NetworkFactory.getNetworkService(context).
 */
interface NetworkService {

    /**
     * Kotlin's non-null String types keep null keys and values out of the map for Kotlin callers
     * at compile time; a Java caller can still pass them.
     */
    fun getPersonalData(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<PersonalDataVo>) -> Unit
    )

    fun getCompetency(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<CompetencyVo>) -> Unit
    )

    /**
     * The result is typed Any, so a caller that wants more than success and the messages has to
     * cast it itself.
     */
    fun updateInterests(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<Any>) -> Unit
    )

    fun updateSkills(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<Any>) -> Unit
    )

    fun getRank(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<RankVo>) -> Unit
    )

    fun getIDP(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<SgIdpVo>>) -> Unit
    )

    fun getStoreDeptTracker(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<StoreDeptTrackerVo>>) -> Unit
    )

    fun getInterestSkills(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<InterestSkillsVo>) -> Unit
    )

    fun getAchievements(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<AchievementsVo>>) -> Unit
    )

    fun getTrainings(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<TrainingAttendedVo>>) -> Unit
    )

    fun getObservationFeedback(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<ObservationFeedbackVo>>) -> Unit
    )

    fun getRatingFeedback(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<RatingFeedbackVo>) -> Unit
    )

    fun getCareerGrowthInMax(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<CareerGrowthInMaxVo>>) -> Unit
    )

    /**
     * The APIInterface endpoint with this payload type is spelled getPerformanceMangerFeedback.
     */
    fun getPerformanceManagerFeedback(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<PerformanceManagerFeedback>>) -> Unit
    )

    fun updateIDPCompletionStatus(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<Any>) -> Unit
    )

    /**
     * The APIInterface endpoint with the TrainingDetailVo payload spells it
     * updateTrainingFeedBack.
     */
    fun updateTrainingFeedback(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<TrainingDetailVo>) -> Unit
    )

    /**
     * Unlike APIInterface.careerPassportSections, this takes no client or platform, only the
     * version code and a token that may be null.
     */
    fun careerPassportSection(
        versionCode: String,
        userToken: String?,
        httpResponseModel: (CALFResponse<List<CareerPassportSection>>) -> Unit
    )

    /**
     * The callback's result type is nullable, as in APIInterface.careerProgression, so callers
     * have to handle a null result.
     */
    fun fetchCareerProgression(
        versionCode: String,
        userToken: String?,
        httpResponseModel: (CALFResponse<CareerProgressionParsingVo?>) -> Unit
    )

    /**
     * The name is the same as in APIInterface, and like the other write calls here its result is
     * the untyped Any.
     */
    fun createUserIdp(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<Any>) -> Unit
    )

    fun getIDPJobRoleList(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<IdpJobRoleVo>>) -> Unit
    )

    fun updateProfilePic(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<Any>) -> Unit
    )

    fun getPerformanceDetail(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<PerformanceManagerFeedbackDetail>) -> Unit
    )

    fun sendManagerApproval(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<Any>) -> Unit
    )
}
