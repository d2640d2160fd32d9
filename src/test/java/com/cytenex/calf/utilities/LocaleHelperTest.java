/*
 * Checks LocaleHelper against the Robolectric application. setLocale with true as its third
 * argument switches the language and keeps it. onAttach then applies the kept language in place of
 * the default it is given, and applies that default when nothing is kept.
 */
package com.cytenex.calf.utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Switching the app language: the chosen language applies at once and, once stored, to every
 * context the app attaches later.
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    @Test
    public void chosenLanguageAppliesNowAndOnLaterStarts() {
        Context app = RuntimeEnvironment.getApplication();

        Context switched = LocaleHelper.setLocale(app, "de", true);
        // The en default passed here loses to the de kept just before.
        Context attachedLater = LocaleHelper.onAttach(app, "en");

        assertEquals("de", switched.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("de", attachedLater.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void withoutAStoredLanguageTheDefaultApplies() {
        // Robolectric gives each test a fresh application with nothing kept, so onAttach falls
        // back to the language it is passed.
        Context attached = LocaleHelper.onAttach(RuntimeEnvironment.getApplication(), "fr");

        assertEquals("fr", attached.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
