package com.cytenex.calf.utilities

import android.content.Context

/**
 * Reads and clears the default preferences (where the login keeps the app token) through
 * [AppPreferences].
 */
object PreferenceHelper {

    fun getString(context: Context, key: String): String? = AppPreferences(context).getStringPreference(key)

    fun clearValues(context: Context) = AppPreferences(context).clearValues(context)
}
