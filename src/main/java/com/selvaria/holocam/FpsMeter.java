package com.selvaria.holocam;

import java.util.LinkedList;

/**
 * Estimates frame rate from the timestamps of recent frames.
 */
class FpsMeter {
	private final LinkedList<Long> mTimestamps = new LinkedList<>();
	private static final int SLIDING_WINDOW_SIZE = 20;
	private final Object mTimestampLock = new Object();


	void logFrame() {
		synchronized (mTimestampLock) {
			// Trims to 20 before adding, so the list holds at most 21 timestamps. 21 frames over
			// 0.7 s gives 30 fps.
			while (mTimestamps.size() > SLIDING_WINDOW_SIZE) {
				mTimestamps.remove();
			}
			mTimestamps.add(System.currentTimeMillis());
		}
	}

	float getFps() {
		float elapsedSeconds;
		float fps;
		synchronized (mTimestampLock) {
			// With one timestamp the elapsed time is 0, so the float result is infinite.
			if (mTimestamps.size() == 0) {
				return 0f;
			}
			elapsedSeconds =
				(mTimestamps.getLast() - mTimestamps.getFirst())
					/ 1000.0f;
			fps = mTimestamps.size() / elapsedSeconds;
		}
		return fps;
	}
}
