/*
 * Adds a settings key that stores a 3x3 matrix by delegating to a float-array key of the same
 * name, so encoding gives a bracketed, comma-separated list of nine floats.
 */
package com.selbelor.stereolib.Shared.Impl;

import android.renderscript.Matrix3f;

import com.selbelor.stereolib.Shared.ICameraSettings;

/**
 * Collection of Keys used to retreive values stored in a ICameraSettings object.
 */
public class MatrixKeys {

	// Prevent instantation
	private MatrixKeys() {

	}

	public static class KeyMatrix3f extends ICameraSettings.Key<Matrix3f> {

		private final ICameraSettings.KeyFloatArray mFloatArrayKey;

		public KeyMatrix3f(String key) {
			super(key);
			mFloatArrayKey = new ICameraSettings.KeyFloatArray(key);
		}

		@Override
		public String encode(Matrix3f val) {
			return mFloatArrayKey.encode(val.getArray());
		}

		@Override
		public Matrix3f decode(String val) {
			if (val == null) {
				return new Matrix3f();
			}
			float [] arr = mFloatArrayKey.decode(val);
			// A wrong count, such as eight values, gives a default Matrix3f instead of throwing.
			if (arr == null || arr.length != 3*3) {
				return new Matrix3f();
			}
			return new Matrix3f(arr);
		}
	}
}
