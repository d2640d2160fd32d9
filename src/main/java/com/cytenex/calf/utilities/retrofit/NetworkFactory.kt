package com.cytenex.calf.utilities.retrofit

import android.content.Context

/**
 * Hands out the NetworkService the career passport and career progression screens call.
 */
class NetworkFactory {

    companion object {
        fun getNetworkService(context: Context): NetworkService = RetrofitServiceImpl(context)
    }
}
