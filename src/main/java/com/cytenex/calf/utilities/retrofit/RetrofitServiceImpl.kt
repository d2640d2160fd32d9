/*
 * Wraps each Retrofit endpoint of APIInterface in an asynchronous call that reports back through a
 * Kotlin callback holding a CALFResponse. Every public method enqueues its request; a transport or
 * parsing failure goes to onFailure, which fills only the throwable, while any HTTP answer goes
 * through the shared handleResponse. handleResponse reads the ResponseModel body into a
 * CALFResponse and picks one of three outcomes: success, a special server message that makes the
 * hosting activity act, or a plain failure. The one piece of state shared by all methods is the
 * apiInterface instance built when the object is constructed, and the Context is kept only for
 * those activity actions and a memory-error toast.
 */
package com.cytenex.calf.utilities.retrofit

import android.content.Context
import android.widget.Toast

import com.cytenex.calf.R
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
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.utilities.http.CalfLog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements NetworkService by turning each Retrofit call into a callback-style result. The
 * context is nullable and is used only by handleResponse's session and update branches and by
 * updateProfilePic's memory-error toast.
 */
class RetrofitServiceImpl(private val context: Context?) :
    NetworkService {


    /**
     * Built once per RetrofitServiceImpl through APIClient.createService. Every request method
     * below uses this same proxy, so creating a new RetrofitServiceImpl builds a new service
     * instance.
     */
    private val apiInterface: APIInterface = APIClient.createService(
        APIInterface::class.java
    )

    /**
     * Turns a Retrofit HTTP response into a CALFResponse. It checks the HTTP status first, then
     * the body's status text. Only the 2xx path reads the body, so error bodies from non-2xx
     * replies are never parsed here. Every onResponse below passes its result straight to its
     * callback, so this is the one place where success is decided.
     */
    private fun <T> handleResponse(response: Response<ResponseModel<T>>): CALFResponse<T> {

        // Starts from CALFResponse's defaults. Any field that no branch below assigns keeps that
        // default when the callback receives it.
        val calfResponse = CALFResponse<T>()
        // Retrofit treats any HTTP code from 200 to 299 as successful. A 2xx reply with an empty
        // or unparsable body still enters this branch, and its body() is then null.
        if (response.isSuccessful) {
            // The server code and status text are copied before the success test, so callers can
            // read them whether the body reports success or failure.
            calfResponse.serverCode = response.body()?.statusCode
            calfResponse.serverMessage = response.body()?.status
            // The status is matched by substring and case. "Success" and "success" match, and so
            // does any status containing them, for example "Login successful". "SUCCESS" does not
            // match. A null body or null status makes both comparisons false, which sends the
            // response to the else branch.
            if (response.body()?.status?.contains("Success") == true || response.body()?.status?.contains(
                    "success"
                ) == true
            ) {
                // Success is set to true only here. Every other path either sets it to false or
                // leaves the default.
                calfResponse.success = true
                // message, fname, lname, token and profileLink are copied only when present. A
                // null field keeps CALFResponse's default value.
                response.body()?.message?.let { calfResponse.message = it }
                // Unlike the guarded fields, result is assigned even when data is null. For
                // example, a body of status "Success" with no data yields success = true and
                // result = null.
                calfResponse.result = response.body()?.data
                response.body()?.fname?.let { calfResponse.firstName = it }
                response.body()?.lname?.let { calfResponse.lastName = it }
                response.body()?.token?.let { calfResponse.appToken = it }
                response.body()?.profileLink?.let { calfResponse.profileLink = it }
                // metaData is copied as is, null included, in the same way as result.
                calfResponse.metaData = response.body()?.metaData
            } else {
                // Exact text match on the server's message. Here the message is copied and the
                // activity's session-expiry handling runs. success is not assigned in this branch.
                // The unchecked cast expects context to be a BaseActivity whenever the server
                // sends this message.
                if (null != response.body()?.message && response.body()?.message == "User Token not valid") {
                    calfResponse.message = response.body()?.message!!
                    (context as BaseActivity).handleSessionExpiry()
                } else if (null != response.body()?.message && response.body()?.message == "Please update your app to the latest version") {
                    // Exact text match on the server's forced-update message. Here the message is
                    // copied and the activity is asked to open the store listing. As in the token
                    // branch, success is not assigned and context must be a BaseActivity.
                    calfResponse.message = response.body()?.message!!
                    (context as BaseActivity).navigateToPlayStore()
                } else {
                    // Any other non-success status, including a null body on a 2xx reply, ends up
                    // here.
                    calfResponse.success = false
                    // The message is copied only when the body carries one; otherwise it keeps
                    // CALFResponse's default value.
                    response.body()?.message?.let { calfResponse.message = it }
                }
            }
        } else {
            // For non-2xx replies only the numeric HTTP code is used; for example a 500 reply
            // passes 500 to handleServerCode. How that code is turned into fields is decided
            // inside CALFResponse.
            calfResponse.handleServerCode(response.code())
            CalfLog.d("CALFResponse Code : ", "Server Error  " + response.code())
        }
        // The same object is returned on every path, so the caller always gets a non-null
        // CALFResponse.
        return calfResponse
    }


    /**
     * Network Calls using Standard Listener by enqueue
     */


    override fun getPersonalData(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<PersonalDataVo>) -> Unit
    ) {
        // Sends the request without blocking. Exactly one of onFailure or onResponse later invokes
        // httpResponseModel. On Android, Retrofit runs these callbacks on the main thread by
        // default.
        apiInterface.getPersonalData(parameters).enqueue(
            object : Callback<ResponseModel<PersonalDataVo>> {

                // Created with the callback object and used only by onFailure. onResponse builds a
                // fresh instance through handleResponse instead.
                val calfResponse: CALFResponse<PersonalDataVo> =
                    CALFResponse()

                // Retrofit calls this when no HTTP response could be obtained or when the body
                // could not be converted. In both cases only throwable is set, so success, result
                // and message keep their defaults.
                override fun onFailure(call: Call<ResponseModel<PersonalDataVo>>, t: Throwable) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<PersonalDataVo>>,
                    response: Response<ResponseModel<PersonalDataVo>>
                ) {
                    // Every HTTP outcome, including 4xx and 5xx, reaches the caller through
                    // handleResponse rather than onFailure.
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun getCompetency(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<CompetencyVo>) -> Unit
    ) {
        // Same enqueue pattern as getPersonalData. A successful body yields a single CompetencyVo
        // in result.
        apiInterface.getCompetency(parameters).enqueue(
            object : Callback<ResponseModel<CompetencyVo>> {

                val calfResponse: CALFResponse<CompetencyVo> =
                    CALFResponse()

                override fun onFailure(call: Call<ResponseModel<CompetencyVo>>, t: Throwable) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<CompetencyVo>>,
                    response: Response<ResponseModel<CompetencyVo>>
                ) {
                    // The result type follows the endpoint's declared generic, so handleResponse
                    // needs no casting.
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }


    override fun updateInterests(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<Any>) -> Unit
    ) {
        // The payload is typed as Any, so callers of this update usually read success and message
        // rather than result.
        apiInterface.updateInterests(parameters).enqueue(
            object : Callback<ResponseModel<Any>> {

                val calfResponse: CALFResponse<Any> = CALFResponse()

                // A network or parsing failure reaches the caller only through throwable. Nothing
                // is retried.
                override fun onFailure(call: Call<ResponseModel<Any>>, t: Throwable) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<Any>>,
                    response: Response<ResponseModel<Any>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun updateSkills(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<Any>) -> Unit
    ) {
        // Same flow as updateInterests, but against the skills endpoint with the caller's
        // parameter map.
        apiInterface.updateSkills(parameters).enqueue(
            object : Callback<ResponseModel<Any>> {

                val calfResponse: CALFResponse<Any> = CALFResponse()

                override fun onFailure(call: Call<ResponseModel<Any>>, t: Throwable) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<Any>>,
                    response: Response<ResponseModel<Any>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun getRank(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<RankVo>) -> Unit
    ) {
        // The parameter map is forwarded unchanged. The returned RankVo arrives in result only
        // when the status text contains a success marker.
        apiInterface.getRank(parameters).enqueue(
            object : Callback<ResponseModel<RankVo>> {

                val calfResponse: CALFResponse<RankVo> = CALFResponse()
                override fun onFailure(call: Call<ResponseModel<RankVo>>, t: Throwable) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<RankVo>>,
                    response: Response<ResponseModel<RankVo>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun getIDP(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<SgIdpVo>>) -> Unit
    ) {
        // The list comes back in result as the server sent it. An empty array gives an empty list,
        // while a missing data field gives null.
        apiInterface.getIDP(parameters).enqueue(
            object : Callback<ResponseModel<List<SgIdpVo>>> {

                val calfResponse: CALFResponse<List<SgIdpVo>> = CALFResponse()
                override fun onFailure(call: Call<ResponseModel<List<SgIdpVo>>>, t: Throwable) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<List<SgIdpVo>>>,
                    response: Response<ResponseModel<List<SgIdpVo>>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun getStoreDeptTracker(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<StoreDeptTrackerVo>>) -> Unit
    ) {
        // Same pattern for the store and department tracker list. The callback receives either a
        // filled response or one carrying only throwable.
        apiInterface.getStoreDeptTracker(parameters).enqueue(
            object : Callback<ResponseModel<List<StoreDeptTrackerVo>>> {

                val calfResponse: CALFResponse<List<StoreDeptTrackerVo>> = CALFResponse()
                override fun onFailure(
                    call: Call<ResponseModel<List<StoreDeptTrackerVo>>>,
                    t: Throwable
                ) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<List<StoreDeptTrackerVo>>>,
                    response: Response<ResponseModel<List<StoreDeptTrackerVo>>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun getInterestSkills(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<InterestSkillsVo>) -> Unit
    ) {
        // Fetches a single InterestSkillsVo. The update calls above return Any, so callers would
        // fetch again to see changed data.
        apiInterface.getInterestSkills(parameters).enqueue(
            object : Callback<ResponseModel<InterestSkillsVo>> {

                val calfResponse: CALFResponse<InterestSkillsVo> = CALFResponse()

                override fun onFailure(call: Call<ResponseModel<InterestSkillsVo>>, t: Throwable) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<InterestSkillsVo>>,
                    response: Response<ResponseModel<InterestSkillsVo>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun getAchievements(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<AchievementsVo>>) -> Unit
    ) {
        // The achievements list goes through the shared handleResponse, so session-expiry and
        // forced-update messages act here as well.
        apiInterface.getAchievements(parameters).enqueue(
            object : Callback<ResponseModel<List<AchievementsVo>>> {

                val calfResponse: CALFResponse<List<AchievementsVo>> = CALFResponse()

                override fun onFailure(
                    call: Call<ResponseModel<List<AchievementsVo>>>,
                    t: Throwable
                ) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<List<AchievementsVo>>>,
                    response: Response<ResponseModel<List<AchievementsVo>>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun getTrainings(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<TrainingAttendedVo>>) -> Unit
    ) {
        // The trainings list is fetched with the caller's parameters, using the same success and
        // failure handling as the other list endpoints.
        apiInterface.getTrainings(parameters).enqueue(
            object : Callback<ResponseModel<List<TrainingAttendedVo>>> {

                val calfResponse: CALFResponse<List<TrainingAttendedVo>> = CALFResponse()

                override fun onFailure(
                    call: Call<ResponseModel<List<TrainingAttendedVo>>>,
                    t: Throwable
                ) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<List<TrainingAttendedVo>>>,
                    response: Response<ResponseModel<List<TrainingAttendedVo>>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun getObservationFeedback(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<ObservationFeedbackVo>>) -> Unit
    ) {
        // The observation feedback list uses the same callback pattern. Its onFailure logs the
        // same generic message as every other endpoint.
        apiInterface.getObservationFeedback(parameters).enqueue(
            object : Callback<ResponseModel<List<ObservationFeedbackVo>>> {

                val calfResponse: CALFResponse<List<ObservationFeedbackVo>> =
                    CALFResponse()

                override fun onFailure(
                    call: Call<ResponseModel<List<ObservationFeedbackVo>>>,
                    t: Throwable
                ) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<List<ObservationFeedbackVo>>>,
                    response: Response<ResponseModel<List<ObservationFeedbackVo>>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun getRatingFeedback(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<RatingFeedbackVo>) -> Unit
    ) {
        // Returns one RatingFeedbackVo rather than a list. Its parsing still goes through
        // handleResponse.
        apiInterface.getRatingFeedback(parameters).enqueue(
            object : Callback<ResponseModel<RatingFeedbackVo>> {

                val calfResponse: CALFResponse<RatingFeedbackVo> = CALFResponse()

                override fun onFailure(
                    call: Call<ResponseModel<RatingFeedbackVo>>,
                    t: Throwable
                ) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<RatingFeedbackVo>>,
                    response: Response<ResponseModel<RatingFeedbackVo>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun getCareerGrowthInMax(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<CareerGrowthInMaxVo>>) -> Unit
    ) {
        // Fetches the list of CareerGrowthInMaxVo. Non-2xx codes are handed to handleServerCode
        // and never to onFailure.
        apiInterface.getCareerGrowthInMax(parameters).enqueue(
            object : Callback<ResponseModel<List<CareerGrowthInMaxVo>>> {

                val calfResponse: CALFResponse<List<CareerGrowthInMaxVo>> = CALFResponse()

                override fun onFailure(
                    call: Call<ResponseModel<List<CareerGrowthInMaxVo>>>,
                    t: Throwable
                ) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<List<CareerGrowthInMaxVo>>>,
                    response: Response<ResponseModel<List<CareerGrowthInMaxVo>>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }


    override fun getPerformanceManagerFeedback(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<PerformanceManagerFeedback>>) -> Unit
    ) {
        // Calls the interface method under its own name getPerformanceMangerFeedback. A rename on
        // either side must keep these two names in step.
        apiInterface.getPerformanceMangerFeedback(parameters).enqueue(
            object : Callback<ResponseModel<List<PerformanceManagerFeedback>>> {

                val calfResponse: CALFResponse<List<PerformanceManagerFeedback>> =
                    CALFResponse()

                override fun onFailure(
                    call: Call<ResponseModel<List<PerformanceManagerFeedback>>>,
                    t: Throwable
                ) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<List<PerformanceManagerFeedback>>>,
                    response: Response<ResponseModel<List<PerformanceManagerFeedback>>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }


    /**
     * The completion status is posted with the caller's map. The result is typed Any, so only
     * success and message carry meaning here.
     */
    override fun updateIDPCompletionStatus(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<Any>) -> Unit
    ) {
        apiInterface.updateIDPCompletionStatus(parameters).enqueue(
            object : Callback<ResponseModel<Any>> {

                val calfResponse: CALFResponse<Any> = CALFResponse()

                override fun onFailure(call: Call<ResponseModel<Any>>, t: Throwable) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<Any>>,
                    response: Response<ResponseModel<Any>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun updateTrainingFeedback(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<TrainingDetailVo>) -> Unit
    ) {
        // The interface method is spelled updateTrainingFeedBack. The response carries a
        // TrainingDetailVo, which the caller can use after the update.
        apiInterface.updateTrainingFeedBack(parameters).enqueue(
            object : Callback<ResponseModel<TrainingDetailVo>> {

                val calfResponse: CALFResponse<TrainingDetailVo> = CALFResponse()

                override fun onFailure(call: Call<ResponseModel<TrainingDetailVo>>, t: Throwable) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<TrainingDetailVo>>,
                    response: Response<ResponseModel<TrainingDetailVo>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    /**
     * Unlike the map-based calls, this endpoint takes separate arguments, and the user token may
     * be null.
     */
    override fun careerPassportSection(
        versionCode: String,
        userToken: String?,
        httpResponseModel: (CALFResponse<List<CareerPassportSection>>) -> Unit
    ) {
        // The first and third arguments are fixed string literals, and only versionCode and
        // userToken come from the caller.
        apiInterface.careerPassportSections(
            "examplecorp",
            versionCode,
            "android",
            userToken
        ).enqueue(
            object : Callback<ResponseModel<List<CareerPassportSection>>> {

                override fun onFailure(
                    call: Call<ResponseModel<List<CareerPassportSection>>>,
                    t: Throwable
                ) {
                    // Here the failure response is created inside onFailure rather than as a
                    // callback field. The outcome is the same: a fresh default response with
                    // throwable set.
                    val calfResponse: CALFResponse<List<CareerPassportSection>> =
                        CALFResponse()
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<List<CareerPassportSection>>>,
                    response: Response<ResponseModel<List<CareerPassportSection>>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )

    }

    /**
     * Same argument style as careerPassportSection, minus the first fixed literal. The generic
     * type is nullable, so callers must handle a null result even when success is true.
     */
    override fun fetchCareerProgression(
        versionCode: String,
        userToken: String?,
        httpResponseModel: (CALFResponse<CareerProgressionParsingVo?>) -> Unit
    ) {
        // The platform string is passed as a literal, and the token is forwarded even when null.
        apiInterface.careerProgression(
            versionCode,
            "android",
            userToken
        ).enqueue(
            object : Callback<ResponseModel<CareerProgressionParsingVo?>> {

                override fun onFailure(
                    call: Call<ResponseModel<CareerProgressionParsingVo?>>,
                    t: Throwable
                ) {
                    // Built per failure, as in careerPassportSection.
                    val calfResponse : CALFResponse<CareerProgressionParsingVo?> =
                        CALFResponse()
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<CareerProgressionParsingVo?>>,
                    response: Response<ResponseModel<CareerProgressionParsingVo?>>
                ) {
                    // A success body with no data yields success = true and result = null, which
                    // the nullable type makes explicit.
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun createUserIdp(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<Any>) -> Unit
    ) {
        // Creates an IDP from the caller's parameter map. The response carries no typed payload.
        apiInterface.createUserIdp(parameters).enqueue(
            object : Callback<ResponseModel<Any>> {

                val calfResponse: CALFResponse<Any> = CALFResponse()

                override fun onFailure(call: Call<ResponseModel<Any>>, t: Throwable) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<Any>>,
                    response: Response<ResponseModel<Any>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }


    override fun getIDPJobRoleList(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<List<IdpJobRoleVo>>) -> Unit
    ) {
        // Fetches the job-role list. An empty list and a missing list reach the caller as an empty
        // list and null respectively.
        apiInterface.getIDPJobRoleList(parameters).enqueue(
            object : Callback<ResponseModel<List<IdpJobRoleVo>>> {

                val calfResponse: CALFResponse<List<IdpJobRoleVo>> = CALFResponse()

                override fun onFailure(
                    call: Call<ResponseModel<List<IdpJobRoleVo>>>,
                    t: Throwable
                ) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<List<IdpJobRoleVo>>>,
                    response: Response<ResponseModel<List<IdpJobRoleVo>>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun updateProfilePic(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<Any>) -> Unit
    ) {
        // Only the synchronous part, building the call and enqueueing it, runs inside this try.
        // Errors raised later inside the callbacks are not caught here.
        try {
            // The parameter map is sent as is. Its contents come entirely from the caller.
            apiInterface.updateProfilePic(parameters).enqueue(
                object : Callback<ResponseModel<Any>> {

                    val calfResponse: CALFResponse<Any> = CALFResponse()

                    override fun onFailure(call: Call<ResponseModel<Any>>, t: Throwable) {
                        CalfLog.d(
                            "Network or Parser Error",
                            "It may Conversion error or network error"
                        )
                        calfResponse.throwable = t
                        httpResponseModel.invoke(calfResponse)
                    }

                    override fun onResponse(
                        call: Call<ResponseModel<Any>>,
                        response: Response<ResponseModel<Any>>
                    ) {
                        httpResponseModel.invoke(handleResponse(response))
                    }
                }
            )
        } catch (er: OutOfMemoryError) {
            // On this path neither callback runs, so httpResponseModel is never invoked and the
            // caller gets no CALFResponse. The only signals are this toast and the stack trace.
            Toast.makeText(context, context?.getString(R.string.not_enough_memory), Toast.LENGTH_SHORT)
                .show()
            er.printStackTrace()
        }
    }

    override fun getPerformanceDetail(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<PerformanceManagerFeedbackDetail>) -> Unit
    ) {
        // Fetches one PerformanceManagerFeedbackDetail, using the same flow as the other
        // single-object endpoints.
        apiInterface.getPerformanceDetail(parameters).enqueue(
            object : Callback<ResponseModel<PerformanceManagerFeedbackDetail>> {

                val calfResponse: CALFResponse<PerformanceManagerFeedbackDetail> =
                    CALFResponse()

                override fun onFailure(
                    call: Call<ResponseModel<PerformanceManagerFeedbackDetail>>,
                    t: Throwable
                ) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<PerformanceManagerFeedbackDetail>>,
                    response: Response<ResponseModel<PerformanceManagerFeedbackDetail>>
                ) {
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }

    override fun sendManagerApproval(
        parameters: Map<String, String>,
        httpResponseModel: (CALFResponse<Any>) -> Unit
    ) {
        // Sends the approval request with the caller's map. As with the other Any-typed calls, the
        // outcome is read from success and message.
        apiInterface.sendManagerApproval(parameters).enqueue(
            object : Callback<ResponseModel<Any>> {

                val calfResponse: CALFResponse<Any> = CALFResponse()

                override fun onFailure(call: Call<ResponseModel<Any>>, t: Throwable) {
                    CalfLog.d("Network or Parser Error", "It may Conversion error or network error")
                    calfResponse.throwable = t
                    httpResponseModel.invoke(calfResponse)
                }

                override fun onResponse(
                    call: Call<ResponseModel<Any>>,
                    response: Response<ResponseModel<Any>>
                ) {
                    // Session-expiry and forced-update server messages are handled by the activity
                    // here too, before the callback receives the response.
                    httpResponseModel.invoke(handleResponse(response))
                }
            }
        )
    }
}
