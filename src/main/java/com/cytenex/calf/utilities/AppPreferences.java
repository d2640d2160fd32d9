/*
 * Reads and writes single values in the app's default SharedPreferences, and reads string
 * resources. Some methods use the Context given to the constructor and others take one per call,
 * but they all reach the same default preference file, so a value written one way can be read the
 * other. Writes use apply, which updates memory at once and saves to disk in the background.
 * PreferenceKey lists key names whose identifiers match the strings given to them.
 */
package com.cytenex.calf.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

public final class AppPreferences {
   /**
    * May be null; getString then returns null instead of a resource.
    */
   private final Context context;

    public AppPreferences(Context context) {
        this.context = context;
    }

    public final void clearValues(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Removes every key in the default file, not only the ones named in PreferenceKey.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public final boolean getBoolean(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // A missing key reads as false, so an absent key and a stored false look the same.
        return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, false);
    }

    public final float getFloat(Context context, String key) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0.0, the same as a stored zero.
        return prefs.getFloat(key, 0.0F);
    }

    public final int getInt(Context context, String key) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, the same as a stored zero.
        return prefs.getInt(key, 0);
    }

    public final String getString(int id) {
        String value;
        value = this.context != null ? this.context.getString(id) : null;
        return value;
    }

    public final String getStringPreference(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // A missing key returns an empty string, not null.
        return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "");
    }

    public final void setBoolean(Context context, String key, boolean value) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public final void setFloat(Context context, String key, float value) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public final void setInt(Context context, String key, int value) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Passing null as value removes the key rather than storing null.
     */
    public final void setStringPrefernce(String key, String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static enum PreferenceKey {
        IsLoggedIn("IsLoggedIn"),
        LanguageCode("LanguageCode"),
        AppToken("AppToken"),
        Name("Name"),
        FirstName("FirstName"),
        LastName("LastName"),
        Email("Email"),
        ProfilePic("ProfilePic"),
        ContactNo("ContactNo"),
        AnnouncementUnReadCount("AnnouncementUnReadCount");

        /**
         * The argument is not stored. name() returns the constant's identifier, which for every
         * constant here equals the string passed.
         */
        private PreferenceKey(String name) {
        }
    }
}
