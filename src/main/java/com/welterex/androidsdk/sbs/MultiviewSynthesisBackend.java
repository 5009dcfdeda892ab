/*
 * Declares the disparity, viewpoint and view-synthesis operations that the synthesizer and
 * disparity processors call through a single backend object.
 */
package com.welterex.androidsdk.sbs;

import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;

interface MultiviewSynthesisBackend {

	float[] getDisparityMinMax(MultiviewImage image);
	/**
	 * Writes into the caller's array, whose length sets how many viewpoints are produced.
	 */
	void getEvenlySpacedViewpointPatternFixedFov(float[] outViewpoints);
	void nativePopulateMonoDisparityInfo(MultiviewImage image);
	void populateDisparityInfo(MultiviewImage image, boolean vertical);
	MultiviewImage synthesizeViews(MultiviewImage image, float[] viewpoints, float preconvergence,
			boolean verticalSynthesizer);
	Bitmap toTiledBitmap(MultiviewImage image);

}
