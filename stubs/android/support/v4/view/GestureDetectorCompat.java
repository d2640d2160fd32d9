package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stand-in for the old support library's class, which the registry does not serve and which
 * com.github.sundeepk:compact-calendar-view:3.0.0 (built against the support library) calls.
 * It delegates to the AndroidX class of the same name.
 */
public final class GestureDetectorCompat {
    private final androidx.core.view.GestureDetectorCompat delegate;

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        delegate = new androidx.core.view.GestureDetectorCompat(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return delegate.onTouchEvent(event);
    }
}
