/*
 * Shows bitmaps from a Glide load in the quad view, optionally with a fade. Each bitmap is first
 * reported to any resource-load listener, then either shown at once or swapped in when a fade-out
 * ends, before fading back in. The last scale type set is remembered and reapplied with every new
 * bitmap, and detaching cancels a pending fade.
 */
package com.selvaria.holopix.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.welterex.androidsdk.core.ScaleType;

/**
 * Custom quad view that fades on updates
 * Can force a scale type
 */
public class SlideShowQuadView extends GlideQuadView {

    private boolean mAnimate = false;

    private ViewPropertyAnimator mViewPropertyAnimator;

    /**
     * Reapplied to every loaded bitmap and overwritten by each setScaleType call.
     */
    private ScaleType mScaleType = ScaleType.CROP_FILL;

    public SlideShowQuadView(Context context) {
        super(context);
    }

    public SlideShowQuadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShowQuadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty, so a load starting or being cleared changes nothing on this view.
     */
    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        // The listener hears of the bitmap at once, before any fade, so it runs ahead of the
        // bitmap showing on screen.
        if(mResourceLoadListener != null) {
            mResourceLoadListener.onResourceLoaded(bitmap);
        }

        if(mAnimate) {
            long animationTime = getResources().getInteger(android.R.integer.config_longAnimTime);
            mViewPropertyAnimator = this.animate().alpha(0f).setDuration(animationTime).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility, scale type and bitmap are set only once the view is fully
                    // transparent, so the swap itself is hidden.
                    setVisibility(VISIBLE);
                    setScaleType(mScaleType);
                    setQuadBitmap(bitmap);

                    // Clear the listeners
                    mViewPropertyAnimator.setListener(null);

                    // Fade back in
                    SlideShowQuadView.this.animate().alpha(1f).setDuration(animationTime);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            setVisibility(VISIBLE);
            setScaleType(mScaleType);
            setQuadBitmap(bitmap);
            // Alpha is set back to full because an earlier animated load may have left the view
            // transparent or mid-fade.
            setAlpha(1f);
        }
    }

    public void setAnimate(boolean animate) {
        mAnimate = animate;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clean up animation objects
        if(mViewPropertyAnimator != null) {
            // The listener is cleared first so that the cancel does not still swap in the bitmap.
            mViewPropertyAnimator.setListener(null);
            mViewPropertyAnimator.cancel();
            mViewPropertyAnimator = null;
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Stored so that later bitmaps keep this scale type instead of falling back to CROP_FILL.
        super.setScaleType(scaleType);

        mScaleType = scaleType;
    }
}
