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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cytenex.calf.R;
import com.cytenex.calf.stub.StubServer;
import com.cytenex.calf.ui.facilitator.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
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
        // A fresh start, as in a new process: no broadcast receivers left by the screens of earlier tests.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        app().getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE).edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_txt_email)).setText(role + "@example.com");
        ((EditText) login.findViewById(R.id.edit_txt_password)).setText(role);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity home = launch(shadowOf(app()).getNextStartedActivity());
        settle();
        return home;
    }

    /** Waits, as a user does, until the screen's first calls are answered and shown. */
    public static void settle() throws Exception {
        int seen = -1;
        for (int i = 0; i < 50 && server().requests().size() != seen; i++) {
            seen = server().requests().size();
            Thread.sleep(50);
            idle();
        }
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

    /** Taps the visible view showing the text, or the nearest parent that takes taps (e.g. its list row). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
