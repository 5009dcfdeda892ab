package com.selvaria.glviewsynth;

import android.util.Log;

import java.util.LinkedList;

class FPSMeter {
    private static final String TAG = "FPSMeter";

    private static final int SLIDING_WINDOW_SIZE = 20;
    private final Object mTimestampLock = new Object();
    private final LinkedList<Long> mTimestamps = new LinkedList<>();
    private int mLogSkipCount;

    FPSMeter() {
    }

    void logFrame() {
        synchronized (mTimestampLock) {
            // Trimming before the add leaves at most 21 timestamps, so the rate covers up to 20
            // frame gaps.
            while (mTimestamps.size() > SLIDING_WINDOW_SIZE) {
                mTimestamps.remove();
            }

            mTimestamps.add(System.currentTimeMillis());
        }
        // Log only every 60th frame.
        if (mLogSkipCount % 60 == 0) {
            // The counter starts at 0, so the first frame logs, then every 60th after it.
            Log.i(TAG, "GLViewSynth fps: " + getFps());
        }
        mLogSkipCount++;
    }

    float getFps() {
        synchronized (mTimestampLock) {
            if (mTimestamps.size() == 0) {
                return 0f;
            }
            // This is the span from the oldest to the newest timestamp, in seconds. For example,
            // 21 timestamps (20 gaps) over 1/3 s give 60.
            float elapsedSeconds = ((mTimestamps.getLast() - mTimestamps.getFirst())) / 1000.f;
            if (elapsedSeconds == 0f) {
                return 0f;
            }
            return (mTimestamps.size() - 1) / elapsedSeconds;
        }
    }
}
