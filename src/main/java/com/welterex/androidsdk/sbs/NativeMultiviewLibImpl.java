/*
 * Binds the backend interface to native methods in the androidsdk-sbs library. The static block
 * loads that library once, on first class initialization; if it cannot be found, initialization
 * fails with UnsatisfiedLinkError.
 */
package com.welterex.androidsdk.sbs;

import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;

class NativeMultiviewLibImpl implements MultiviewSynthesisBackend {

	static {
		System.loadLibrary("androidsdk-sbs");
	}

	public native float[] getDisparityMinMax(MultiviewImage image);
	public native void getEvenlySpacedViewpointPatternFixedFov(float[] outViewpoints);
	public native void nativePopulateMonoDisparityInfo(MultiviewImage image);
	public native void populateDisparityInfo(MultiviewImage image, boolean vertical);
	public native MultiviewImage synthesizeViews(MultiviewImage image, float[] viewpoints,
			float preconvergence, boolean verticalSynthesizer);
	public native Bitmap toTiledBitmap(MultiviewImage image);

}
