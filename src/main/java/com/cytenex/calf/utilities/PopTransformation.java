package com.cytenex.calf.utilities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Cards pop in: the page entering grows to full size while the one leaving shrinks away.
 */
public class PopTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        if (Math.abs(position) < 0.5f) {
            page.setVisibility(View.VISIBLE);
            float scale = 1 - Math.abs(position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            page.setVisibility(View.GONE);
        }
    }
}
