package com.cytenex.calf.utilities;

import android.content.Context;
import android.os.AsyncTask;

import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import org.json.JSONException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Registers the device's push token with the server (arguments: the user token, then the push
 * token). Once the server has it, it is kept as "android_token", so it is not sent again.
 */
public class FCMRegisterAsyn extends AsyncTask<String, Void, Response> {
    private final Context context;
    private String fcmToken;

    public FCMRegisterAsyn(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Response doInBackground(String... tokens) {
        fcmToken = tokens[1];
        Response response = new Response();
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.API_TOKEN, tokens[0]);
        params.put(Constants.API_ANDROID_TOKEN, fcmToken);
        params.put(Constants.API_APP_PLAT_FORM, "android");
        try {
            response = CalfServiceFactory.getCALFService(context).registerFCMWithWDIEServer(params);
        } catch (IOException | JSONException | CALFException e) {
            e.printStackTrace();
            response.setThrowable(e);
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        if (response.isSuccess()) {
            context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE).edit()
                    .putString(Constants.API_ANDROID_TOKEN, fcmToken).apply();
        }
    }
}
