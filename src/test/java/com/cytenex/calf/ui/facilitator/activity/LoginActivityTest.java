/*
 * Checks the way into the app through LoginActivity against a stub server. Each test either fills
 * and submits the login form or seeds saved preferences, then polls the main looper until the
 * resulting alert or started activity appears. assertHome clears the saved preferences, logs in as
 * one role, builds the home activity from the intent that login started, and checks its first
 * fragment and its tab views. Each role account uses the role name as both the email prefix and
 * the password.
 */
package com.cytenex.calf.ui.facilitator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.stub.StubServer;
import com.cytenex.calf.ui.facilitator.fragment.FacilitatorHomeFragment;
import com.cytenex.calf.ui.manager.activity.ManagerHomeActivity;
import com.cytenex.calf.ui.manager.fragment.ManagerDashboardFragment;
import com.cytenex.calf.ui.participant.activity.ParticipantHomeActivity;
import com.cytenex.calf.ui.participant.fragment.ParticipantDashBoardFragment;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** The start: login, the home of each role, and the way back to login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    private Application application;

    /**
     * A fresh server is started and its requests cleared before each test, so request checks only
     * see calls made by this test.
     */
    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.clearRequests();
        application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void eachRoleLandsOnItsHomeWithItsTabs() throws Exception {
        // The three roles run in turn in one test; assertHome clears the saved preferences each
        // time, so one role's session does not carry into the next.
        assertHome("participant", ParticipantHomeActivity.class, R.id.container_body, ParticipantDashBoardFragment.class,
                R.id.navigation_home, R.id.navigation_courses, R.id.navigation_calendar, R.id.navigation_course_library, R.id.navigation_profile);
        assertHome("facilitator", FacilitatorActivity.class, R.id.facilitator_container, FacilitatorHomeFragment.class,
                R.id.tab_home, R.id.tab_event, R.id.tab_announcement, R.id.tab_course_library);
        assertHome("manager", ManagerHomeActivity.class, R.id.container_body, ManagerDashboardFragment.class,
                R.id.navigation_home, R.id.navigation_courses, R.id.navigation_calendar, R.id.navigation_participants, R.id.navigation_profile);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // A wrong password must bring up the server's own text in an alert and start no activity.
        LoginActivity login = login("participant@example.com", "wrong");

        waitFor(() -> alert() != null);
        assertEquals("Invalid email or password", shadowOf(alert()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyCall() throws Exception {
        LoginActivity login = login("participant@example.com", "");

        // An empty password is caught on the form: the password field's layout shows the
        // please_enter_password error and the server receives no request.
        assertEquals(login.getString(R.string.please_enter_password),
                ((TextInputLayout) login.findViewById(R.id.lbl_password)).getError().toString());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void staleTokenLeadsBackToLogin() throws Exception {
        // A saved token with role id 4 lets the participant home start without logging in; the
        // server's answer to that token must bring up the session_expires alert, and its OK must
        // start LoginActivity.
        application.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE).edit()
                .putString("calf_token", "token-of-an-old-session").putInt("CurrentRoleId", 4).commit();
        Robolectric.buildActivity(ParticipantHomeActivity.class).setup();

        waitFor(() -> alert() != null);
        AlertDialog alert = alert();
        assertEquals(application.getString(R.string.session_expires), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work of the OK click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    private void assertHome(String role, Class<? extends AppCompatActivity> home, int containerId,
                            Class<? extends Fragment> firstTab, int... tabIds) throws Exception {
        application.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE).edit().clear().commit();
        login(role + "@example.com", role);
        // Login starts the home after its reply, so the test waits until an activity is queued
        // before taking it.
        waitFor(() -> shadowOf(application).peekNextStartedActivity() != null);
        Intent intent = nextStartedActivity();
        assertEquals(home.getName(), intent.getComponent().getClassName());

        // The home is built from that intent and the looper is idled, so its fragment transaction
        // has run before the container is checked.
        AppCompatActivity activity = Robolectric.buildActivity(home, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(firstTab.isInstance(activity.getSupportFragmentManager().findFragmentById(containerId)));
        for (int tabId : tabIds) {
            assertNotNull(activity.findViewById(tabId));
        }
    }

    /** Launches the launcher, types the two fields and taps Login. */
    private LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_txt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_txt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** The last message shown, leaving out the progress boxes. */
    private static AlertDialog alert() {
        // ProgressDialog extends AlertDialog, so a loading box would otherwise count as the last
        // message; it yields null instead, which callers of waitFor read as no alert yet.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    private Intent nextStartedActivity() {
        return shadowOf(application).getNextStartedActivity();
    }

    /** Lets the background calls finish and their results reach the screen. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms real sleep, about five seconds, let background threads run,
        // and each idle delivers what they posted to the main thread; the final assert fails the
        // test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
