/*
 * Checks that two bitmaps share width and height, throwing IllegalArgumentException that reports
 * both sizes; the stereo disparity code uses it on view pairs and estimated maps.
 */
package com.welterex.androidsdk.sbs;

import android.graphics.Bitmap;

import java.util.Objects;

class BitmapSizeChecker {

	/**
	 * Throws NullPointerException when no backend is passed.
	 */
	BitmapSizeChecker(MultiviewSynthesisBackend nativeLib) {
		Objects.requireNonNull(nativeLib);
	}

	protected static void assertSameSize(Bitmap first, Bitmap second) {
		if (first.getWidth() != second.getWidth() || first.getHeight() != second.getHeight()) {
			throw new IllegalArgumentException("Input images do not have the same width and height:" +
					"("+first.getWidth()+", "+first.getHeight()+"), ("+second.getWidth()+", "+second.getHeight()+")");
		}
	}
}
