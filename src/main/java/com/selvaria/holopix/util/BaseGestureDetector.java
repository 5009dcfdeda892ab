/*
 * Classifies a single touch sequence from the positions and times of its ACTION_DOWN and
 * ACTION_UP, and reports swipes and long presses to an OnGestureConfirmedCallback. ACTION_DOWN
 * stores the start point and time that ACTION_UP reads, so events must reach one instance in
 * order. The swipe distance depends on the orientation given to the constructor or to
 * setOrientation. handleTapAfterDelay waits for the double-tap window, then picks single or double
 * tap on the activity's UI thread. performHapticFeedback plays a long-press vibration on the
 * focused view or on the window's root view.
 */
package com.selvaria.holopix.util;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.selvaria.holopix.BaseActivity;

/**
 * Detects swipes and long presses from raw touch events and reports them through
 * {@link OnGestureConfirmedCallback}.
 */
public class BaseGestureDetector {

  private final static int SWIPE_THRESHOLD_LANDSCAPE = 300;
  private final static int SWIPE_THRESHOLD_PORTRAIT = 200;
  /**
   * Cross-axis movement must stay below this for a swipe; any non-swipe release that moved this
   * far on either axis is ignored entirely.
   */
  private final static int TRANSLATION_DISTANCE_IGNORE_LIMIT = 200;
  /**
   * A release later than this after the down, having moved less than 200 on both axes, is reported
   * as a long press.
   */
  private final static int LONG_PRESS_WINDOW_IN_MS = 500;
  /**
   * Used as a time window in milliseconds and also, in handleTapAfterDelay, as a limit on
   * movement.
   */
  private final static int DOUBLE_TAP_WINDOW_IN_MS = 200;

  /**
   * 200 in portrait and 300 in any other orientation; this is the main-axis travel a swipe must
   * exceed.
   */
  private int mSwipeDetectionThreshold;

  /**
   * Position of the latest ACTION_DOWN; ACTION_UP measures its deltas from here.
   */
  private float mInitialX, mInitialY;
  private long mLastActionDownTime;
  private long mLastActionUpTime;
  private boolean mDoubleTapInterceptorActive = false;

  private final BaseActivity mActivity;
  private final OnGestureConfirmedCallback mOnGestureConfirmedCallback;

  public BaseGestureDetector(
      @NonNull BaseActivity activity,
      @NonNull OnGestureConfirmedCallback onGestureConfirmedCallback,
      int orientation
      ) {
        mActivity = activity;
        mOnGestureConfirmedCallback = onGestureConfirmedCallback;
        setOrientation(orientation);
  }

  public void setOrientation(int orientation) {
    if (orientation == ORIENTATION_PORTRAIT) {
      mSwipeDetectionThreshold = SWIPE_THRESHOLD_PORTRAIT;
    } else {
      mSwipeDetectionThreshold = SWIPE_THRESHOLD_LANDSCAPE;
    }
  }

