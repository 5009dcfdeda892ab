package com.welterex.androidsdk.sbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.dof.DofProcessor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Synthesizes multiview images and estimates their disparity maps.
 */
public class MultiviewSynthesizer2 {

	/**
	 * Defaults to true and is passed to the stereo processor on every populateDisparityMaps call.
	 */
	private boolean usingNeuralDisparity = true;

	/**
	 * The context is held weakly, so this object does not keep it alive; applyDepthOfField returns
	 * null once it has been collected.
	 */
	@NonNull
	private final WeakReference<Context> contextRef;

	@Nullable
	private MonoDisparityProcessorImpl monoProcessor;
	@NonNull
	private DisparityProcessor disparityProcessor;
	@NonNull
	private final MultiviewSynthesisBackend synthesisBackend;
	@NonNull
	private final BitmapSizeChecker sizeChecker;

	/**
	 * Returns a new instance of {@link MultiviewSynthesizer2}.
	 *
	 * @param context the context passed to the stereo disparity processor.
	 */
	public static MultiviewSynthesizer2 createMultiviewSynthesizer(@NonNull Context context) {

		// One backend instance is shared by the stereo processor, the mono processor and the size
		// checker.
		MultiviewSynthesisBackend nativeLibImpl = new NativeMultiviewLibImpl();
		StereoDisparityProcessorImpl processor =
				new StereoDisparityProcessorImpl(context, nativeLibImpl);

		MonoDisparityProcessorImpl monoProcessor = new MonoDisparityProcessorImpl(nativeLibImpl);
		BitmapSizeChecker sizeChecker = new BitmapSizeChecker(nativeLibImpl);

		return new MultiviewSynthesizer2(
				context, nativeLibImpl, processor,
				monoProcessor, sizeChecker);
	}

	@VisibleForTesting
	MultiviewSynthesizer2(@NonNull Context context,
						  @NonNull MultiviewSynthesisBackend synthesisBackend,
						  @NonNull DisparityProcessor processor,
						  @Nullable MonoDisparityProcessorImpl monoProcessor,
						  @NonNull BitmapSizeChecker sizeChecker) {
		this.contextRef = new WeakReference<>(context);
		this.monoProcessor = monoProcessor;
		this.disparityProcessor = processor;
		this.synthesisBackend = synthesisBackend;
		this.sizeChecker = sizeChecker;
	}

	/**
	 * Applies depth of field to the albedo of every view when a positive depth of field
	 * multiplier is set. Returns null if the context is no longer available.
	 */
	public MultiviewImage applyDepthOfField(MultiviewImage sourceImage) {
		// Works on a copy. When the multiplier is null or not positive, the copy is returned
		// unchanged and no disparity is computed.
		MultiviewImage caiImage = new MultiviewImage(sourceImage);
		if (caiImage.getDepthOfFieldMultiplier() == null || caiImage.getDepthOfFieldMultiplier() <= 0) {
			return caiImage;
		}

		caiImage = populateDisparityMaps(caiImage);

		// The view list is cleared and refilled below, one output view per populated view, in the
		// same order.
		List<ViewPoint> populatedViews = new ArrayList<>(caiImage.getViewPoints());
		caiImage.getViewPoints().clear();

		float gain = caiImage.getGain();
		float convergence = caiImage.getConvergence();
		float dofMult = caiImage.getDepthOfFieldMultiplier();

		for (ViewPoint view : populatedViews) {
			Bitmap albedo = view.getAlbedo();
			if (dofMult > 0) {
				// The context is re-read for each view, so the method can return null partway
				// through the views.
				Context context = contextRef.get();
				if (context == null) {
					return null;
				}
				// A DofProcessor sized to this view's albedo is created and released per view. A
				// view without disparity keeps its albedo as is.
				DofProcessor dofProcessor = new DofProcessor(
						context, albedo.getWidth(), albedo.getHeight());

				Bitmap disp = view.getDisparity();
				if (disp != null) {
					albedo = dofProcessor.process(albedo, disp, gain, convergence, dofMult);
				}

				dofProcessor.release();
			}

			ViewPoint cAIViewPoint = new ViewPoint(view);
			cAIViewPoint.setAlbedo(albedo);

			caiImage.getViewPoints().add(cAIViewPoint);
		}
		// Clearing the multiplier makes a later call return the image at the early exit instead of
		// blurring it again.
		caiImage.setDepthOfFieldMultiplier(null);

		return caiImage;
	}

