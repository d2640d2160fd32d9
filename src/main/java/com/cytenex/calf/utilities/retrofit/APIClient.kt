package com.cytenex.calf.utilities.retrofit

import android.os.Handler
import android.os.Looper
import com.cytenex.calf.utilities.Helper
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Builds the APIInterface proxy on the server address of Helper.getBASEURL(), with Jackson
 * reading the replies (the models carry Jackson annotations). Replies are delivered on the main
 * thread, where RetrofitServiceImpl and its callers expect them.
 */
object APIClient {

    private val retrofit: Retrofit by lazy {
        val mainThread = Handler(Looper.getMainLooper())
        Retrofit.Builder()
            .baseUrl(Helper.getBASEURL())
            .addConverterFactory(JacksonConverterFactory.create())
            .callbackExecutor { mainThread.post(it) }
            .build()
    }

    fun <T> createService(serviceClass: Class<T>): T = retrofit.create(serviceClass)
}
