// Stand-in for EasyFlipView (com.wajahatkarim3.easyflipview is not served): a card with two
// children, the back side first and the front side second, that shows one side at a time and
// turns to the other (without the animation) when flipped.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Touches do not flip it here and the listener hears the new side at once; EasyFlipView by default
 * flips on touch and reports when its animation ends.
 */
public class EasyFlipView extends FrameLayout {

    public enum FlipState {
        FRONT_SIDE, BACK_SIDE
    }

    public interface OnFlipListener {
        void onViewFlipped(EasyFlipView flipView, FlipState newCurrentSide);
    }

    private FlipState flipState = FlipState.FRONT_SIDE;
    private boolean flipEnabled = true;
    private OnFlipListener onFlipListener;

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    private void showSide() {
        if (getChildCount() == 2) {
            getChildAt(0).setVisibility(flipState == FlipState.BACK_SIDE ? View.VISIBLE : View.GONE);
            getChildAt(1).setVisibility(flipState == FlipState.FRONT_SIDE ? View.VISIBLE : View.GONE);
        }
    }

    public void flipTheView() {
        if (!flipEnabled || getChildCount() < 2) {
            return;
        }
        flipState = flipState == FlipState.FRONT_SIDE ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
        showSide();
        if (onFlipListener != null) {
            onFlipListener.onViewFlipped(this, flipState);
        }
    }

    public boolean isFlipEnabled() {
        return flipEnabled;
    }

    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    public boolean isFrontSide() {
        return flipState == FlipState.FRONT_SIDE;
    }

    public boolean isBackSide() {
        return flipState == FlipState.BACK_SIDE;
    }

    public OnFlipListener getOnFlipListener() {
        return onFlipListener;
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }
}
