/*
 * Calls the HTTP service built by CalfServiceFactory against StubServer. The tests check the
 * Response it returns and what it leaves in the CALFSharedPreference store. setUp starts the stub
 * server before each test and opens the same preferences file the service writes, so the login
 * test can read back the stored token, role ids and flags.
 */
package com.cytenex.calf.utilities.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytenex.calf.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CalfServiceImplTest {

    private Context context;
    private CalfService service;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // StubServer is started before the service is built, so every call in the tests reaches
        // it.
        StubServer.start();
        context = RuntimeEnvironment.getApplication();
        service = CalfServiceFactory.getCALFService(context);
        prefs = context.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
    }

    @Test
    public void loginStoresTokenAndRole() throws Exception {
        Response response = service.login("participant@example.com", "participant", false);

        assertTrue(response.isSuccess());
        // A successful login stores the token and sets both the role and the current role to 4. It
        // also sets the switch-role and logged-in flags.
        assertTrue(prefs.getString("calf_token", "").startsWith("stub-token-"));
        assertEquals(4, prefs.getInt("RoleId", 0));
        assertEquals(4, prefs.getInt("CurrentRoleId", 0));
        assertTrue(prefs.getBoolean("SwitchRoleEnabled", false));
        assertTrue(prefs.getBoolean("IsLoggedIn", false));
    }

    @Test
    public void wrongPasswordReturnsServerMessage() throws Exception {
        Response response = service.login("participant@example.com", "wrong", false);

        assertFalse(response.isSuccess());
        assertEquals("Invalid email or password", response.getServerMessage());
        // A failed login leaves no token; reading with an empty default makes that check a plain
        // string comparison.
        assertEquals("", prefs.getString("calf_token", ""));
    }

    @Test
    public void staleTokenReturnsExpiredSessionMessage() throws Exception {
        // A token the stub server does not know makes profile fail with the session message.
        prefs.edit().putString("calf_token", "token-of-an-old-session").apply();

        Response response = service.profile();

        assertFalse(response.isSuccess());
        assertEquals("User Token not valid", response.getServerMessage());
    }

    @Test
    public void mediaProctoringPicturesGoToTheMediaEndpoint() throws Exception {
        // Clearing the log first means the lastRequest check below can only see the proctoring
        // save.
        StubServer.start().clearRequests();

        // An empty map is enough to show which endpoint is used.
        service.mediaProctoringSave(new HashMap<>());

        assertNotNull(StubServer.start().lastRequest("course/save_proctoring_media"));
    }
}
