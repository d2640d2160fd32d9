/*
 * An AppCompatButton with the three standard view constructors, each passing its arguments
 * straight to the superclass, so layouts can inflate it with or without a style attribute.
 */
package com.cytenex.calf.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button.
 */
public class CalfButton extends AppCompatButton {

    public CalfButton(Context context) {
        super(context);
    }

    public CalfButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalfButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
