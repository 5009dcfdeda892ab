/*
 * Turns touches on a view into vertical swipe and tap callbacks through a GestureDetector;
 * subclasses override onSwipeUp, onSwipeDown and onClick, which do nothing by default.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private WeakReference<View> mView;

    public OnSwipeTouchListener (Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void onSwipeUp() {}

    public void onSwipeDown() {}

    public void onClick(View v) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Held weakly so the tap callback can receive the touched view without the listener
        // keeping that view alive.
        mView = new WeakReference<>(v);
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event makes onTouch return true, so the view keeps delivering the
            // rest of the gesture to the detector.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View v = mView.get();
            if (v != null)
                onClick(v);

            return super.onSingleTapConfirmed(e);
        }

        @Override

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                // Screen y grows downward, so a positive diffY is a swipe down. Example: moving
                // from y=500 to y=300 at 800 px/s gives diffY -200, past both 100 thresholds, so
                // onSwipeUp fires.
                float diffY = e2.getY() - e1.getY();
                if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

    }
}
