package com.selvaria.holopix.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * An extension of the {@link LinearLayoutManager} but with a {@link LockableLinearLayoutManager#mIsScrollEnabled}
 * flag so that scroll can optionally be disabled on the view.
 */
public class LockableLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts false, so vertical scrolling stays off until setScrollEnabled(true) is called.
     */
    private boolean mIsScrollEnabled;

    public LockableLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean isScrollable) {
        mIsScrollEnabled = isScrollable;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, so a horizontal layout reports false whatever the flag says.
        return mIsScrollEnabled && super.canScrollVertically();
    }
}
