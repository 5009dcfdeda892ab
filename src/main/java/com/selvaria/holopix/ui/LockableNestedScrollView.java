/*
 * Wraps a NestedScrollView so that touch-driven scrolling can be switched on and off, and passes
 * every scroll position change on to an optional listener. Both touch overrides read the same
 * isScrollable flag. That flag starts false, so touch scrolling stays off until
 * setScrollable(true) is called.
 */
package com.selvaria.holopix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * An extension of {@link NestedScrollView} whose touch scrolling can be disabled.
 */
public class LockableNestedScrollView extends NestedScrollView {
    /**
     * Defaults to false and is read by both touch handlers on every event.
     */
    private boolean isScrollable;
    private ScrollViewListener scrollViewListener;

    public LockableNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public LockableNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * @return whether scrolling is enabled on the view.
     */
    public boolean isScrollable() {
        return isScrollable;
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; with none set, only the superclass handling runs.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touch events with the child views instead of starting a
        // drag.
        return isScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked, the event is reported as not consumed.
        return isScrollable && super.onTouchEvent(ev);
    }

    public interface ScrollViewListener {
        void onScrollChanged(LockableNestedScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
