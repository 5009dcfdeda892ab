/*
 * Fills per-view disparity maps for a two-view image, either through the native stereo routine
 * alone or through a neural estimator that is created on a background thread. On the neural path,
 * both albedos are downsampled and oriented for the estimator, and its output is turned back and
 * stored on the views. The image then goes to the native backend for its remaining disparity info.
 */
package com.welterex.androidsdk.sbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Pair;

import com.selvaria.libdisparity.StereoDisparityEstimator;
import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.lang.ref.WeakReference;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * Implementation for NN-derived stereo disparity map.
 */
public class StereoDisparityProcessorImpl implements DisparityProcessor {
	private CompletableFuture<Void> nnInitFuture;

	private StereoDisparityEstimator estimator;
	private MultiviewSynthesisBackend nativeLib;
	/**
	 * Held weakly, so the estimator stays null if the context has been collected before creation
	 * runs.
	 */
	private WeakReference<Context> contextRef;

	StereoDisparityProcessorImpl(Context context, MultiviewSynthesisBackend nativeLib) {
		this.nativeLib = nativeLib;
		this.contextRef = new WeakReference<>(context);
	}

	private void createEstimator() {
		Context context = contextRef.get();
		if (context != null) {
			estimator = new StereoDisparityEstimator(context);
		}
	}

	@Override
	public void initializeStereoDisparityNN() {
		// Each call starts a new creation task on the default async executor and replaces the
		// earlier future.
		nnInitFuture = CompletableFuture.runAsync(this::createEstimator);
	}

	@Override
	public MultiviewImage populateDisparityMap(
			MultiviewImage image, boolean useNeuralDisparity,
			boolean requiresDisparityMapSourceEstimate) {

		// Requires at least two views: the first is used as left, the second as right.
		ViewPoint leftView = image.getViewPoints().get(0);
		ViewPoint rightView = image.getViewPoints().get(1);

		// check before rotating
		BitmapSizeChecker.assertSameSize(
				image.getViewPoints().get(0).getAlbedo(),
				image.getViewPoints().get(1).getAlbedo());

		// Without neural disparity, only the native routine runs, with its flag false, and the
		// source is marked LEIA_STEREO.
		if (!useNeuralDisparity) {
			image.setDisparitySource(DisparitySource.LEIA_STEREO);
			nativeLib.populateDisparityInfo(image, false);
			return image;
		}
		// With neural disparity but no map estimate needed, this block is skipped and only the
		// native pass runs.
		if (requiresDisparityMapSourceEstimate) {
			Bitmap leftBitmap = leftView.getAlbedo();
			Bitmap rightBitmap = rightView.getAlbedo();

			int Npixels = 960*240;

			int w = leftBitmap.getWidth();
			int h = leftBitmap.getHeight();
			// Keeps the aspect ratio while bringing the area to about 230400 pixels. A 1920x1080
			// view gives N = sqrt(230400/2073600) = 1/3, so 640x360; smaller views are scaled up.
			float N = (float) Math.sqrt(Npixels/((float)w*(float)h));
			Bitmap scaledLeftImage = Bitmap.createScaledBitmap(leftBitmap, (int) (N*w),(int) (N*h), true);
			Bitmap scaledRightImage = Bitmap.createScaledBitmap(rightBitmap, scaledLeftImage.getWidth(),
					scaledLeftImage.getHeight(), true);

			Pair<Bitmap, Bitmap> result;
			DisparityOrientation orientation = DisparityOrientation.getDisparityOrientationForImage(image);

			// Starts creation if no caller did, then blocks until it ends; interruption or a
			// creation failure is rethrown as RuntimeException.
			if (nnInitFuture == null) {
				initializeStereoDisparityNN();
			}
			try {
				nnInitFuture.get();
			} catch (InterruptedException | ExecutionException e) {
				throw new RuntimeException(e);
			}

			if (estimator == null) {
				throw new IllegalStateException("Stereo Disparity Estimator not initialized");
			} else {
				// Ordinal 2 swaps the inputs and swaps the outputs back. Ordinals 1 and 3 rotate
				// the inputs, with 3 also swapping them, then undo the rotation and swap on the
				// outputs, so results return in left, right order.
				switch (orientation.ordinal()) {
					case 0:
						result = estimator.estimateDisparity(scaledLeftImage,scaledRightImage);
						break;
					case 2:
						result = estimator.estimateDisparity(scaledRightImage,scaledLeftImage);
						Bitmap temp = result.first;
						result = new Pair(result.second, temp);
						break;
					case 1:
						result = estimator.estimateDisparity(rotateBitmap(scaledLeftImage, orientation.rotationAngle),
								rotateBitmap(scaledRightImage, orientation.rotationAngle));
						result = new Pair<>(rotateBitmap(result.first, -orientation.rotationAngle),
								rotateBitmap(result.second,-orientation.rotationAngle));
						break;
					case 3:
						result = estimator.estimateDisparity(rotateBitmap(scaledRightImage, -orientation.rotationAngle),
								rotateBitmap(scaledLeftImage, -orientation.rotationAngle));
						result = new Pair(rotateBitmap(result.second, orientation.rotationAngle),
								rotateBitmap(result.first,orientation.rotationAngle));
						break;
					default:
						result = estimator.estimateDisparity(scaledLeftImage, scaledRightImage);
				}
			}

			final Bitmap left;
			final Bitmap right;
			// Maps of another size are rescaled to the downsampled size; otherwise they are copied
			// into new mutable ARGB_8888 bitmaps. Either way, stored maps have the downsampled
			// size, not the albedo size.
			if (result.first.getHeight() != scaledLeftImage.getHeight() ||
					result.first.getWidth() != scaledLeftImage.getWidth()) {
				left = Bitmap.createScaledBitmap(result.first, scaledLeftImage.getWidth(),
						scaledLeftImage.getHeight(), true);
				right = Bitmap.createScaledBitmap(result.second, scaledLeftImage.getWidth(),
						scaledLeftImage.getHeight(), true);
			} else {
				left = result.first.copy(Bitmap.Config.ARGB_8888, true);
				right = result.second.copy(Bitmap.Config.ARGB_8888, true);
			}
			BitmapSizeChecker.assertSameSize(scaledLeftImage, left);
			BitmapSizeChecker.assertSameSize(scaledRightImage, right);

			if (left.isRecycled() || right.isRecycled()) {
				throw new IllegalStateException("bitmaps recycled");
			}

			leftView.setDisparity(left);
			rightView.setDisparity(right);
			image.setDisparitySource(DisparitySource.NEURAL_STEREO);

		}
		// Runs with the flag true after any new maps are stored.
		nativeLib.populateDisparityInfo(image, true);
		return image;
	}

	/**
	 * Filtering is applied, and createBitmap sizes the result to the rotated bounds.
	 */
	private static Bitmap rotateBitmap(Bitmap bmp, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
				matrix, true);
	}
}
