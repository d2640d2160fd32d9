/*
 * A Toolbar with the three standard view constructors, each passing its arguments unchanged to the
 * superclass, so layout inflation works with or without a style attribute.
 */
package com.cytenex.calf.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The toolbar every screen sets as its action bar.
 */
public class CalfToolBar extends Toolbar {

    public CalfToolBar(Context context) {
        super(context);
    }

    public CalfToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalfToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
