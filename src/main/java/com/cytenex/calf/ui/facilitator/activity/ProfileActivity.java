/*
 * Shows the signed-in user's profile and lets them edit first name, last name, contact number and,
 * optionally, password. It also lets them pick, crop and upload a new profile picture. onCreate
 * hides the form and starts ProfileAsync, and only a successful load lets initView fill and wire
 * the form and checkForChanges attach edit watchers. The update button validates input and hands a
 * parameter map to updateAPI, which runs ProfileUpdateAsync; a password change clears local data
 * and sends the user to login. The picture flow runs from the image click through the storage
 * permission check, gallery pick, crop step and ProfilePicUploadAsync, while isEdited and
 * isAsyncDone decide whether leaving asks for confirmation.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.cytenex.calf.R;
import com.cytenex.calf.model.CalfFilesVo;
import com.cytenex.calf.model.Discussion;
import com.cytenex.calf.model.DiscussionChild;
import com.cytenex.calf.model.DiscussionParent;
import com.cytenex.calf.model.Profile;
import com.cytenex.calf.model.QuizTimerTable;
import com.cytenex.calf.model.VideoPositionVo;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfApplication;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;
import com.squareup.picasso.RequestCreator;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Profile view and update screen
 */
public class ProfileActivity extends BaseActivity {

    /**
     * Set to the activity itself in onCreate; the inner tasks and listeners use it for strings,
     * dialogs, toasts and service calls.
     */
    private Context context;

    /**
     * Root of the form, set GONE in onCreate and made visible only in initView, so the form stays
     * hidden until a profile load succeeds; also the view used when hiding the keyboard on back.
     */
    private View mainContainer;
    private View editProfile;
    private ImageView ivProfile;
    private AppCompatEditText edtPassword;
    private AppCompatEditText edtCnfPassword;

    /**
     * Path of the image picked from the gallery. It is set when the pick result arrives and read
     * again when the crop result arrives, where its file name becomes the upload's "filename".
     */
    private String realPath;

    /**
     * Request code for the storage permission request, matched in onRequestPermissionsResult.
     */
    private static final int APP_PERMISSION = 10;
    /**
     * Request code used both for the gallery pick and for opening the app's settings page;
     * onActivityResult treats a result under it as a picked image only when it is RESULT_OK and
     * carries a data Uri.
     */
    private static final int APP_DETAIL_SETTINGS = 11;

    /**
     * Becomes true once a watcher sees a name or phone value that differs from the loaded profile;
     * set back to false when an update is submitted and again when it succeeds.
     */
    private boolean isEdited;
    /**
     * Set true after any successful update and never reset, so once an update succeeds
     * onBackPressed no longer asks for confirmation, even if fields change again.
     */
    private boolean isAsyncDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        context = this;
        setContentView(R.layout.profile_activity);

        CalfToolBar toolBar = findViewById(com.cytenex.licious_academy.R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        mainContainer = findViewById(R.id.container_body);
        mainContainer.setVisibility(View.GONE);

        // If the device is offline, startAsync shows a retry dialog instead of loading.
        startAsync();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up button goes through onBackPressed, so it gets the same unsaved-change
        // check as the system back button; onBackPressed may already have finished the activity
        // before super is called.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Helper.hideSoftKeyboard(context, mainContainer);
        // Confirmation is asked only while a change is pending and no update has succeeded yet.
        // For example, editing the first name and pressing back before tapping Update shows the
        // dialog, while pressing back after a successful update finishes at once.
        if (isEdited && !isAsyncDone) {
            askForConfirmation();
        } else {
            finish();
        }
    }

