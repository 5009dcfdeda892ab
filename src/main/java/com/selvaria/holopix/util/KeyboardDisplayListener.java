package com.selvaria.holopix.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * This class adds a listener that watches for a global view to change.  In our case, the (re-sized)
 * view returned by getRootView() will change if the soft-keyboard is displayed.
 *
 */
public class KeyboardDisplayListener {

    private final View mRootView;
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * Tracks the last reported state so each show or hide is reported once, even though layout
     * passes fire repeatedly.
     */
    private boolean keyboardShown;

    public KeyboardDisplayListener(View rootView) {
        mRootView = rootView;
    }

    /**
     * This method adds a global listener for layout changes in the un-resized root view.  Depending
     * on the change in local pixel dimensions, the method decides whether the keyboard is in the
     * process of being hidden or shown.  From here, we report back to the interface whether the
     * keyboard is in view.
     *
     * @param listener The interface our world cares about.
     */
    public void setKeyboardDisplayListener(final OnKeyboardDisplayedListener listener) {
        // A null listener registers nothing. Each call registers another global listener, and only
        // the latest one is kept for removal.
        if (listener == null) return;
        mListener = () -> {
            // This should be called whenever the layout has changed due to keyboard being displayed/hidden
            final var r = new Rect();
            // Subtract captions, status bars, etc.
            mRootView.getWindowVisibleDisplayFrame(r);

            // Get the view
            final var view = mRootView.getRootView();
            // Example: a root view 2000 px tall with a 1200 px visible frame gives 800, above the
            // 500 px quarter threshold, so the keyboard counts as shown.
            final var heightDiff = view.getHeight() - (r.bottom - r.top);
            if (heightDiff > view.getHeight() / 4) {
                if (!keyboardShown) {
                    listener.onKeyboardShown();
                    keyboardShown = true;
                }
            } else {
                if (keyboardShown) {
                    keyboardShown = false;
                    listener.onKeyboardHidden();
                }
            }
        };

        // This will add the callback to the root view's global layout listeners
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
    }

    /**
     * Always remember to remove this when the screen has stopped its work.
     */
    public void removeKeyboardDisplayListener() {
        // Safe to call before a listener was set. keyboardShown is not reset, so a new listener
        // starts from the last known state.
        if (null != mRootView && null != mListener) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
        }
    }

    /**
     * Different components of the interface like to know about each other comings and goings.
     * This is our interface that will hand off these notifications.
     */
    public interface OnKeyboardDisplayedListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