	/**
	 * Returns the minimum and maximum disparity of the reconverged image.
	 *
	 * @param image An active source image wrapper.
	 * @return Pair of minimum and maximum disparity.
	 */

	public Pair<Float, Float> getDisparityMinMax(@NonNull MultiviewImage image) {

		// The image is reconverged before the query. The backend returns min at index 0 and max at
		// index 1.
		MultiviewImage reconvergedImage = MultiviewImageUtil.reconvergeCAIImageAndDisparity(image);

		float[] values = synthesisBackend.getDisparityMinMax(reconvergedImage);
		return new Pair<>(values[0], values[1]);
	}

	public void initializeStereoDisparityNN() {
		disparityProcessor.initializeStereoDisparityNN();
	}

	public boolean isUsingNeuralDisparity() {
		return usingNeuralDisparity;
	}

	/**
	 * This function populates a preconverged multiview image object with needed disparities.
	 *
	 * @param image a valid multiview image object with 1 or 2 views.
	 * @return A valid multiview image object reconverged with updated disparity values.
	 */
	public MultiviewImage populateDisparityMaps(MultiviewImage image) {

		// Reconvergence happens first. Estimation runs only when a disparity map or
		// gain/convergence is still missing; otherwise the reconverged image is returned as is.
		MultiviewImage reconvergedImage = MultiviewImageUtil.reconvergeCAIImageAndDisparity(image);

		boolean requiresDisparityMapSourceEstimate =
				MultiviewImageUtil.requiresDisparityMapEstimate(reconvergedImage);

		if (requiresDisparityMapSourceEstimate
				|| MultiviewImageUtil.requiresGainConvergenceEstimate(reconvergedImage)) {
			// A single view goes to the mono processor when one was supplied. Everything else goes
			// to the stereo processor, which reads views 0 and 1.
			if (monoProcessor != null && MultiviewImageUtil.checkHasSingleView(reconvergedImage)) {
				reconvergedImage = monoProcessor.populateDisparityMap(reconvergedImage);
			} else {
				MultiviewImage finalImages = disparityProcessor.populateDisparityMap(reconvergedImage,
						usingNeuralDisparity, requiresDisparityMapSourceEstimate);

				// Gain and convergence already present on the input override whatever the stereo
				// processor produced.
				if (reconvergedImage.getConvergence() != null) {
					finalImages.setConvergence(reconvergedImage.getConvergence());
				}
				if (reconvergedImage.getGain() != null) {
					finalImages.setGain(reconvergedImage.getGain());
				}
				reconvergedImage = finalImages;
			}
		}

		return reconvergedImage;
	}

	/**
	 * @param isEnabled set true to use neural disparity.
	 * @return set mode to use neural disparity.
	 */
	public boolean setUsingNeuralDisparity(boolean isEnabled) {
		this.usingNeuralDisparity = isEnabled;
		return this.usingNeuralDisparity;
	}

	/**
	 * Synthesizes a CAI image wrapper to have 8 CAI views.
	 */
	public MultiviewImage synthesizeEightViews(@NonNull MultiviewImage caiImage) {
		return synthesizeViews(caiImage, 8);
	}

	/**
	 * Synthesizes a CAI image wrapper to have 4 CAI views.
	 */
	public MultiviewImage synthesizeFourViews(@NonNull MultiviewImage caiImage) {
		return synthesizeViews(caiImage, 4);
	}

