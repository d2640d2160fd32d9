/*
 * Checks the network service from NetworkFactory against StubServer. A login through the HTTP
 * service from CalfServiceFactory supplies the token. The careerPassportSection callback's
 * response is then captured. The callback is delivered through the main looper, so the test idles
 * that looper in a loop until a reply is set or ten seconds pass.
 */
package com.cytenex.calf.utilities.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cytenex.calf.model.CareerPassportSection;
import com.cytenex.calf.stub.StubServer;
import com.cytenex.calf.utilities.http.CalfServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RetrofitServiceImplTest {

    @Test
    public void careerPassportSectionsReturnsParsedList() throws Exception {
        StubServer server = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        CalfServiceFactory.getCALFService(context).login("participant@example.com", "participant", false);
        // The token is read from the default preferences under AppToken, where the login left it.
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString("AppToken", null);

        AtomicReference<CALFResponse<List<CareerPassportSection>>> reply = new AtomicReference<>();
        // The callback is a Kotlin function type that returns Unit, so the Java lambda returns
        // Unit.INSTANCE.
        NetworkFactory.Companion.getNetworkService(context).careerPassportSection("1", token, response -> {
            reply.set(response);
            return Unit.INSTANCE;
        });
        // Each pass runs whatever is queued on the main looper and then sleeps 20 ms. The loop
        // stops on the first reply or after 10000 ms.
        for (long end = System.currentTimeMillis() + 10000; reply.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(reply.get().isSuccess());
        List<CareerPassportSection> sections = reply.get().getResult();
        assertTrue(sections.size() > 1);
        assertEquals("PERSONAL DATA", sections.get(0).getTitle());
        assertTrue(reply.get().getMetaData().isPersonalDataExist());
        // The token must travel as a request parameter of the sections call.
        assertEquals(token, server.lastRequest("career_passport/sections").params.get("token"));
    }
}
