package com.cytenex.calf.utilities.retrofit

import com.cytenex.calf.model.MetaDataVo

/**
 * The outcome of one NetworkService call, as RetrofitServiceImpl fills it from the server's
 * ResponseModel: success, the server's message, the payload, the user fields of the envelope, or
 * the error that stopped the call (throwable) or the HTTP status it failed with (serverCode).
 */
class CALFResponse<T> {

    @get:JvmName("isSuccess")
    var success: Boolean = false
    var message: String = ""
    var result: T? = null
    var throwable: Throwable? = null
    var serverCode: Int? = null
    var serverMessage: String? = null
    var metaData: MetaDataVo? = null
    var firstName: String = ""
    var lastName: String = ""
    var appToken: String = ""
    var profileLink: String = ""

    /** Records the HTTP error status a call failed with and a message telling what it means. */
    fun handleServerCode(code: Int) {
        success = false
        serverCode = code
        serverMessage = when (code) {
            401, 403 -> "Not authorised"
            404 -> "Not found"
            in 500..599 -> "Server error"
            else -> "Unexpected response"
        }
    }
}
