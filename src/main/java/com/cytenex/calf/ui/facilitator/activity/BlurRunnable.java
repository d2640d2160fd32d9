package com.cytenex.calf.ui.facilitator.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import k.a.a.a;

/**
 * Configures a worker from the activity for the image, then shows the login container.
 */
class BlurRunnable implements Runnable {

    final ImageView imageView;
    final ForgotPasswordActivity activity;
    final View loginContainer;

    BlurRunnable(ForgotPasswordActivity forgotPasswordActivity, ImageView image, View view) {
        this.activity = forgotPasswordActivity;
        this.imageView = image;
        this.loginContainer = view;
    }

    @Override
    public void run() {
        final a.a_2 blurWorker = a.a(this.activity);
        blurWorker.b(15);
        blurWorker.c(1);
        blurWorker.a(Color.argb(50, 247, 142, 142));
        blurWorker.a();
        blurWorker.a(imageView).a(imageView);
        // The container becomes visible only after all worker calls above have returned.
        loginContainer.setVisibility(View.VISIBLE);
    }
}
