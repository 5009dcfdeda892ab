/*
 * Draws a diagonal light band as its background and slides it across the view while fading it out,
 * restarting each time a pass finishes. runShimmer picks a vertical or a horizontal pass from the
 * measured size. Both builders share one cached ViewPropertyAnimator, whose end action resets the
 * view and calls runShimmer again. stopShimmer and detaching cancel and clear that animator. The
 * view stays invisible and transparent until runShimmer is first called.
 */
package com.selvaria.holopix.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Shimmer extends View {
    public enum Direction { START_END, END_START }
    public enum Angle { TOP_LEFT_BOTTOM_RIGHT, TOP_RIGHT_BOTTOM_LEFT }

    public Shimmer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Shimmer(Context context) {
        this(context, null);
    }

    /**
     * Cancelling on detach stops the looping end action from starting new passes after the view
     * leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Does nothing while no animator exists, so the visibility changes made by stopShimmer and the
     * builders do not loop back into runShimmer.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (mAnimator != null) {
            switch (visibility) {
                case View.GONE:
                case View.INVISIBLE:
                    mAnimator.cancel();
                    break;
                case View.VISIBLE:
                    runShimmer();
                    break;
            }
        }
    }

    private void init() {
        // Hidden and fully transparent until the first runShimmer.
        setVisibility(View.INVISIBLE);
        setAlpha(0.0f);
        invalidateDrawable();
    }

    private void invalidateDrawable() {
        setBackground(createShimmerDrawable(mAngle));
    }

    /**
     * The gradient has a lighter middle color between two transparent ends; the angle only picks
     * which diagonal the gradient runs along.
     */
    private GradientDrawable createShimmerDrawable(Angle angle) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{Color.parseColor("#00000000"), Color.parseColor("#40FFFFFF"), Color.parseColor("#00000000")});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        switch (angle) {
            case TOP_LEFT_BOTTOM_RIGHT:
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TR_BL);
                break;
            default:
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        }
        return gradientDrawable;
    }

    /**
     * Changes the angle of the shimmer effect.
     *
     * @param angle The angle in which the shimmer will be animated.
     */
    public void setAngle(Angle angle) {
        // Rebuilds the background at once, unlike direction and duration, which take effect only
        // when the next animator is built.
        mAngle = angle;
        invalidateDrawable();
    }

    /**
     * Changes the direction of the shimmer effect.
     *
     * @param direction The direction in which the shimmer will be animated.
     */
    public void setDirection(Direction direction) {
        // Read only when a new animator is built, so a running pass keeps its old direction until
        // it ends.
        mDirection = direction;
    }

    /**
     * Changes the duration of the shimmer animation effect (in milliseconds).
     *
     * @param duration The duration of the animation.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Stops a running shimmer first so that a fresh animator is built. A view taller than it is
     * wide moves vertically; any other view, including an unmeasured 0 by 0 one that only fades,
     * moves horizontally.
     */
    public void runShimmer() {
        if (mAnimationStarted) stopShimmer();

        ViewPropertyAnimator animator = null;

        if (getMeasuredHeight() > getMeasuredWidth()) {
            animator = getAnimatorVertical();
        } else {
            animator = getAnimatorHorizontal();
        }

        animator.start();

        mAnimationStarted = true;
    }

    /**
     * mAnimator is cleared before the view goes GONE, so onVisibilityChanged finds no animator and
     * neither cancels nor restarts anything.
     */
    public void stopShimmer() {
        if (mAnimator != null) mAnimator.cancel();

        mAnimator = null;
        mAnimationStarted = false;

        setVisibility(View.GONE);
    }

    /**
     * Builds a vertical pass only when none is cached. With height 100 and START_END, the view
     * moves from translationY -200 to 100 while alpha falls from 1 to 0 over mDuration
     * milliseconds; END_START runs from 100 to -200.
     */
    private ViewPropertyAnimator getAnimatorVertical() {
        if (mAnimator == null) {
            setVisibility(View.VISIBLE);
            setAlpha(1);

            float translationYFrom, translationYTo;
            final float startTranslation;

            switch (mDirection) {
                case END_START: {
                    translationYTo = -getMeasuredHeight() * 2;
                    startTranslation = translationYFrom = getMeasuredHeight();
                    break;
                }

                case START_END: {
                    translationYTo = getMeasuredHeight();
                    startTranslation = translationYFrom = -getMeasuredHeight() * 2;
                    break;
                }

                default: {
                    startTranslation = translationYFrom = 0;
                    translationYTo = 0;
                }
            }

            setTranslationY(translationYFrom);

            mAnimator = animate()
                    .alpha(0.0f)
                    .translationY(translationYTo)
                    .setDuration(mDuration)
                    .withEndAction(() -> {
                        // The end action runs only when a pass completes, not when it is
                        // cancelled; it resets alpha and position and starts the next pass if the
                        // view is still attached.
                        if (isAttachedToWindow()) {
                            setAlpha(1.0f);
                            setTranslationY(startTranslation);
                            runShimmer();
                        } else {
                            mAnimator.cancel();
                        }
                    });
        }

        return mAnimator;
    }

    /**
     * Horizontal version of getAnimatorVertical, based on the measured width; with width 300 and
     * END_START the view moves from 300 to -600.
     */
    private ViewPropertyAnimator getAnimatorHorizontal() {
        if (mAnimator == null) {
            setVisibility(View.VISIBLE);
            setAlpha(1);

            final float startXValue;
            float endXValue;

            switch (mDirection) {
                case END_START: {
                    startXValue = getMeasuredWidth();
                    endXValue = -getMeasuredWidth() * 2;
                    break;
                }

                case START_END: {
                    startXValue = -getMeasuredWidth() * 2;
                    endXValue = getMeasuredWidth();
                    break;
                }

                default: {
                    endXValue = 0;
                    startXValue = 0;
                }
            }

            setTranslationX(startXValue);
            mAnimator = animate()
                    .alpha(0.0f)
                    .translationX(endXValue)
                    .setDuration(mDuration)
                    .withEndAction(() -> {
                        if (isAttachedToWindow()) {
                            setAlpha(1.0f);
                            setTranslationX(startXValue);
                            runShimmer();
                        } else {
                            mAnimator.cancel();
                        }
                    });
        }
        return mAnimator;
    }

    /**
     * True from runShimmer until stopShimmer; it tells runShimmer to discard the cached animator
     * before building a new one.
     */
    private boolean mAnimationStarted;
    private Direction mDirection = Direction.START_END;
    private int mDuration = 1000;
    private Angle mAngle = Angle.TOP_LEFT_BOTTOM_RIGHT;
    /**
     * Shared by both builders; while it is non-null the builders return it instead of building
     * another.
     */
    private ViewPropertyAnimator mAnimator;
}
