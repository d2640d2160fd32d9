package com.cytenex.calf.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's image button (e.g. the send button of a discussion).
 */
public class CalfImageView extends AppCompatImageView {

    public CalfImageView(Context context) {
        super(context);
    }

    public CalfImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalfImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
