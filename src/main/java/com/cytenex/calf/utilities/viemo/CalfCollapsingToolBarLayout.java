/*
 * Each of the three constructors passes its arguments unchanged to CollapsingToolbarLayout and
 * nothing is overridden, so the header behaves as the Material layout does.
 */
package com.cytenex.calf.utilities.viemo;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * The collapsing header of the card and career detail screens.
 */
public class CalfCollapsingToolBarLayout extends CollapsingToolbarLayout {

    public CalfCollapsingToolBarLayout(Context context) {
        super(context);
    }

    /**
     * The layout inflater uses this two-argument form when the view is declared in XML.
     */
    public CalfCollapsingToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalfCollapsingToolBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
