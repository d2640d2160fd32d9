/*
 * Sign-up screen with Google and Facebook sign-in buttons, a third sign-in button with an empty
 * handler and a link back to login. onCreate starts the Facebook SDK, creates a CallbackManager
 * and a token tracker that keeps accessToken current, and routes four views to onClick. A Facebook
 * tap sets isFromFb, creates a fresh CallbackManager and clicks the layout's LoginButton,
 * registering a callback that requests profile fields from the Graph API on success and logs the
 * reply. onActivityResult passes request code 9001 to googleSingIn and passes other results to the
 * CallbackManager only when isFromFb is set.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.cytenex.calf.R;
import com.cytenex.calf.utilities.GoogleSingIn;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;

import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced on each Facebook tap; onActivityResult forwards to the newest one, which is the
     * manager registered with the LoginButton.
     */
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private AccessToken accessToken;
    private GoogleSingIn googleSingIn;
    /**
     * Set to true only by the Facebook button and to false by the Google and third buttons, so
     * results are forwarded to Facebook only after a Facebook tap.
     */
    private boolean isFromFb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is started here, where it is used (no merged manifest starts it at app start).
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_sign_up);

        callbackManager = CallbackManager.Factory.create();

        // initialize facebook accessToken Tracker
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                accessToken = currentAccessToken;
            }
        };

        // Seeds the field with the current token, since the tracker reports only later changes.
        accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            CalfLog.d("Access Toekn is null");
        } else {
            CalfLog.d("Access Token is present");
        }

        // Used both for Google sign-in and for the progress dialog shown during the Facebook
        // profile request.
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

        // Code 9001 goes to googleSingIn; any other code is ignored unless the last tap was the
        // Facebook button.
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
                // If the layout has no such button, the tap only sets isFromFb and creates a new
                // CallbackManager.
                LoginButton fbLoginButton = findViewById(R.id.fb_login_button);
                callbackManager = CallbackManager.Factory.create();
                if (fbLoginButton != null) {
                    // Permissions are set before the programmatic click, so the login request
                    // includes them.
                    fbLoginButton.setReadPermissions("public_profile", "email", "user_friends");
                    // With no connection, an alert is shown and no login starts.
                    if (Helper.isConnected(this)) {

                        // The click starts login before the callback is registered below; the
                        // result comes back later through onActivityResult, after registration.
                        fbLoginButton.performClick();
                        fbLoginButton.setPressed(true);
                        fbLoginButton.invalidate();

                        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                CalfLog.d("Facebook Login: ", "Coming to success");
                                // The dialog opened here is closed in onCompleted when the profile
                                // reply arrives.
                                googleSingIn.showProgressDialog();
                                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        CalfLog.d("response: ", "" + response);
                                        CalfLog.d("response object: ", "" + object);
                                        googleSingIn.hideProgressDialog();
                                    }
                                });

                                Bundle parameters = new Bundle();
                                // The fields requested in the Graph call; the reply is only
                                // logged.
                                parameters.putString("fields", "id,name,email,gender, birthday,picture.type(large),taggable_friends,link");
                                request.setParameters(parameters);
                                request.executeAsync();
                            }

                            @Override
                            public void onCancel() {
                                CalfLog.d("Facebook Login: ", "Coming to onCancel");
                            }

                            @Override
                            public void onError(FacebookException error) {
                                CalfLog.d("Facebook Login: ", "Coming to error");
                                CalfLog.d("Facebook Login Error: ", error.getMessage());
                            }
                        });

                        // Clears the pressed look that was set above to mimic a real tap.
                        fbLoginButton.setPressed(false);
                        fbLoginButton.invalidate();
                    } else {
                        Helper.showAlert(this, getResources().getString(R.string.alert), getResources().getString(R.string.no_connection));
                    }
                }
                break;

            case R.id.tv_login:
                // Closes sign-up and returns to the screen below it.
                finish();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tracker that was created in onCreate so it no longer updates accessToken.
        accessTokenTracker.stopTracking();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides any open progress dialog when the screen stops.
        if (googleSingIn != null)
            googleSingIn.hideProgressDialog();
    }
}
