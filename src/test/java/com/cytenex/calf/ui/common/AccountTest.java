/*
 * Drives the account screens under Robolectric through the AppRun harness. Each test clicks real
 * views, then checks three things: what request the harness's server recorded, which screen opened
 * next, and what toast, field error or preference value resulted. Private helpers build the shared
 * routes: login to forgotten password, login to sign-up with a Google answer, and home to profile.
 * CommonRun supplies the participant's profile tab and the tap on a message box's positive button.
 * Checks that nothing was sent are valid only because the helpers clear the recorded requests
 * first, or because they look up the last request by its path.
 */
package com.cytenex.calf.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.common.activity.LanguageSelectionActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorActivity;
import com.cytenex.calf.ui.facilitator.activity.ForgotPasswordActivity;
import com.cytenex.calf.ui.facilitator.activity.LoginActivity;
import com.cytenex.calf.ui.facilitator.activity.ProfileActivity;
import com.cytenex.calf.ui.facilitator.activity.SignUpActivity;
import com.cytenex.calf.ui.manager.activity.ManagerHomeActivity;
import com.cytenex.calf.ui.participant.activity.ParticipantHomeActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;

/** C2-C7: forgotten password, sign-up, language, switch role, profile and photo, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void forgotPasswordSendsTheResetEmail() throws Exception {
        // The helper clears the recorded requests only after the forgotten-password screen opens,
        // so the one request checked here is the submit's.
        ForgotPasswordActivity forgot = forgotPassword("participant@example.com");

        assertEquals("participant@example.com", AppRun.sent("user/forgot_password").params.get("email"));
        // The success path closes the screen. Waiting for it to finish means the server's answer
        // has been handled before the latest toast is read.
        AppRun.waitFor(forgot::isFinishing);
        assertEquals(forgot.getString(R.string.reset_password_email_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordRefusesAMalformedEmailBeforeAnyCall() throws Exception {
        // An address without a domain suffix must be refused on the screen itself. The error shows
        // on the input layout, and the request list stays empty because the helper cleared it just
        // before the click.
        ForgotPasswordActivity forgot = forgotPassword("participant@example");

        assertEquals(forgot.getString(R.string.email_error),
                ((TextInputLayout) forgot.findViewById(R.id.lbl_email)).getError().toString());
        assertTrue(AppRun.server().requests().isEmpty());
    }

    @Test
    public void signUpWithGoogleSignsTheAccountInAndOpensTheHomeOfItsRole() throws Exception {
        // The server knows this address as a facilitator's, so signing up with it signs in and the
        // facilitator home opens.
        googleSignUp("facilitator@example.com");

        assertEquals("facilitator@example.com", AppRun.sent("user/auth_google").params.get("email"));
        AppRun.opened(FacilitatorActivity.class);
    }

    @Test
    public void googleSignUpOfAnUnknownAccountShowsTheRefusalAndStays() throws Exception {
        SignUpActivity signUp = googleSignUp("stranger@example.com");

        // An unknown address is answered with a refusal. The app shows that refusal in a message
        // box with the server's text, and the sign-up screen must not finish.
        AppRun.waitFor(() -> AppRun.alert() != null && AppRun.alert().isShowing());
        assertEquals("No account for this email", shadowOf(AppRun.alert()).getMessage().toString());
        assertFalse(signUp.isFinishing());
    }

    /** LoginActivity → Sign up → Google; Google's sign-in screen answers with the account. */
    private static SignUpActivity googleSignUp(String email) throws Exception {
        // Cleared first, so that every request recorded afterwards comes from this sign-up.
        AppRun.server().clearRequests();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_sign_up).performClick();
        SignUpActivity signUp = AppRun.opened(SignUpActivity.class);
        signUp.findViewById(R.id.google_sign_in).performClick();
        // The Google button must start its sign-in for a result with request code 9001.
        // receiveResult later answers that same request intent.
        ShadowActivity.IntentForResult request = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals(9001, request.requestCode);
        shadowOf(AppRun.app()).getNextStartedActivity(); // Google's sign-in screen, so only the screens opened after it stay queued
        // Builds the signed-in account through the library's zaa factory, carrying the email under
        // test.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, email, "Sam Green", "Sam", "Green",
                null, Long.MAX_VALUE, "1", new HashSet<>());
        // Answers as Google's sign-in screen would: RESULT_OK, plus the account and a success
        // status under the extra keys the sign-in result is read from.
        shadowOf(signUp).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        return signUp;
    }

    @Test
    public void choosingALanguageTellsTheServerAndReopensTheHomeInIt() throws Exception {
        Activity home = CommonRun.profileTab();
        // The language row is reached from the participant's profile tab.
        home.findViewById(R.id.tv_language).performClick();
        LanguageSelectionActivity languages = AppRun.opened(LanguageSelectionActivity.class);

        RecyclerView list = languages.findViewById(R.id.recyclerView);
        // Taps the row showing German in its own name. The server must then receive language_id
        // "de", and the participant home reopens.
        CommonRun.row(list, languages.getString(R.string.german_real)).performClick();
        assertEquals("de", AppRun.sent("user/update_user_language").params.get("language_id"));
        Activity german = AppRun.opened(ParticipantHomeActivity.class);
        // Waiting for the German label "Kurse" shows that the reopened home uses the chosen
        // language.
        AppRun.waitForText(german, "Kurse");
    }

    @Test
    public void onlyTheParticipantsProfileOffersTheLanguage() throws Exception {
        Activity facilitator = AppRun.loginAs("facilitator");
        // The facilitator's profile is reached through the course-library tab, and the manager's
        // through its bottom navigation. On both, the language row must be GONE.
        facilitator.findViewById(R.id.tab_course_library).performClick();
        AppRun.idle();
        assertEquals(View.GONE, facilitator.findViewById(R.id.tv_language).getVisibility());
        Activity manager = AppRun.loginAs("manager");
        ((BottomNavigationView) manager.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_profile);
        AppRun.idle();
        assertEquals(View.GONE, manager.findViewById(R.id.tv_language).getVisibility());
    }

    @Test
    public void participantWithAManagerRoleSwitchesToTheManagerHomeAndBack() throws Exception {
        Activity home = AppRun.loginAs("participant");

        // This participant is offered the manager switch but not the facilitator switch.
        assertFalse(switchMenu(home).findItem(R.id.action_switch_facilitator).isVisible());
        switchTo(home, R.id.action_switch_manager);
        ManagerHomeActivity manager = AppRun.opened(ManagerHomeActivity.class);
        // Switching stores the new role in the shared preferences under CurrentRoleId: 5 after the
        // manager switch, 4 after switching back.
        assertEquals(5, prefs().getInt("CurrentRoleId", 0));
        switchTo(manager, R.id.action_switch_participant);
        AppRun.opened(ParticipantHomeActivity.class);
        assertEquals(4, prefs().getInt("CurrentRoleId", 0));
    }

    @Test
    public void profileShowsTheUserAndSendsTheEditedName() throws Exception {
        // openProfile waits until the first name is filled, so the profile loaded from the server
        // already shows "Priya" before it is edited.
        ProfileActivity profile = openProfile();

        EditText firstName = profile.findViewById(R.id.edt_first_name);
        assertEquals("Priya", firstName.getText().toString());
        firstName.setText("Priyanka");
        profile.findViewById(R.id.btn_update).performClick();
        // The edited name goes out as fname. The success toast is awaited, since it can only
        // follow the server's answer.
        assertEquals("Priyanka", AppRun.sent("user/profile_update").params.get("fname"));
        AppRun.waitFor(() -> profile.getString(R.string.profile_updated_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileRefusesAnEmptyFirstNameBeforeAnyCall() throws Exception {
        ProfileActivity profile = openProfile();

        EditText firstName = profile.findViewById(R.id.edt_first_name);
        // A name of spaces only counts as empty. The field shows its error, and no profile_update
        // request is ever recorded.
        firstName.setText("  ");
        profile.findViewById(R.id.btn_update).performClick();
        assertEquals(profile.getString(R.string.enter_first_name), firstName.getError().toString());
        assertNull(AppRun.server().lastRequest("user/profile_update"));
    }

    @Test
    public void pickedAndCroppedPhotoIsUploaded() throws Exception {
        // Read permission is granted up front, so tapping the photo goes straight to the picker,
        // which must be an ACTION_PICK intent.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.icon_profile).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A small PNG named me.jpg is returned as the picked file, after which the app starts a
        // crop screen.
        File photo = png(new File(profile.getCacheDir(), "me.jpg"));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        // temp.jpg in the app's external documents folder is written before the crop is answered
        // with RESULT_OK and an empty intent, so that file exists when the crop result is handled.
        png(new File(profile.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "temp.jpg"));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload is named after the picked photo, me.jpg, not after temp.jpg.
        assertEquals("me.jpg", AppRun.sent("user/profile_pic_update").params.get("filename"));
    }

    @Test
    public void logoutTellsTheServerAndReturnsToLogin() throws Exception {
        Activity home = CommonRun.profileTab();
        // Logout asks for confirmation. After the confirmation the server gets user/logout, the
        // login screen opens, and IsLoggedIn reads false.
        home.findViewById(R.id.tv_logout).performClick();
        CommonRun.confirm();

        assertNotNull(AppRun.sent("user/logout"));
        AppRun.opened(LoginActivity.class);
        assertFalse(prefs().getBoolean("IsLoggedIn", false));
    }

    private static Menu switchMenu(Activity home) {
        // The role-switch items live in the toolbar's menu.
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
    }

    /** Picks the role in the home's switch menu (it must be offered) and confirms. */
    private static void switchTo(Activity home, int roleItem) throws Exception {
        // Fails the test if the role is not offered, before the item is run through the menu.
        assertTrue(switchMenu(home).findItem(roleItem).isVisible());
        switchMenu(home).performIdentifierAction(roleItem, 0);
        CommonRun.confirm();
    }

    private static ForgotPasswordActivity forgotPassword(String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forgot_password).performClick();
        ForgotPasswordActivity forgot = AppRun.opened(ForgotPasswordActivity.class);
        // Clearing after the screen opens drops whatever the login screen sent, so only the
        // submit's request remains.
        AppRun.server().clearRequests();
        ((EditText) forgot.findViewById(R.id.edit_txt_email)).setText(email);
        forgot.findViewById(R.id.btn_login).performClick();
        return forgot;
    }

    private static ProfileActivity openProfile() throws Exception {
        Activity home = CommonRun.profileTab();
        home.findViewById(R.id.tv_my_profile).performClick();
        ProfileActivity profile = AppRun.opened(ProfileActivity.class);
        // Waits for the first name to be filled from the server's profile, so callers start from
        // loaded data.
        AppRun.waitFor(() -> ((EditText) profile.findViewById(R.id.edt_first_name)).length() > 0);
        return profile;
    }

    private static File png(File file) throws Exception {
        // The parent folders are created first, as the cache or documents folder may not exist
        // yet. The content is a 4 by 4 PNG whatever extension the file has.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static android.content.SharedPreferences prefs() {
        // The app's shared preferences, read by the tests for the stored role and the login flag.
        return AppRun.app().getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
    }
}