    private void askForConfirmation() {
        // The positive button leaves and discards the pending edits; the negative and neutral
        // buttons do nothing, so the user stays on the form with its current values.
        Helper.showConfirmationAlertTwoButton(this, getString(R.string.profile_update_confirmation), new ConfirmationAlertCallback() {
            @Override
            public void onPositiveButtonClick() {
                finish();
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        });
    }

    /**
     * Checking for changes on View
     * @param user user
     */
    private void checkForChanges(final Profile user) {

        // Attaches one watcher per field, each comparing the trimmed text with the matching value
        // from the loaded Profile. It is called after initView has filled the fields, so the first
        // setText calls do not mark the form as edited.
        EditText edtFirstName = findViewById(R.id.edt_first_name);
        EditText edtLastName = findViewById(R.id.edt_last_name);
        EditText edtContactNo = findViewById(R.id.edt_phone);

        edtFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change counts only when the loaded value is non-empty and the new text is
                // non-empty and different. With a loaded first name "Ann", typing "Anna" sets
                // isEdited and clearing the field does not; an empty loaded name never sets it,
                // and typing back the original leaves the flag true.
                String firstName = s.toString().trim();
                if (user != null && user.firstName != null && !user.firstName.isEmpty()) {
                    if (!firstName.isEmpty() && !firstName.equals(user.firstName)) {
                        isEdited = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the first-name watcher, applied to the last name.
                String lastName = s.toString().trim();
                if (user != null && user.lastName != null && !user.lastName.isEmpty()) {
                    if (!lastName.isEmpty() && !lastName.equals(user.lastName)) {
                        isEdited = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtContactNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the contact number; because the typed text is trimmed first,
                // "12345 " counts as equal to a loaded "12345".
                String contactNo = s.toString().trim();
                if (user != null && user.contactNo != null && !user.contactNo.isEmpty()) {
                    if (!contactNo.isEmpty() && !user.contactNo.equals(contactNo)) {
                        isEdited = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Getting Profile API Call
     */
    @SuppressLint("StaticFieldLeak")
    private class ProfileAsync extends AsyncTask<Void, Void, Response<Profile>> {
        /**
         * Progress dialog shown in onPreExecute and hidden in onPostExecute, both on the main
         * thread.
         */
        private MessageBox progress;

        @Override
        protected void onPreExecute() {

            progress = new MessageBox(context, context.getResources().getString(R.string.processing_request),
                    context.getResources().getString(R.string.please_wait));

            progress.showProgress();

            super.onPreExecute();
        }

        @Override
        protected Response<Profile> doInBackground(Void... voids) {
            // Starts from an empty Response so that, when the call throws, the exception can be
            // attached to it and onPostExecute still gets a non-null object to inspect.
            Response<Profile> response = new Response<>();

            try {
                // Runs on the thread pool, because startAsync uses executeOnExecutor.
                response = CalfServiceFactory.getCALFService(context).profile();

            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();

                response.setThrowable(e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(Response<Profile> response) {
            super.onPostExecute(response);

            progress.hideProgress();

            // Only a success with a non-null result builds the form. initView must run before
            // checkForChanges so the fields already hold the loaded values when the watchers are
            // attached; on failure the form stays hidden.
            if (response.isSuccess() && response.getResult() != null) {
                initView(response.getResult());
                checkForChanges(response.getResult());
            } else {
                // An expired session is recognised only by this exact server message, compared
                // ignoring case; the one-button dialog's positive action leads to the login
                // screen.
                if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(context, context.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context);
                        }
                        @Override
                        public void onNegativeButtonClick() {

                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });
                } else {
                    // Any other non-empty server message is shown as an alert; with no message at
                    // all, a generic toast is shown instead.
                    if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                        Helper.showAlert(context, context.getString(R.string.app_name), response.getServerMessage());
                    } else {
                        Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Initiate View
     * @param result result
     */
    @SuppressLint("RestrictedApi")
    private void initView(Profile result) {
        // Runs after the first load and again after a successful non-password update. On repeated
        // runs the click listeners are replaced, while the text watchers added by checkForChanges
        // remain from the first load.
        editProfile = findViewById(com.cytenex.licious_academy.R.id.edit_profile);
        mainContainer.setVisibility(View.VISIBLE);
        ivProfile = findViewById(R.id.icon_profile);
        AppCompatEditText edtFirstName = findViewById(R.id.edt_first_name);
        AppCompatEditText edtLatName = findViewById(R.id.edt_last_name);
        AppCompatEditText edtContactNo = findViewById(R.id.edt_phone);
        edtPassword = findViewById(R.id.edt_password);
        edtCnfPassword = findViewById(R.id.edt_cnf_password);
        Button btnUpdate = findViewById(R.id.btn_update);

        // The three password labels are hidden here, though the password and confirmation fields
        // are still read by isValidPassword and the update click handler.
        findViewById(R.id.lbl_old_password).setVisibility(View.GONE);
        findViewById(R.id.lbl_password).setVisibility(View.GONE);
        findViewById(R.id.lbl_confirm_password).setVisibility(View.GONE);

        // Display Profile Pic
        findViewById(R.id.profile_pic_layout).setVisibility(View.VISIBLE);

        // The picture URL comes from stored preferences, not from the Profile result. Null, empty
        // and the literal text "null" (any case) skip loading and leave the layout's default
        // image.
        String imageUrl = Helper.getStringFromPreference(context, "ProfilePic");
        if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.equalsIgnoreCase("null")) {
            RequestCreator requestCreator = ((CalfApplication) context.getApplicationContext()).getPicasso().load(imageUrl);
            requestCreator.placeholder(R.drawable.ic_user_shape);
            requestCreator.into(ivProfile);
        }

        if (Helper.isAppBranding(this)) {
            // With branding on, hint, floating-label and underline colours all take the dark brand
            // colour parsed from its colour-code string.
            int brandColor = Color.parseColor(Helper.getBrandColorCodeDark(ProfileActivity.this));
            edtFirstName.setHintTextColor(brandColor);
            edtLatName.setHintTextColor(brandColor);
            edtContactNo.setHintTextColor(brandColor);
            edtPassword.setHintTextColor(brandColor);
            edtCnfPassword.setHintTextColor(brandColor);

            TextInputLayout lblFName = findViewById(R.id.lbl_first_name);
            TextInputLayout lblLName = findViewById(R.id.lbl_last_name);
            TextInputLayout lblPhoneNo = findViewById(R.id.lbl_phone_number);
            TextInputLayout lblPassword = findViewById(R.id.lbl_password);
            TextInputLayout lblCnfPassword = findViewById(R.id.lbl_confirm_password);

            Helper.setUpperHintColor(brandColor, lblFName);
            Helper.setUpperHintColor(brandColor, lblLName);
            Helper.setUpperHintColor(brandColor, lblPhoneNo);
            Helper.setUpperHintColor(brandColor, lblPassword);
            Helper.setUpperHintColor(brandColor, lblCnfPassword);

            ColorStateList colorStateList = ColorStateList.valueOf(brandColor);
            edtFirstName.setSupportBackgroundTintList(colorStateList);
            edtLatName.setSupportBackgroundTintList(colorStateList);
            edtContactNo.setSupportBackgroundTintList(colorStateList);
            edtPassword.setSupportBackgroundTintList(colorStateList);
            edtCnfPassword.setSupportBackgroundTintList(colorStateList);
        }

        // On the first load these calls run before checkForChanges attaches watchers. On later
        // runs they do reach the watchers, which compare against the first-loaded profile.
        edtFirstName.setText(result.firstName);
        edtLatName.setText(result.lastName);
        edtContactNo.setText(result.contactNo);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstName = edtFirstName.getText().toString().trim();
                String lastName = edtLatName.getText().toString().trim();
                String phoneNo = edtContactNo.getText().toString().trim();
                String password = edtPassword.getText().toString().trim();

                // Validation stops at the first problem: an empty first name is flagged before the
                // last name, and a failing name check never reaches the password checks. The phone
                // number may be empty.
                if (firstName.isEmpty()) {
                    edtFirstName.setError(context.getString(R.string.enter_first_name));
                    edtFirstName.requestFocus();
                } else if (lastName.isEmpty()) {
                    edtLatName.setError(context.getString(R.string.enter_last_name));
                    edtLatName.requestFocus();
                } else {
                    // This value becomes the isPasswordUpdate argument: true only when a non-empty
                    // password is sent, otherwise false. The initial true is always overwritten
                    // once isValidPassword passes, and nothing is sent when it fails.
                    boolean success = true;
                    if (isValidPassword()) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
                        // The session token is read from shared preferences with an empty default
                        // and sent with the update.
                        String token = sharedPreferences.getString("calf_token", "");

                        HashMap<String, String> params = new HashMap<>();
                        params.put("token", token);
                        params.put("fname", firstName);
                        params.put("lname", lastName);
                        // contact_no is sent even when empty, unlike password, which is added only
                        // when given.
                        params.put("contact_no", phoneNo);

                        if (!password.isEmpty()) {
                            params.put("password", password);
                            success = true;
                        } else {
                            success = false;
                        }


                        Helper.hideSoftKeyboard(context, v);
                        // The pending-edit flag is cleared before the request, so pressing back
                        // while the update is running finishes without asking.
                        isEdited = false;
                        updateAPI(params, success);
                    }
                }
            }
        });

        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the permission is missing, the check starts a request and returns false;
                // the pick then happens from onRequestPermissionsResult once access is granted.
                if (isExternalStoragePermissionEnabled()) {
                    // Filesystem.
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickPhoto.setType("image/*");
                    // The result comes back to onActivityResult under APP_DETAIL_SETTINGS, which
                    // starts the crop step.
                    startActivityForResult(pickPhoto, APP_DETAIL_SETTINGS);
                }
            }
        });

        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit control just forwards to the image click, so both go through the same
                // permission check and pick.
                ivProfile.performClick();
            }
        });
    }

    /**
     * Validation for Password
     * @return boolean
     */
    private boolean isValidPassword() {
        // Both fields empty means no password change and counts as valid. Otherwise checks run in
        // order and only the first failure is marked: missing password, trimmed length outside 6
        // to 15, missing confirmation, then mismatch. For example, "abc12" (5 characters) fails on
        // length, and "abc123" with "abc124" fails on mismatch.
        boolean isValid = true;

        String password = edtPassword.getText().toString().trim();
        String cnfPassword = edtCnfPassword.getText().toString().trim();

        if (!(password.isEmpty() && cnfPassword.isEmpty())) {
            if (password.isEmpty()) {
                edtPassword.setError(context.getString(R.string.please_enter_password));
                edtPassword.requestFocus();
                isValid = false;
            } else if (!(password.length() >= 6 && password.length() <= 15)) {
                edtPassword.setError(context.getString(R.string.password_length_error));
                edtPassword.requestFocus();
                isValid = false;
            } else if (cnfPassword.isEmpty()) {
                edtCnfPassword.setError(context.getString(R.string.please_enter_cnf_password));
                edtCnfPassword.requestFocus();
                isValid = false;
            } else if (!password.equals(cnfPassword)) {
                edtCnfPassword.setError(context.getString(R.string.password_not_match));
                edtCnfPassword.requestFocus();
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Starting Background Async
     */
    private void startAsync() {
        // Offline, a retry dialog appears. Its positive button calls startAsync again, re-checking
        // connectivity, and any other button closes the dialog and finishes the activity, whose
        // form is still hidden.
        if (Helper.isConnected(context)) {

            new ProfileAsync()
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Display Message
            MessageBox message = new MessageBox(
                    context,
                    getString(R.string.warning),
                    getString(R.string.internet_warning));

            message.ShowMessageForRetry(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (id == DialogInterface.BUTTON_POSITIVE) { // Retry
                        startAsync();

                    } else { // Quit
                        dialog.dismiss();
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Update API call
     * @param params params
     * @param isPasswordUpdate isPasswordUpdate
     */
    private void updateAPI(final HashMap<String, String> params, final boolean isPasswordUpdate) {
        // Same connectivity check as startAsync, but retry resends the same params and flag, and
        // the other button only closes the dialog, keeping the user on the form.
        if (Helper.isConnected(context)) {

            new ProfileUpdateAsync(params, isPasswordUpdate)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Display Message
            MessageBox message = new MessageBox(
                    context,
                    getString(R.string.warning),
                    getString(R.string.internet_warning));

            message.ShowMessageForRetry(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (id == DialogInterface.BUTTON_POSITIVE) { // Retry
                        updateAPI(params, isPasswordUpdate);

                    } else { // Quit
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Profile Update Call
     */
    @SuppressLint("StaticFieldLeak")
    private class ProfileUpdateAsync extends AsyncTask<Void, Void, Response<Profile>> {
        private MessageBox progress;
        /**
         * Sent unchanged to the service; isPasswordUpdate decides what happens after a successful
         * call.
         */
        private HashMap<String, String> params;
        private boolean isPasswordUpdate;

        ProfileUpdateAsync(HashMap<String, String> params, boolean isPasswordUpdate) {
            this.params = params;
            this.isPasswordUpdate = isPasswordUpdate;
        }

        @Override
        protected void onPreExecute() {

            progress = new MessageBox(context, context.getResources().getString(R.string.processing_request),
                    context.getResources().getString(R.string.please_wait));

            progress.showProgress();

            super.onPreExecute();
        }

        @Override
        protected Response<Profile> doInBackground(Void... voids) {
            Response<Profile> response = new Response<>();

            try {
                response = CalfServiceFactory.getCALFService(context).profileUpdate(params);

            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();

                response.setThrowable(e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(Response<Profile> response) {
            super.onPostExecute(response);

            progress.hideProgress();

            // Any success clears the pending-edit flag and marks an update as done, even when no
            // result body came back; the branches below also need a non-null result.
            if (response.isSuccess()) {
                isEdited = false;
                isAsyncDone = true;
            }

            if (response.isSuccess() && response.getResult() != null) {
                // Without a password change, the caller gets RESULT_OK and the form is rebuilt
                // from the returned profile.
                if (!isPasswordUpdate) {
                    setResult(RESULT_OK);
                    Toast.makeText(context, context.getString(R.string.profile_updated_successfully), Toast.LENGTH_SHORT).show();
                    initView(response.getResult());

                } else {
                    // After a password change, preferences and the locally stored files,
                    // discussions, video positions and quiz timer data are cleared before the
                    // dialog appears, so they are gone even if its button is never tapped. The
                    // button then opens LoginActivity in a new task with the old task cleared.
                    Helper.clearSharedPreference(ProfileActivity.this);
                    CalfFilesVo.clearFile(ProfileActivity.this);
                    Discussion.clearDiscussion(ProfileActivity.this);
                    DiscussionParent.clearAllDiscussionParent(ProfileActivity.this);
                    DiscussionChild.clearAllDiscussionChild(ProfileActivity.this);
                    VideoPositionVo.clearVideo(ProfileActivity.this);
                    QuizTimerTable.clearAllData(ProfileActivity.this);
                    Helper.showConfirmAlertOneButton(ProfileActivity.this, getString(R.string.password_change_confirmation),
                            new ConfirmationAlertCallback() {
                                @Override
                                public void onPositiveButtonClick() {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onNegativeButtonClick() {

                                }

                                @Override
                                public void onNeutralButtonClick() {

                                }
                            });
                }
            } else {
                // Failures are handled the same way as in ProfileAsync: session-expiry dialog,
                // server message alert, or generic toast.
                if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(ProfileActivity.this, getString(R.string.session_expires), new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(ProfileActivity.this);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });
                } else {
                    if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                        Helper.showAlert(context, context.getString(R.string.app_name), response.getServerMessage());
                    } else {
                        Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    /**
     * Checking for permissions
     * @return true or false
     */
    public boolean isExternalStoragePermissionEnabled() {
        // Only READ_EXTERNAL_STORAGE is checked. The method returns true only when it is already
        // granted; otherwise a request goes out, false is returned, and the answer arrives in
        // onRequestPermissionsResult.
        List<String> permissionsList = new ArrayList<String>();

        if (ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permissionsList.size() == 0) {
            // all permissions granted
            return true;

        } else {
            ActivityCompat.requestPermissions(ProfileActivity.this,
                    permissionsList.toArray(new String[permissionsList.size()]),
                    APP_PERMISSION);

            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == APP_PERMISSION) {
            String errMsg = "";

            // Looks for a denial of the storage permission among the answers; the first one found
            // sets the message and stops the loop. Empty answer arrays leave errMsg empty.
            for (int index = 0; index < permissions.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_DENIED
                        && Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[index])) {
                    errMsg = getString(R.string.storage_permission_needed);
                    break;
                }
            }

            // A denial shows the settings dialog. With no denial, the permission is checked again
            // and, if granted, the image click is replayed so the gallery pick starts without a
            // second tap.
            if (!errMsg.equals("")) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // The dialog cannot be dismissed without its button, which opens this app's
                // settings page; that screen's result comes back under APP_DETAIL_SETTINGS.
                alertDialog.setCancelable(false);
                alertDialog.setMessage(errMsg);
                alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(i, APP_DETAIL_SETTINGS);
                    }
                });

                alertDialog.create().show();

            } else if (ContextCompat.checkSelfPermission(ProfileActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                CalfLog.d("Coming to Permission Granted");

                // ivProfile is set only in initView, so before the profile has loaded there is
                // nothing to click.
                if (ivProfile != null) {
                    ivProfile.performClick();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        CalfLog.d(" OnActivity Profile : " + requestCode + " result : " + resultCode + " data: " + data);
        // Both steps need RESULT_OK, so a cancelled pick or crop does nothing.
        if (resultCode == RESULT_OK) {

            // A picked image is resolved to a file path through Helper.getPath and cropped to a
            // square into temp.jpg in the app's external documents directory. The next branch,
            // under request code 6709, reads that temp.jpg back.
            if ((requestCode == APP_DETAIL_SETTINGS) && (data != null) && (data.getData() != null)) {
                Uri uriData = Uri.parse(data.getDataString());
                realPath = Helper.getPath(ProfileActivity.this, uriData);

                CalfLog.d("REAL PATH : " + uriData);

                File imgFile = new File(realPath);
                File destination = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath(), "temp.jpg");

                Crop crop = Crop.of(Uri.fromFile(imgFile), Uri.fromFile(destination));
                crop.asSquare();
                crop.start(ProfileActivity.this);
            } else if (requestCode == 6709) {
                // Cropped image is uploaded as Base64
                String path = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/temp.jpg";
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                File file = new File(realPath);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                CalfLog.d("Base64 String : " + encoded);

                HashMap<String, String> params = new HashMap<>();
                params.put("formfile", encoded);
                params.put("filename", file.getName());

                new ProfilePicUploadAsync(params)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Profile Image Upload Call
     */
    @SuppressLint("StaticFieldLeak")
    private class ProfilePicUploadAsync extends AsyncTask<Void, Void, Response> {
        private MessageBox progress;
        /**
         * The map built in onActivityResult, holding the Base64 image and its file name.
         */
        private HashMap<String, String> params;

        ProfilePicUploadAsync(HashMap<String, String> params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {

            progress = new MessageBox(context, context.getResources().getString(R.string.processing_request),
                    context.getResources().getString(R.string.please_wait));

            progress.showProgress();

            super.onPreExecute();
        }

        @Override
        protected Response doInBackground(Void... voids) {
            // Uses a raw Response, since no typed result is read; the empty starting object again
            // carries the exception when the call throws.
            Response response = new Response();

            try {
                response = CalfServiceFactory.getCALFService(context).uploadProfilePic(params);

            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();

                response.setThrowable(e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);

            progress.hideProgress();

            // On success, the calling screen gets RESULT_OK and the picture is reloaded from the
            // URL held in preferences, as in initView, not from the response.
            if (response.isSuccess()) {
                setResult(RESULT_OK);
                CalfLog.d("Profile picture uploaded successfully!");
                String imageUrl = Helper.getStringFromPreference(context, "ProfilePic");
                if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.equalsIgnoreCase("null")) {
                    RequestCreator requestCreator = ((CalfApplication) context.getApplicationContext()).getPicasso().load(imageUrl);
                    requestCreator.placeholder(R.drawable.ic_user_shape);
                    requestCreator.into(ivProfile);
                }
            } else {
                // Failure handling matches the other tasks: session-expiry dialog, server message
                // alert, or generic toast.
                if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(context, context.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });
                } else {
                    if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
                        Helper.showAlert(context, context.getString(R.string.app_name), response.getServerMessage());
                    } else {
                        Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
