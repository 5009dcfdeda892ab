package com.selvaria.holopix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shimmer view overlay for placeholders
 */
public class ShimmerLayout extends FrameLayout {

    /**
     * Null after nullifyShimmer(); every public method below then does nothing.
     */
    private Shimmer shimmer;

    public ShimmerLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShimmerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addShimmerView();
    }

    /**
     * Add a shimmer view overlay to the top of this layout
     */
    private void addShimmerView() {
        Shimmer shimmer = new Shimmer(getContext());
        addView(shimmer);
        this.shimmer = shimmer;
    }

    /**
     * Start the shimmer overlay animation
     */
    public void startShimmer() {
        if(null == shimmer) {
            return;
        }
        // The shimmer is added in the constructor, so children inflated later sit above it. Moving
        // it to the end draws it on top, and also changes which child onMeasure reads at index 0.
        bringChildToFront(shimmer);
        // Runs on a later message-loop turn. The re-check covers nullifyShimmer() being called
        // before then; stopShimmer() removes it if it has not run yet (a cached image loads at once).
        post(runShimmer);
    }

    private final Runnable runShimmer = () -> {
        if(null == shimmer) {
            return;
        }
        shimmer.runShimmer();
    };

    /**
     * Stop the shimmer overlay animation
     */
    public void stopShimmer() {
        removeCallbacks(runShimmer);
        if(null == shimmer) {
            return;
        }
        shimmer.stopShimmer();
    }

    /**
     * Stop the shimmer overlay animation, and null the reference
     */
    public void nullifyShimmer() {
        if(null != shimmer) {
            stopShimmer();
            shimmer = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View childView = getChildCount() > 0 ? getChildAt(0) : null;
        // Height follows the first child's measured height, or the spec size when there are no
        // children. Width is always the spec size, whatever its mode.
        int height = childView != null ? childView.getMeasuredHeight() : MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    public void setDirection(Shimmer.Direction direction) {
        if (null != shimmer) {
            shimmer.setDirection(direction);
        }
    }

    public void setAngle(Shimmer.Angle angle) {
        if (null != shimmer) {
            shimmer.setAngle(angle);
        }
    }

    public void setDuration(int duration) {
        if (null != shimmer) {
            shimmer.setDuration(duration);
        }
    }
}
