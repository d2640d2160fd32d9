package com.cytenex.calf.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that can be held to swipes back only ({@link SwipeDirection#LEFT}). A swipe forward
 * that it refuses, or one past the last page, is reported as a swipe out at the end; a swipe
 * back from the first page as a swipe out at the start.
 */
public class LockableViewPager extends ViewPager {

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();

        void onSwipeOutAtEnd();
    }

    private static final float SWIPE_DISTANCE = 50f;
    private SwipeDirection allowedSwipeDirection = SwipeDirection.BOTH;
    private boolean isDoubleEndedCard;
    private OnSwipeOutListener onSwipeOutListener;
    private float downX;
    private boolean swipeOutReported;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        allowedSwipeDirection = direction;
    }

    /** Whether the page shows a card with a back side (its forward swipe turns the card). */
    public void setIsDoubleEndedCard(boolean isDoubleEndedCard) {
        this.isDoubleEndedCard = isDoubleEndedCard;
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        onSwipeOutListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            swipeOutReported = false;
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float distance = event.getX() - downX;
        boolean forward = distance < -SWIPE_DISTANCE;
        boolean back = distance > SWIPE_DISTANCE;
        int last = getAdapter() == null ? 0 : getAdapter().getCount() - 1;
        if (forward && (allowedSwipeDirection == SwipeDirection.LEFT || getCurrentItem() == last)) {
            if (onSwipeOutListener != null && !swipeOutReported && (isDoubleEndedCard || getCurrentItem() == last)) {
                swipeOutReported = true;
                onSwipeOutListener.onSwipeOutAtEnd();
            }
            return allowedSwipeDirection != SwipeDirection.LEFT;
        }
        if (back && getCurrentItem() == 0 && onSwipeOutListener != null && !swipeOutReported) {
            swipeOutReported = true;
            onSwipeOutListener.onSwipeOutAtStart();
        }
        return true;
    }
}