  public boolean dispatchTouchEvent(MotionEvent ev) {

    SwipeDirection swipeDirection;

    float currentX, currentY, deltaX, deltaY, maxDelta;
    int action = ev.getActionMasked();
    // Wall-clock time rather than ev.getEventTime(), so the stored down and up times and the later
    // check in handleTapAfterDelay all use the same clock.
    long currentEventTime = System.currentTimeMillis();

    switch (action) {

      default:
        break;

      case ACTION_DOWN:

        mInitialX = ev.getX();
        mInitialY = ev.getY();
        mLastActionDownTime = currentEventTime;

        break;

      case ACTION_UP:

        currentX = ev.getX();
        currentY = ev.getY();
        swipeDirection = null;
        mLastActionUpTime = currentEventTime;
        deltaX = Math.abs(currentX - mInitialX);
        deltaY = Math.abs(currentY - mInitialY);
        maxDelta = Math.max(deltaX, deltaY);

        // Example in portrait: down at (100,500), up at (400,560) gives deltaX 300 > 200 and
        // deltaY 60 < 200, so LEFT_TO_RIGHT. A move of (250,250) matches neither branch because
        // the cross-axis 250 is not below 200. Horizontal is tested first.
        if (deltaX > mSwipeDetectionThreshold && deltaY < TRANSLATION_DISTANCE_IGNORE_LIMIT) {
          swipeDirection =
              mInitialX < currentX ? SwipeDirection.LEFT_TO_RIGHT : SwipeDirection.RIGHT_TO_LEFT;
        } else if (deltaY > mSwipeDetectionThreshold
            && deltaX < TRANSLATION_DISTANCE_IGNORE_LIMIT) {
          // Screen y grows downward, so a larger y at release means UP_TO_DOWN.
          swipeDirection =
              mInitialY < currentY ? SwipeDirection.UP_TO_DOWN : SwipeDirection.DOWN_TO_UP;
        }

        boolean isSwipeEvent = swipeDirection != null;

        // Check for swipe
        if (isSwipeEvent) {
          mOnGestureConfirmedCallback.onSwipe(ev, swipeDirection);
          return true;

          // Ignore movements too large to be a press.
        } else if (maxDelta >= TRANSLATION_DISTANCE_IGNORE_LIMIT) {
          // Returning false leaves the event unconsumed, so views below still receive it.
          return false;

          // Check for long press
        } else if (mLastActionDownTime + LONG_PRESS_WINDOW_IN_MS < currentEventTime) {
          // Example: down at t=1000 and up at t=1600 with little movement gives 1500 < 1600, so a
          // long press; an up at t=1400 falls through uncategorized. Unlike a swipe, the event is
          // still not consumed.
          mOnGestureConfirmedCallback.onLongPress(ev);
          return false;
        }

        // Uncategorized gesture, fall through with 'false' return.
        break;
    }

    // ACTION_DOWN and every other action return false here, so only a swipe consumes an event.
    return false;
  }

  /**
   * Sleeps on the calling thread for the double-tap window, so calling it from the UI thread would
   * stall the UI that long; the decision itself is posted back to the UI thread.
   */
  private void handleTapAfterDelay(MotionEvent finalEv, float finalDeltaX,
      float finalDeltaY) {
    try {
      // An interrupt ends the wait early, and the decision is still made.
      Thread.sleep(DOUBLE_TAP_WINDOW_IN_MS);

    } catch (InterruptedException e) {

    }

    mActivity.runOnUiThread(() -> {

      long currentActionUpTime = System.currentTimeMillis();

      // Single tap when no up was recorded in the last 200 ms. Example: last up at 1000 and the
      // check at 1250 gives 1200 < 1250. Otherwise it counts as a double tap only if the movement
      // stayed under 200.
      if (mLastActionUpTime + DOUBLE_TAP_WINDOW_IN_MS < currentActionUpTime) {
        mOnGestureConfirmedCallback.onSingleTap(finalEv);
      } else {

        if (DOUBLE_TAP_WINDOW_IN_MS > (Math.max(finalDeltaX, finalDeltaY))) {
          mOnGestureConfirmedCallback.onDoubleTap(finalEv);
        }
      }

      // Stores the time this check ran, not the real release time, so the next check measures from
      // here.
      mLastActionUpTime = currentActionUpTime;
      mDoubleTapInterceptorActive = false;
    });
  }

  public void performHapticFeedback() {
    View v = mActivity.getCurrentFocus();
    if (v == null) {
      // When nothing has focus, the decor view's root serves as the view that plays the feedback.
      v = mActivity.getWindow().getDecorView().getRootView();
    }
    if (v != null) {
      v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }
  }

  public enum SwipeDirection {
    LEFT_TO_RIGHT, RIGHT_TO_LEFT, DOWN_TO_UP, UP_TO_DOWN,
  }

  public interface OnGestureConfirmedCallback {
    void onSingleTap(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onLongPress(MotionEvent event);

    void onSwipe(MotionEvent ev, SwipeDirection swipeDirection);
  }
}
