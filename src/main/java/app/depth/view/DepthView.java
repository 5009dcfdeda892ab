package app.depth.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;

import androidx.annotation.NonNull;

import com.selvaria.android.lights.LeiaSDKImpl;
import com.welterex.androidsdk.core.GLTextureView;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.core.SurfaceTextureReadyCallback;
import com.welterex.androidsdk.display.BacklightDisableReason;
import com.welterex.androidsdk.display.BacklightEventListener;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.util.Set;

/**
 * A view that handles displaying and/or processing a 3D signal.
 *
 * @see DepthRenderer
 * @see SurfaceTextureReadyCallback
 */
public class DepthView extends GLTextureView implements BacklightEventListener {

	/**
	 * Null in edit mode, because configure returns early there.
	 */
	public DepthRenderer renderer;

	/**
	 * Constructs a DepthView with default settings.
	 *
	 * @param context The Context the view is running in, through which it can
	 * access the current theme, resources, etc.
	 */
	public DepthView(Context context) {
		super(context, null);
		configure(context);
	}

	public final void configure(Context context) {
		if (isInEditMode()) {
			return;
		}
		// GLES 2.0 context with 8-bit RGB and no alpha, depth or stencil bits.
		super.setEGLContextClientVersion(2);
		super.setEGLConfigChooser(8, 8, 8, 0, 0, 0);

		renderer = new DepthRenderer(context);

		// Calls go to super because this class's own setRenderer and setRenderMode throw.
		super.setRenderer(renderer);
		// render only when requested
		super.setRenderMode(0);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isInEditMode()) {
			return;
		}
		// Registered here and deregistered on detach, so backlight changes only trigger redraws
		// while attached.
		LeiaDisplayManager display = LeiaSDKImpl.getDisplayManager(getContext());
		if(display != null) {
			display.registerBacklightEventListener(this);
		}
	}

	@Override
	public void onBacklightModeChanged(LeiaDisplayManager.BacklightMode backlightMode) {
		super.requestRender();
	}

	@Override
	public void onBacklightDisableReasonChanged(Set<BacklightDisableReason> set) {
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (isInEditMode()) {
			return;
		}
		LeiaDisplayManager display = LeiaSDKImpl.getDisplayManager(getContext());
		if(display != null) {
			display.deregisterBacklightEventListener(this);
		}
	}

	@Override
	public void requestRender() {
		throw new UnsupportedOperationException("DepthView handles its own draw calls.");
	}

	@Override
	public void setRenderMode(int renderMode) {
		throw new UnsupportedOperationException("DepthView handles its own draw calls.");
	}

	@Override
	public void setRenderer(GLTextureView.Renderer renderer) {
		throw new UnsupportedOperationException("Custom Renderer implementations are not supported for DepthViews.");
	}

	/**
	 * Sets the scale type to be used for scaling the source image
	 *
	 * @param scaleType The new scale type.
	 */
	public void setScaleType(ScaleType scaleType) {
		// CROP_FIT_SQUARE may be replaced by the resolved scale type on the next drawn frame.
		renderer.scaleType = scaleType;
		if (scaleType != ScaleType.MATRIX) {
			renderer.customMatrix = null;
		}
		super.requestRender();
	}

	/**
	 * Registers for a callback for the {@link SurfaceTexture} of the source of this view in GPU
	 * memory, and sets the {@link QuadView.ViewLayout} specifying the spatial
	 * arrangement of the views stored in the texture.
	 *
	 * @param callback  A callback to receive the input surface texture
	 * @param viewLayout A parameter that specifies the arrangement (in 2D) of the
	 *                   views that make up a "quilt".
	 */
	public void setSurfaceTextureCallback(@NonNull SurfaceTextureReadyCallback callback, QuadView.ViewLayout viewLayout) {
		// Runs at once if a texture already exists, and otherwise from the renderer on the main
		// thread after the surface is created or resized. It can therefore run more than once.
		SurfaceTextureReadyCallback bindCallback = texture -> {
			bindSurfaceTexture(callback, texture);
		};

		renderer.viewLayout = viewLayout;
		SourceTexture currentTexture = renderer.sourceTexture;
		if (currentTexture != null) {
			bindCallback.onSurfaceTextureReady(currentTexture);
		}
		renderer.surfaceCallback = bindCallback;
	}

	private void bindSurfaceTexture(SurfaceTextureReadyCallback callback, SurfaceTexture surfaceTexture) {
		// The buffer is sized to the view at binding time, and each resize rebinds with the new
		// size.
		surfaceTexture.setDefaultBufferSize(getWidth(), getHeight());
		callback.onSurfaceTextureReady(surfaceTexture);
		// Set after the caller's callback returns; every new frame then requests a render.
		surfaceTexture.setOnFrameAvailableListener((st) -> onFrameAvailable(st));
	}

	private void onFrameAvailable(SurfaceTexture surfaceTexture) {
		super.requestRender();
	}

	/**
	 * Specify a custom matrix to convert from surface texture space to onscreen 2D display space.
	 * The matrix is only kept while the scale type is {@link ScaleType#MATRIX}.
	 *
	 * @param customMatrix The matrix
	 * @throws IllegalStateException if the matrix has skew, perspective or a negative scale
	 */
	public void setCustomMatrix(@NonNull Matrix customMatrix) {
		// Outside MATRIX the matrix is dropped, so the scale type must be set to MATRIX first.
		if (renderer.scaleType != ScaleType.MATRIX) {
			renderer.customMatrix = null;
		} else {
			float[] values = new float[9];
			customMatrix.getValues(values);

			// Each check allows a 1e-6 tolerance, and a zero scale passes.
			if (Math.abs(values[Matrix.MSKEW_X] - 0.f) > 1e-6) {
				throw new IllegalStateException("Matrix.MSKEW_X must be zero!");
			}

			if (Math.abs(values[Matrix.MSKEW_Y] - 0.f) > 1e-6) {
				throw new IllegalStateException("Matrix.MSKEW_Y must be zero!");
			}

			if (Math.abs(values[Matrix.MPERSP_0] - 0.f) > 1e-6) {
				throw new IllegalStateException("Matrix.MPERSP_0 must be zero!");
			}

			if (Math.abs(values[Matrix.MPERSP_1] - 0.f) > 1e-6) {
				throw new IllegalStateException("Matrix.MPERSP_1 must be zero!");
			}

			if (Math.abs(values[Matrix.MPERSP_2] - 1.f) > 1e-6) {
				throw new IllegalStateException("Matrix.MPERSP_2 must be 1.0f!");
			}

			if (values[Matrix.MSCALE_X] < 0.f) {
				throw new IllegalStateException("Matrix.MSCALE_X must be a non-negative value!");
			}

			if (values[Matrix.MSCALE_Y] < 0.f) {
				throw new IllegalStateException("Matrix.MSCALE_Y must be a non-negative value!");
			}

			// Copied so that later changes to the caller's matrix do not affect rendering.
			renderer.customMatrix = new Matrix(customMatrix);
		}
		super.requestRender();
	}
}
