/*
 * Reports a press-and-hold on the layout: touch-down calls onTouchHold, and lifting or cancelling
 * calls onTouchHoldRelease. A lift within 500 ms of the touch-down is also handled as a click.
 */
package com.selvaria.holopix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TouchHoldConstraintLayout extends ConstraintLayout {

    public interface OnViewTouchHoldListener {
        void onTouchHold();

        void onTouchHoldRelease();
    }

    /**
     * Zero until the first touch-down; the click check uses this to skip a lift that has no
     * recorded press.
     */
    private long mTouchDownTime;
    private OnViewTouchHoldListener mTouchHoldListener;

    public TouchHoldConstraintLayout(Context context) {
        super(context);
    }

    public TouchHoldConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchHoldConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchHoldListener(OnViewTouchHoldListener touchHoldListener) {
        mTouchHoldListener = touchHoldListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownTime = System.currentTimeMillis();

                if(mTouchHoldListener != null){
                    mTouchHoldListener.onTouchHold();
                }
                break;
            case MotionEvent.ACTION_UP:
                long now = System.currentTimeMillis();

                // Tap check: a down at 1000 ms and an up at 1300 ms give 300, which is under 500,
                // so a click fires; an up at 1600 ms gives 600, and only the release is reported.
                if (mTouchDownTime != 0 && (now-mTouchDownTime) < 500) {
                    performClick();
                }

                if(mTouchHoldListener != null){
                    mTouchHoldListener.onTouchHoldRelease();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if(mTouchHoldListener != null){
                    mTouchHoldListener.onTouchHoldRelease();
                }
                break;
        }
        // Every event is consumed so the layout keeps getting the rest of the gesture after the
        // down.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

}
