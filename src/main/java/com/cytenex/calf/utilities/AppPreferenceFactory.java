package com.cytenex.calf.utilities;

import android.content.Context;

/**
 * Hands out the {@link AppPreferences} of the application.
 */
public class AppPreferenceFactory {

    public static AppPreferences getAppPreferenceInstance(Context context) {
        return new AppPreferences(context.getApplicationContext());
    }
}