	/**
	 * Synthesizes a multiview image wrapper to have the desired number of
	 * multiview views. Returns a reconverged CAI image.
	 *
	 * @param image source image wrapper
	 * @param desiredViews the number of desired output
	 * @return resulting opened image.
	 */
	public MultiviewImage synthesizeViews(@NonNull MultiviewImage image, int desiredViews, boolean... preserveSize) {
		// Fewer than 1 view is rejected. An image that already has at least desiredViews views is
		// returned untouched, without reconvergence.
		if (desiredViews < 1) {
			throw new IllegalArgumentException("Number of views cannot be less than 1.");
		}

		if (image.getViewPoints().size() >= desiredViews) {
			return image;
		}

		// The backend fills the array in place, and its length sets the output view count.
		// preserveSize defaults to true when omitted.
		float[] viewpointPattern = new float[desiredViews];
		synthesisBackend.getEvenlySpacedViewpointPatternFixedFov(viewpointPattern);
		if (preserveSize.length == 0) {
			return synthesizeViews(image, viewpointPattern, 0f, true);
		}

		return synthesizeViews(image, viewpointPattern, 0f, preserveSize[0]);
	}

	public Bitmap toOctBitmap(MultiviewImage caiImage) {
		MultiviewImage synthesizedImage = synthesizeEightViews(caiImage);
		// An input with more than 8 views is returned unchanged by synthesizeViews and therefore
		// throws here.
		if (synthesizedImage.getViewPoints().size() != 8) {
			throw new IllegalStateException();
		}
		return toTiledBitmap(synthesizedImage);
	}

	public Bitmap toQuadBitmap(MultiviewImage caiImage) {
		MultiviewImage synthesizedImage = synthesizeFourViews(caiImage);
		if (synthesizedImage.getViewPoints().size() != 4) {
			throw new IllegalStateException();
		}
		// Quad output must also match the source image's size.
		if (!MultiviewImageUtil.checkSizeMatch(synthesizedImage, caiImage)) {
			throw new IllegalStateException();
		}
		return toTiledBitmap(synthesizedImage);
	}

	/**
	 * Creates a tiling of all views in the CAI image and returns the tiles bitmap
	 */
	public Bitmap toTiledBitmap(MultiviewImage image) {
		List<ViewPoint> views = image.getViewPoints();
		// Every view must share the first view's albedo size. Bitmaps are converted to ARGB_8888
		// in place before native tiling.
		if (views.size() == 0) {
			throw new IllegalArgumentException("Number of views cannot be less than 1.");
		}
		int viewWidth = views.get(0).getAlbedo().getWidth();
		int viewHeight = views.get(0).getAlbedo().getHeight();
		for (ViewPoint view : views) {
			if (view.getAlbedo().getWidth() != viewWidth
					|| view.getAlbedo().getHeight() != viewHeight) {
				throw new IllegalArgumentException("Albedos must be of same resolution");
			}
		}

		MultiviewImageUtil.convertToARGB_8888(image);
		return synthesisBackend.toTiledBitmap(image);
	}

