/*
 * Wraps GLSynthView's image setter so that, with animation on, the view fades out, gets the new
 * multiview image when the fade ends, and fades back in. With animation off the image is set
 * straight away. The animator is kept in a field so that detaching from the window can drop its
 * listener and cancel it.
 */
package com.selvaria.holopix.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;

import com.welterex.androidsdk.photoformat.MultiviewImage;

import org.jetbrains.annotations.NotNull;

/**
 * Extends GLSynthView and adds animation on view changes
 */
public class SlideShowGlViewSynth extends GLSynthView {

    /**
     * Off by default, so images are replaced at once until setAnimate(true) is called.
     */
    private boolean mAnimate = false;

    private ViewPropertyAnimator mViewPropertyAnimator;

    public SlideShowGlViewSynth(Context context) {
        super(context);
    }

    public SlideShowGlViewSynth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShowGlViewSynth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlideShowGlViewSynth(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setMultiviewImage(@NotNull MultiviewImage multiviewImage, boolean censored) {
        // Each call starts a fresh fade-out from the current alpha, and the new image is passed on
        // only once that fade ends.
        if(mAnimate) {
            long animationTime = getResources().getInteger(android.R.integer.config_longAnimTime);
            mViewPropertyAnimator = this.animate().alpha(0f).setDuration(animationTime).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                // View.animate() hands back the view's one animator, so the listener is cleared
                // before the fade-in below; otherwise the end of the fade-in would land here again
                // and loop.
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The superclass setter is called rather than this override, which would start
                    // yet another fade.
                    SlideShowGlViewSynth.super.setMultiviewImage(multiviewImage, censored);

                    // Clear the listeners
                    mViewPropertyAnimator.setListener(null);

                    // Fade back in
                    SlideShowGlViewSynth.this.animate().alpha(1f).setDuration(animationTime);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        } else {
            super.setMultiviewImage(multiviewImage, censored);
        }
    }

    public void setAnimate(boolean animate) {
        mAnimate = animate;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clean up animation objects
        if(mViewPropertyAnimator != null) {
            // The listener goes before cancel(), because cancelling also ends the animation, which
            // would otherwise still swap the image into a detached view.
            mViewPropertyAnimator.setListener(null);
            mViewPropertyAnimator.cancel();
            mViewPropertyAnimator = null;
        }
    }

}
