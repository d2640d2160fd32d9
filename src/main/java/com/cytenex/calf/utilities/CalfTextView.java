/*
 * An AppCompatTextView with the three standard view constructors, each handing its arguments
 * unchanged to the superclass, so it inflates from layouts with or without a default style
 * attribute.
 */
package com.cytenex.calf.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view (the screens' titles and labels).
 */
public class CalfTextView extends AppCompatTextView {

    public CalfTextView(Context context) {
        super(context);
    }

    public CalfTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalfTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
