package com.cytenex.calf.utilities.http;

import android.content.Context;

/**
 * Hands out the CalfService the screens call.
 */
public class CalfServiceFactory {

    public static CalfService getCALFService(Context context) {
        return new CalfServiceImpl(context);
    }
}
