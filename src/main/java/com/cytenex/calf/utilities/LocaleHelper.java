package com.cytenex.calf.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app language (kept under {@link AppPreferences.PreferenceKey#LanguageCode}) to a
 * context.
 */
public class LocaleHelper {

    /** The context in the stored language, or in the device language when none is stored. */
    public static Context onAttach(Context context) {
        return onAttach(context, Locale.getDefault().getLanguage());
    }

    /** The context in the stored language, or in defaultLanguage when none is stored. */
    public static Context onAttach(Context context, String defaultLanguage) {
        String language = new AppPreferences(context).getStringPreference(AppPreferences.PreferenceKey.LanguageCode.name());
        return setLocale(context, language == null || language.isEmpty() ? defaultLanguage : language, false);
    }

    /**
     * Switches the context (and the default locale) to the language; with persist the language is
     * also stored for later starts.
     */
    public static Context setLocale(Context context, String language, boolean persist) {
        if (persist) {
            new AppPreferences(context).setStringPrefernce(AppPreferences.PreferenceKey.LanguageCode.name(), language);
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
