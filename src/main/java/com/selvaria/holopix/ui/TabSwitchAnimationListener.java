/*
 * Turns an Animator's start and end events into show or hide callbacks, chosen by the animation
 * type fixed at construction.
 */
package com.selvaria.holopix.ui;

import android.animation.Animator;

public class TabSwitchAnimationListener implements Animator.AnimatorListener {

    public static final int ANIMATION_TYPE_DISPLAY = 2002;
    public static final int ANIMATION_TYPE_HIDE = 2001;

    private int animationType;
    private TabSwitchAnimationCallback mCallback;

    /**
     * The callback is called without a null check, so it must be non-null.
     */
    public TabSwitchAnimationListener(int animationType, TabSwitchAnimationCallback callback) {
        this.animationType = animationType;
        mCallback = callback;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Any type other than ANIMATION_TYPE_DISPLAY takes the hide path, not just
        // ANIMATION_TYPE_HIDE.
        if (animationType == ANIMATION_TYPE_DISPLAY) {
            mCallback.onShowTabSwitchAnimationStart();
        } else {
            mCallback.onHideTabSwitchAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (animationType == ANIMATION_TYPE_DISPLAY) {
            mCallback.onShowTabSwitchAnimationEnd();
        } else {
            mCallback.onHideTabSwitchAnimationEnd();
        }
    }

    /**
     * A cancel sends no callback of its own; for Animator, onAnimationEnd still follows a cancel.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
       //No implementation
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        //No implementation
    }

    public interface TabSwitchAnimationCallback {
        void onShowTabSwitchAnimationStart();
        void onShowTabSwitchAnimationEnd();
        void onHideTabSwitchAnimationStart();
        void onHideTabSwitchAnimationEnd();
    }
}
