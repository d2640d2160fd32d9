package com.cytenex.calf.ui.facilitator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.d_2;

import com.facebook.e_2;
import com.facebook.f_2;
import com.facebook.i_2;
import com.facebook.k_2;
import com.facebook.login.o_2;
import com.facebook.login.widget.LoginButton;
import com.facebook.r;
import com.facebook.u;
import com.cytenex.calf.R;
import com.cytenex.calf.utilities.GoogleSingIn;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;

import org.json.JSONObject;

public class SignUpActivity extends d_2 implements View.OnClickListener {

    private f_2 callbackManager;
    private e_2 accessTokenTracker;
    private com.facebook.a accessToken;
    private GoogleSingIn googleSingIn;
    private boolean isFromFb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        callbackManager = f_2.a.a();

        // initialize facebook accessToken Tracker
        accessTokenTracker = new e_2() {
            @Override
            protected void onCurrentAccessTokenChanged(com.facebook.a oldAccessToken, com.facebook.a currentAccessToken) {
                accessToken = currentAccessToken;
            }
        };

        accessToken = com.facebook.a.y();
        if (accessToken == null) {
            CalfLog.d("Access Toekn is null");
        } else {
            CalfLog.d("Access Token: " + accessToken.k());
        }

        googleSingIn = new GoogleSingIn(this);


        findViewById(R.id.linked_in_sign_in_button).setOnClickListener(this);
        findViewById(R.id.google_sign_in).setOnClickListener(this);
        findViewById(R.id.facebook_sign_in_button).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    // LinkedIn sign-in; currently does nothing.
    private void linkedInSignIn() {

    }

    // Logs the Graph API response.
    private void navigateToHome(JSONObject response) {
        try {
            Log.d("JSon response : ", response.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Activity Result for Fb and google plus.

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);

        if (reqCode == 9001) {
            googleSingIn.activityResult(reqCode, data);
        } else {
            if (isFromFb) {
                callbackManager.onActivityResult(reqCode, resCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.linked_in_sign_in_button:
                isFromFb = false;
                linkedInSignIn();
                break;

            case R.id.google_sign_in:
                isFromFb = false;
                googleSingIn.checkUser();
                break;

            case R.id.facebook_sign_in_button:
                CalfLog.d("Test Btn Click");
                isFromFb = true;
                LoginButton fbLoginButton = findViewById(R.id.fb_login_button);
                callbackManager = f_2.a.a();
                if (fbLoginButton != null) {
                    fbLoginButton.setReadPermissions("public_profile", "email", "user_friends");
                    if (Helper.isConnected(this)) {

                        fbLoginButton.performClick();
                        fbLoginButton.setPressed(true);
                        fbLoginButton.invalidate();

                        fbLoginButton.a(callbackManager, new i_2<o_2>() {
                            @Override
                            public void onSuccess(o_2 loginResult) {
                                CalfLog.d("Facebook Login: ", "Coming to success");
                                googleSingIn.showProgressDialog();
                                r request = r.a(loginResult.a(), new r.g_2() {
                                    @Override
                                    public void onCompleted(JSONObject object, u response) {
                                        CalfLog.d("response: ", "" + response);
                                        CalfLog.d("response object: ", "" + object);
                                        googleSingIn.hideProgressDialog();
                                    }
                                });

                                Bundle parameters = new Bundle();
                                parameters.putString("fields", "id,name,email,gender, birthday,picture.type(large),taggable_friends,link");
                                request.a(parameters);
                                request.b();
                            }

                            @Override
                            public void onCancel() {
                                CalfLog.d("Facebook Login: ", "Coming to onCancel");
                            }

                            @Override
                            public void onError(k_2 error) {
                                CalfLog.d("Facebook Login: ", "Coming to error");
                                CalfLog.d("Facebook Login Error: ", error.getMessage());
                            }
                        });

                        fbLoginButton.setPressed(false);
                        fbLoginButton.invalidate();
                    } else {
                        Helper.showAlert(this, getResources().getString(R.string.alert), getResources().getString(R.string.no_connection));
                    }
                }
                break;

            case R.id.tv_login:
                finish();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        accessTokenTracker.stopTracking();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (googleSingIn != null)
            googleSingIn.hideProgressDialog();
    }
}
