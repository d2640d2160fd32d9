package com.cytenex.calf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenex.calf.R;
import com.cytenex.calf.stub.StubServer;
import com.cytenex.calf.ui.facilitator.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** Runs the app the way a user does: from LoginActivity on the stand-in server, screen by screen. */
public final class AppRun {

    private AppRun() {
    }

    public static StubServer server() throws Exception {
        return StubServer.start();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in as "participant", "facilitator" or "manager" and returns the home it opens. */
    public static Activity loginAs(String role) throws Exception {
        server().clearRequests();
        app().getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE).edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_txt_email)).setText(role + "@example.com");
        ((EditText) login.findViewById(R.id.edit_txt_password)).setText(role);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return launch(shadowOf(app()).getNextStartedActivity());
    }

    /** The screen the app asked to open last, started with its intent; it must be of the given class. */
    public static <T extends Activity> T opened(Class<T> expected) throws Exception {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return expected.cast(launch(intent));
    }

    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits until the background calls are done and their results reach the screen. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows the text somewhere. */
    public static void waitForText(Activity activity, String text) throws InterruptedException {
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }

    /** The texts the view and its children show, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The last message box shown, leaving out progress boxes. */
    public static AlertDialog alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    /** What the app last sent to the path, after waiting for it. */
    public static StubServer.Request sent(String path) throws Exception {
        waitFor(() -> {
            try {
                return server().lastRequest(path) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        StubServer.Request request = server().lastRequest(path);
        assertNotNull(request);
        return request;
    }
}