	public MultiviewImage synthesizeViews(@NonNull MultiviewImage image,
			float[] normalizedViewpoints, float preconvergence, boolean preserveSize) {
		MultiviewImage reconvergedImage = MultiviewImageUtil.reconvergeCAIImageAndDisparity(image);

		if (normalizedViewpoints.length < 1) {
			throw new IllegalArgumentException("Number of views cannot be less than 1.");
		}

		// A new image is built so that DoF, scaling and disparity population below don't alter the
		// caller's view list or metadata.
		MultiviewImage innerReconvergedImage = new MultiviewImage();
		for (ViewPoint viewPoint : reconvergedImage.getViewPoints()) {

			Bitmap outputAlbedo = Bitmap.createBitmap(viewPoint.getAlbedo());
			Bitmap outputDisparity = null;
			if (viewPoint.getDisparity() != null) {
				outputDisparity = Bitmap.createBitmap(viewPoint.getDisparity());
			}

			ViewPoint outputViewPoint =
					new ViewPoint(outputAlbedo, outputDisparity, viewPoint.getLocation().x,
							viewPoint.getLocation().y);
			innerReconvergedImage.getViewPoints().add(outputViewPoint);
		}

		innerReconvergedImage.setGain(reconvergedImage.getGain());
		innerReconvergedImage.setConvergence(reconvergedImage.getConvergence());
		// Preserve the disparity source
		innerReconvergedImage.setDisparitySource(reconvergedImage.getDisparitySource());
		innerReconvergedImage.setDepthOfFieldMultiplier(reconvergedImage.getDepthOfFieldMultiplier());
		innerReconvergedImage.setPreConvergence(reconvergedImage.getPreConvergence());

		// DoF runs before the single-view scaling. applyDepthOfField populates disparity itself
		// when a multiplier is set.
		MultiviewImage dofImage = applyDepthOfField(innerReconvergedImage);
		if (dofImage != null) {
			innerReconvergedImage = dofImage;
		}

		if (MultiviewImageUtil.checkHasSingleView(reconvergedImage)) {
			// A single view is scaled so its longer side is 2880 before estimation and synthesis,
			// e.g. 4000x3000 becomes 2880x2160. Outputs are scaled back to the original size after
			// synthesis.
			final int vectorSizeWidth = 48 * 60;
			final int vectorSizeHeight = vectorSizeWidth;
			innerReconvergedImage.getViewPoints().get(0).setAlbedo(BitmapScaler.scaleLongerSide(
					innerReconvergedImage.getViewPoints().get(0).getAlbedo(), vectorSizeWidth));
			Bitmap singleDisparity = innerReconvergedImage.getViewPoints().get(0).getDisparity();
			if (singleDisparity != null) {
				innerReconvergedImage.getViewPoints().get(0).setDisparity(BitmapScaler.scaleLongerSide(
						singleDisparity, vectorSizeHeight));
			}
		}

		innerReconvergedImage = populateDisparityMaps(innerReconvergedImage);

		// The image is checked after DoF and disparity population in case of a possible change
		if (innerReconvergedImage.getViewPoints().size() < 1
				|| innerReconvergedImage.getViewPoints().size() > 2) {
			throw new IllegalArgumentException("We currently only support stereo or mono inputs.");
		}
		for (ViewPoint viewPoint : innerReconvergedImage.getViewPoints()) {
			if (viewPoint.getDisparity() == null) {
				throw new IllegalArgumentException("All input views must have disparity.");
			}
		}
		if (!innerReconvergedImage.getViewPoints().get(0).getLocation().equals(0f, 0f)) {
			throw new IllegalStateException("The primary view is expected to be at the origin");
		}
		// The native backend is given ARGB_8888 bitmaps.
		MultiviewImageUtil.convertToARGB_8888(innerReconvergedImage);

		MultiviewImage synthesizedImage =
				synthesisBackend.synthesizeViews(innerReconvergedImage, normalizedViewpoints,
						preconvergence, preserveSize);
		// Only albedos are scaled back to the original single view's size; disparities keep the
		// synthesized size.
		if (MultiviewImageUtil.checkHasSingleView(reconvergedImage)) {
			int width = reconvergedImage.getViewPoints().get(0).getAlbedo().getWidth();
			int height = reconvergedImage.getViewPoints().get(0).getAlbedo().getHeight();
			for (ViewPoint vp :
					synthesizedImage.getViewPoints()) {
				vp.setAlbedo(Bitmap.createScaledBitmap(vp.getAlbedo(), width, height, true));
			}
		}
		// Flag the returned image as already reconverged
		synthesizedImage.setConvergence(0f);
		synthesizedImage.setGain(1f);

		return synthesizedImage;
	}

	public native void nativeCrash();

}
