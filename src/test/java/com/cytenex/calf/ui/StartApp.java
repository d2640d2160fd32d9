/*
 * Starts the stub server, opens the app's launcher activity under Robolectric with native
 * graphics, prints the texts its screen shows and saves a PNG of it. The launcher class is read
 * from the package manager's launch intent rather than named, so it follows the manifest.
 * printTexts walks the decor view depth first, the same tree that is then drawn into the bitmap.
 */
package com.cytenex.calf.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenex.calf.stub.StubServer;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README, "Start"): `mvn -B -ntp test -Dtest=StartApp` starts the stand-in server,
 * launches the manifest's launcher activity under Robolectric, prints the texts its screen shows
 * and saves a screenshot as target/start-screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * A single test method, so the Robolectric runner supplies the app environment; it asserts
     * nothing and only prints and writes a file.
     */
    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + StubServer.start().baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent's component names the launcher class; asSubclass checks it is an
        // Activity before it is built with that same intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks posted to the main looper during setup, so the screen has settled before
        // its texts are read and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + launcher.getSimpleName() + ":");
        printTexts(root);

        // The bitmap takes the decor view's laid-out size, and under native graphics mode draw
        // renders real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates target if it is missing,
        // and PNG is lossless, so the quality argument 100 has no effect.
        File file = new File("target", "start-screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** The shown texts in screen order; an empty field by its hint, in brackets. */
    private static void printTexts(View view) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditTexts are left out below, so an empty field appears only through its layout's hint,
        // and typed text is never printed.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            System.out.println("  [" + ((TextInputLayout) view).getHint() + "]");
        } else if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, which gives depth-first screen order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
