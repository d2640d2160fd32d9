/*
 * A TextureView that, once given a width-to-height ratio, measures itself to the largest size with
 * that ratio that fits the space its parent offers. setAspectRatio stores the ratio and requests a
 * new layout, and onMeasure applies it; until both ratio values are non-zero, the view takes the
 * full offered size.
 */
package com.cytenex.calf.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AutoFitTextureView extends TextureView {
    private int mRatioWidth;
    private int mRatioHeight;

    public AutoFitTextureView(@NotNull Context context) {
        // Mask 6 sets bits 2 and 4, so attrs defaults to null and defStyle to 0.
        this(context, null, 0, 6, null);
    }

    public AutoFitTextureView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 4 defaults only defStyle, to 0.
        this(context, attrs, 0, 4, null);
    }

    public AutoFitTextureView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    // Applies the default values for the arguments flagged in mask
    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (this.mRatioWidth != 0 && this.mRatioHeight != 0) {
            // The width is the limit when it is narrower than the ratio needs. For 1080 by 1920 at
            // a 4:3 ratio, 1920*4/3 is 2560, so the size becomes 1080 by 810; integer division
            // rounds down.
            if (width < height * this.mRatioWidth / this.mRatioHeight) {
                this.setMeasuredDimension(width, width * this.mRatioHeight / this.mRatioWidth);
            } else {
                this.setMeasuredDimension(height * this.mRatioWidth / this.mRatioHeight, height);
            }
        } else {
            this.setMeasuredDimension(width, height);
        }

    }

    public final void setAspectRatio(int width, int height) {
        // Zero is accepted and turns fitting off, because onMeasure then uses the full offered
        // size.
        if (width >= 0 && height >= 0) {
            this.mRatioWidth = width;
            this.mRatioHeight = height;
            this.requestLayout();
        } else {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
    }
}
