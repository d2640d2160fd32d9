package com.cytenex.calf.utilities

import android.app.Application
import android.content.Context
import android.os.AsyncTask
import android.os.CountDownTimer
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.google.firebase.FirebaseApp
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The application: the one Picasso the screens load images with, the app language, and the timer
 * of the time spent in the app. The time is kept under "AppTimeSpent" (seconds, with the day in
 * "AppEngagementDate") and sent to the app statistics each time the timer starts again.
 */
class CalfApplication : Application() {

    lateinit var picasso: Picasso
        private set

    /** Set when the timer was stopped because a screen went to the background. */
    var appTimerPause = false

    var appTimeSpentTimer: CountDownTimer? = null
        private set

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate() {
        super.onCreate()
        // Firebase (FCM) from res/values/firebase.xml; returns the running app where the manifest's
        // FirebaseInitProvider already started it (a host that installs no providers needs this call)
        FirebaseApp.initializeApp(this)
        // also the one Picasso.get() returns (a test host starts the Application more than once per process)
        picasso = try {
            Picasso.Builder(this).build().also { Picasso.setSingletonInstance(it) }
        } catch (e: IllegalStateException) {
            Picasso.get()
        }
        startAppTimeSpentTimer()
    }

    fun startAppTimeSpentTimer() {
        cancelAppTimeSpentTimer()
        appTimerPause = false
        sendAppTimeSpent()
        // half of Long.MAX_VALUE: CountDownTimer adds the start time, and the full value overflows
        appTimeSpentTimer = object : CountDownTimer(Long.MAX_VALUE / 2, TICK_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                val preferences = getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE)
                val seconds = preferences.getLong(Constants.SHARED_PREF_APP_TIME_SPENT, 0) + TICK_MILLIS / 1000
                preferences.edit()
                    .putLong(Constants.SHARED_PREF_APP_TIME_SPENT, seconds)
                    .putString(Constants.SHARED_PREF_APP_TENG_DATE, SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(Date()))
                    .apply()
            }

            override fun onFinish() {}
        }.start()
    }

    fun cancelAppTimeSpentTimer() {
        appTimeSpentTimer?.cancel()
        appTimeSpentTimer = null
    }

    /** Sends the time counted so far (for a logged-in user); once the server has it, the count starts over. */
    private fun sendAppTimeSpent() {
        val preferences = getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE)
        val seconds = preferences.getLong(Constants.SHARED_PREF_APP_TIME_SPENT, 0)
        val token = preferences.getString(Constants.SHARED_PREF_TOKEN, "")
        if (seconds <= 0 || token.isNullOrEmpty()) {
            return
        }
        val params = HashMap<String, String>()
        params[Constants.API_TIME_SPENT] = seconds.toString()
        params[Constants.API_DATE_TIME] = preferences.getString(Constants.SHARED_PREF_APP_TENG_DATE, "") ?: ""
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            try {
                if (CalfServiceFactory.getCALFService(this).appStatistics(params).isSuccess) {
                    // time counted while the call ran stays for the next one
                    val now = preferences.getLong(Constants.SHARED_PREF_APP_TIME_SPENT, 0)
                    preferences.edit().putLong(Constants.SHARED_PREF_APP_TIME_SPENT, now - seconds).apply()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private companion object {
        const val TICK_MILLIS = 10_000L
        const val DATE_FORMAT = "yyyy-MM-dd"
    }
}
