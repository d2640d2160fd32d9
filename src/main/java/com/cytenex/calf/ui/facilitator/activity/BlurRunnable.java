/*
 * Blurs an image view's current content in place with a pale red tint, then reveals a container
 * view; it is meant to be posted so it runs after the image has been laid out.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import jp.wasabeef.blurry.Blurry;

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
        final Blurry.Composer blurWorker = Blurry.with(this.activity);
        blurWorker.radius(15);
        blurWorker.sampling(1);
        // Alpha 50 of 255 keeps the red tint faint over the blurred picture.
        blurWorker.color(Color.argb(50, 247, 142, 142));
        blurWorker.async();
        blurWorker.capture(imageView).into(imageView);
        loginContainer.setVisibility(View.VISIBLE);
    }
}
