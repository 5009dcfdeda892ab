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
			// Trims to 20 before adding, so the list holds at most 21 timestamps. 21 timestamps over
			// 0.7 s give 20 intervals, about 28.6 fps.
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
			// Fewer than two timestamps give no interval to measure.
			if (mTimestamps.size() < 2) {
				return 0f;
			}
			elapsedSeconds =
				(mTimestamps.getLast() - mTimestamps.getFirst())
					/ 1000.0f;
			fps = (mTimestamps.size() - 1) / elapsedSeconds;
		}
		return fps;
	}
}
