package com.selvaria.android.lights;

import android.content.Context;

import com.welterex.androidsdk.display.BacklightEventListener;
import com.welterex.androidsdk.display.LeiaDisplayManager.BacklightMode;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the backlight in the mode the app asked for while its window has focus, and in 2D while
 * it hasn't; listeners hear of every change.
 */
class BacklightModeStateMachine {
    private final LeiaLightsManager mLeiaLightsManager;
    private final Set<BacklightEventListener> mListeners = new CopyOnWriteArraySet<>();
    private BacklightMode mRequestedMode = BacklightMode.MODE_2D;
    private BacklightMode mAppliedMode;
    private boolean mHasFocus = true;

    BacklightModeStateMachine(Context context, LeiaLightsManager leiaLightsManager) {
        mLeiaLightsManager = leiaLightsManager;
    }

    void registerBacklightEventListener(BacklightEventListener listener) {
        mListeners.add(listener);
    }

    void deregisterBacklightEventListener(BacklightEventListener listener) {
        mListeners.remove(listener);
    }

    void requestBacklightMode(BacklightMode backlightMode) {
        mRequestedMode = backlightMode;
        apply();
    }

    void onResume() {
        mAppliedMode = null;
        apply();
    }

    void onWindowFocusedChanged(boolean hasFocus) {
        mHasFocus = hasFocus;
        apply();
    }

    private void apply() {
        BacklightMode mode = mHasFocus ? mRequestedMode : BacklightMode.MODE_2D;
        if (mode == mAppliedMode) {
            return;
        }
        mAppliedMode = mode;
        mLeiaLightsManager.setBacklightMode(mode == BacklightMode.MODE_3D
                ? LeiaLightsManager.BacklightMode.MODE_3D : LeiaLightsManager.BacklightMode.MODE_2D);
        for (BacklightEventListener listener : mListeners) {
            listener.onBacklightModeChanged(mode);
        }
    }
}
