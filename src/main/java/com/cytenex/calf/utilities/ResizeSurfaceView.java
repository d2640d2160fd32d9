package com.cytenex.calf.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * The video surface, sized to show the whole video in its own proportions.
 */
public class ResizeSurfaceView extends SurfaceView {

    public ResizeSurfaceView(Context context) {
        super(context);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fits a video of videoWidth x videoHeight into the space of surfaceWidth x surfaceHeight. */
    public void adjustSize(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if ((float) surfaceWidth / surfaceHeight > (float) videoWidth / videoHeight) {
            params.height = surfaceHeight;
            params.width = surfaceHeight * videoWidth / videoHeight;
        } else {
            params.width = surfaceWidth;
            params.height = surfaceWidth * videoHeight / videoWidth;
        }
        setLayoutParams(params);
    }
}
