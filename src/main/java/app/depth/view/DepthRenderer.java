/*
 * Draws frames from an external OES texture onto the view as a full-screen quad, setting per-frame
 * uniforms that depend on the display configuration, the backlight mode and the view layout.
 * onSurfaceCreated builds both GL programs, the external texture and the SourceTexture that wraps
 * it. onSurfaceChanged records the surface size, picks the sharpener and rebuilds the offscreen
 * framebuffer. onDrawFrame needs both to have run first. When the active configuration is not 2D,
 * the first pass draws into that framebuffer and a second pass with the sharpen program copies it
 * to the screen. Otherwise the first pass draws straight to the screen.
 */
package app.depth.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.util.Size;

import androidx.annotation.Nullable;

import com.selvaria.android.lights.LeiaSDKImpl;
import com.welterex.androidsdk.core.FrameBufferTexture;
import com.welterex.androidsdk.core.GLTextureView;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.R;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.core.SurfaceTextureReadyCallback;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DepthRenderer implements GLTextureView.Renderer {
	/**
	 * Two triangles covering all of clip space, six vertices of (x, y), paired vertex by vertex
	 * with textureCoords.
	 */
	public static final float[] vertexCoords = new float[]{
			-1.0f, 1.0f,
			-1.0f, -1.0f,
			1.0f, 1.0f,
			-1.0f, -1.0f,
			1.0f, 1.0f,
			1.0f, -1.0f
	};
	/**
	 * Matches vertexCoords with v flipped: the top edge (y = 1) samples v = 0 and the bottom edge
	 * (y = -1) samples v = 1.
	 */
	public static final float[] textureCoords = new float[]{
			0.0f, 0.0f,
			0.0f, 1.0f,
			1.0f, 0.0f,
			0.0f, 1.0f,
			1.0f, 0.0f,
			1.0f, 1.0f
	};

	/**
	 * Holds the offset and size that onDrawFrame hands to glViewport.
	 */
	public static class Viewport {
		public Point offset;
		public Size size;
	}

	public final Context context;
	public final DisplayConfig displayConfig;
	public QuadView.ViewLayout viewLayout = QuadView.ViewLayout.VIEW_2x2;
	@Nullable
	public SourceTexture sourceTexture;
	/**
	 * Volatile so that a callback set on another thread is seen by the GL thread when it posts the
	 * ready notification.
	 */
	public volatile SurfaceTextureReadyCallback surfaceCallback;
	/**
	 * onDrawFrame may overwrite this field when it resolves CROP_FIT_SQUARE into CROP_FILL or
	 * FIT_CENTER.
	 */
	public ScaleType scaleType = ScaleType.FILL;
	public FrameBufferTexture frameBuffer;
	public int oesTextureId;
	public int interlaceProgram = -1;
	public int sharpenProgram = -1;
	public Interlacer sharpener;
	/**
	 * Set by onSurfaceChanged and zero until it runs.
	 */
	public int viewWidth, viewHeight;
	/**
	 * Direct buffer in native byte order, 4 bytes per float, as GL vertex attributes need. Both
	 * buffers are refilled from the static arrays on every draw.
	 */
	public final FloatBuffer vertexBuffer =
			ByteBuffer
					.allocateDirect(vertexCoords.length * 4)
					.order(ByteOrder.nativeOrder())
					.asFloatBuffer();
	public final FloatBuffer texCoordBuffer =
			ByteBuffer
					.allocateDirect(textureCoords.length * 4)
					.order(ByteOrder.nativeOrder())
					.asFloatBuffer();
	/**
	 * Starts as identity, and every drawn frame replaces it with the output of
	 * ScaleType.convertToRenderSpace.
	 */
	public float[] mvpMatrix = {
			1.0f, 0.0f, 0.0f, 0.0f,
			0.0f, 1.0f, 0.0f, 0.0f,
			0.0f, 0.0f, 1.0f, 0.0f,
			0.0f, 0.0f, 0.0f, 1.0f
	};
	@Nullable
	public Matrix displayMatrix;
	public Matrix customMatrix;
	/**
	 * Each frame getTransformMatrix fills it, and then it is post-multiplied by the shared helper
	 * transform.
	 */
	public float[] surfaceTextureMatrix = new float[16];

	public DepthRenderer(Context context) {
		this.context = context;
		displayConfig = DisplayConfig.fromContext(context);
	}

	/**
	 * Runs later on the main looper, so sourceTexture is checked again at that time, since
	 * onSurfaceDestroyed may have cleared it in between.
	 */
	private void notifySurfaceReadyOnResize() {
		if (sourceTexture != null) {
			surfaceCallback.onSurfaceTextureReady(sourceTexture);
		}
	}

	private void notifySurfaceReadyOnCreate() {
		if (sourceTexture != null) {
			surfaceCallback.onSurfaceTextureReady(sourceTexture);
		}
	}

	@Override
	public boolean onDrawFrame(GL10 gl) {
		// Returning false means no frame was drawn; this happens before onSurfaceCreated and after
		// onSurfaceDestroyed.
		if (sourceTexture == null) {
			return false;
		}

		// Latches the newest frame into oesTextureId. It must come before getTransformMatrix so
		// that the matrix belongs to the same frame.
		sourceTexture.updateTexImage();
		sourceTexture.getTransformMatrix(surfaceTextureMatrix);

		// apply the shared helper transform to the surface texture matrix
		if (TransformHelper.instance == null) {
			TransformHelper.instance = new TransformHelper();
		}
		TransformHelper transformHelper = TransformHelper.instance;
		float[] matrix = surfaceTextureMatrix;
		if (matrix.length != 16) {
			throw new IllegalArgumentException("This function expects a 4x4 matrix, represented by a float[] of length 16");
		}
		// Computes matrix × transform in column-major order, so the helper transform is applied to
		// texture coordinates before the surface texture matrix. The product goes to a separate
		// array and is copied back because multiplyMM must not write over its own inputs.
		android.opengl.Matrix.multiplyMM(transformHelper.product, 0, matrix, 0, transformHelper.transform, 0);
		System.arraycopy(transformHelper.product, 0, matrix, 0, 16);

		Viewport viewport;
		Pair<Float, Float> bias;

		// The zero-size guard keeps the aspect division from dividing by zero.
		if (sourceTexture != null &&
				sourceTexture.width != 0 &&
				sourceTexture.height != 0) {
			float sourceAspect = (float) sourceTexture.width / (float) sourceTexture.height;
			int surfaceWidth = viewWidth;
			int surfaceHeight = viewHeight;
			float surfaceAspect = (float) surfaceWidth / (float) surfaceHeight;

			viewport = new Viewport();

			if (scaleType == ScaleType.CROP_FIT_SQUARE) {
				int portraitCount = 0;
				// The product is non-negative only when both aspects lie on the same side of 1.
				// Example: a source of 1.78 on a surface of 2.0 gives portraitCount 1 and so
				// FIT_CENTER. The same source on a surface of 1.5 gives CROP_FILL.
				double sum = (sourceAspect - 1.0) * (surfaceAspect - 1.0);

				// Only resolved when source and surface are both landscape or both portrait;
				// the result replaces the stored scale type.
				if (sum >= 0) {
					if (sourceAspect > 1.0) {
						if (!(sourceAspect > surfaceAspect)) portraitCount++;
					} else {
						if (sourceAspect > surfaceAspect) portraitCount++;
					}

					scaleType = (portraitCount == 0) ? ScaleType.CROP_FILL : ScaleType.FIT_CENTER;
				}
			}


			// Both branches give a viewport that covers the whole surface with no offset.
			viewport.offset = new Point(0, 0);
			viewport.size = new Size(surfaceWidth, surfaceHeight);
			bias = new Pair<>(0.0f, 0.0f);
		} else {
			viewport = new Viewport();
			viewport.offset = new Point(0, 0);
			viewport.size = new Size(viewWidth, viewHeight);

			bias = new Pair<>(0.0f, 0.0f);
		}

		int viewportOffsetWidth = viewport.offset.x;
		int viewportOffsetHeight = viewport.offset.y;
		int viewportWidth = viewport.size.getWidth();
		int viewportHeight = viewport.size.getHeight();

		//compute the display matrix, which is the optional matrix transform that specifies how the buffer is changed before rendering
		//to the display
		if (scaleType == ScaleType.MATRIX) {
			// With MATRIX and a null customMatrix, the displayMatrix from the previous frame stays
			// in use.
			if (customMatrix != null) {
				displayMatrix = customMatrix;
			}
		} else {
			displayMatrix = scaleType.getMatrixScreenSpace(viewWidth, viewHeight, sourceTexture.width, sourceTexture.height);
		}
		mvpMatrix = ScaleType.convertToRenderSpace(displayMatrix, viewWidth, viewHeight, sourceTexture.width, sourceTexture.height);

		// Viewport size also feeds displayResolution below, so it is the size the interlace shader
		// sees.
		GLES20.glViewport(viewportOffsetWidth, viewportOffsetHeight, viewportWidth, viewportHeight);
		GlUtils2.checkGlError("Unable to resize viewport to " + viewportWidth + "x" + viewportHeight);

		int displayViewCountX;
		int displayViewsPerInputView;
		float[] interlaceMatrix;
		float[] interlaceVector = {0, 0, 0, 0};
		float[] displayResolution;
		float[] viewResolution;
		// Matrix M
		interlaceMatrix = new float[]{
				1, 0, 0, 0
				, 0, 1, 0, 0,
				0, 0, 1, 0,
				0, 0, 0, 0,};

		int viewViewSkip;
		float viewViewVsize;
		int displayViewOffset = 1;

		viewResolution = new float[]{viewWidth, viewHeight};

		displayResolution = new float[]{viewportWidth, viewportHeight};

		// The following will be either 2D full screen
		// or 3D-enabled.
		LeiaDisplayManager.BacklightMode mode = LeiaDisplayManager.BacklightMode.MODE_2D;
		// Without a display manager the mode stays 2D, and the plain DISPLAY_2D configuration is
		// used.
		LeiaDisplayManager leiaDisplayManager = LeiaSDKImpl.getDisplayManager(context);
		if (leiaDisplayManager != null){
			mode = leiaDisplayManager.getBacklightMode();
		}
		DisplayConfig activeDisplayConfig = (mode == LeiaDisplayManager.BacklightMode.MODE_3D) ? displayConfig : DisplayConfig.DISPLAY_2D;
		// DISPLAY_8x1_LANDSCAPE keeps its own configuration even when the backlight is not in 3D
		// mode.
		activeDisplayConfig = (displayConfig == DisplayConfig.DISPLAY_8x1_LANDSCAPE) ? displayConfig : activeDisplayConfig;

		// Branches on the enum ordinal, so changing the declaration order of DisplayConfig changes
		// which branch each configuration takes.
		switch (activeDisplayConfig.ordinal()) {
			case 1:
			case 2:
				// eight-view displays
				displayViewCountX = 8;

				float sign = (activeDisplayConfig == DisplayConfig.DISPLAY_8x1_PORTRAIT) ? -1 : 1;
				// Fills row 3 of the matrix, which setMatrixUniform uploads transposed. Example: a
				// 1440x2560 viewport gives 540, then 320 (or -320 for DISPLAY_8x1_PORTRAIT), then
				// 0.375.
				interlaceMatrix[3 * 4 + 0] = displayResolution[0] * 3.0f / (float) displayViewCountX;
				interlaceMatrix[3 * 4 + 1] = sign * displayResolution[1] / (float) displayViewCountX;
				interlaceMatrix[3 * 4 + 2] = 3 / (float) displayViewCountX;

				// Only ViewLayout ordinals 0 and 1 are handled; any other layout throws.
				switch (viewLayout.ordinal()) {
					case 0:
						viewViewVsize = 2f;
						viewViewSkip = 1;
						displayViewOffset = 2;
						displayViewsPerInputView = 2;
						break;
					case 1:
						viewViewVsize = 1f;
						viewViewSkip = 1;
						displayViewOffset = 0;
						displayViewsPerInputView = 1;
						break;
					default:
						throw new IllegalStateException("Unexpected ViewLayout enum value: " + viewLayout);
				}
				break;
			case 0:
				// four-view display
				displayViewCountX = 4;
				float dv = displayViewCountX;
				// Example: a viewport 1440 wide puts 360 in row 3, followed by two zeros.
				interlaceMatrix[3 * 4 + 0] = 1 * displayResolution[0] / dv;
				interlaceMatrix[3 * 4 + 1] = 0 * displayResolution[1] / dv;
				interlaceMatrix[3 * 4 + 2] = 0.0f;

				switch (viewLayout.ordinal()) {
					case 0:
						viewViewVsize = 2f;
						viewViewSkip = 1;
						displayViewOffset = 0;
						break;
					case 1:
						viewViewVsize = 1f;
						viewViewSkip = 2;
						displayViewOffset = 1;
						break;
					default:
						throw new IllegalStateException("Unexpected ViewLayout enum value: " + viewLayout);
				}
				displayViewsPerInputView = 1;

				break;

			// For ordinal 0, displayViewOffset keeps its initial value of 1; only ordinal 1 sets
			// it to 3.
			case 3:
				// single view
				displayViewCountX = 1;
				displayViewsPerInputView = 1;
				viewViewSkip = 0;
				switch (viewLayout.ordinal()) {
					case 0:
						viewViewVsize = 2f;
						break;
					case 1:
						viewViewVsize = 1f;
						displayViewOffset = 3;
						break;
					default:
						throw new IllegalStateException("Unexpected ViewLayout enum value: " + viewLayout);
				}
				break;

			default:
				throw new IllegalStateException("Unexpected DisplayConfig enum value: " + activeDisplayConfig);
		}

		float numViews = displayViewCountX;
		// Always 0, whatever the view count.
		interlaceVector[3] = 0.0f / numViews;

		// Clears the framebuffer that is bound at this point, before any pass draws.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		GlUtils2.checkGlError("Unable to clear background");

		GLES20.glUseProgram(interlaceProgram);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GlUtils2.assertNoGlError();
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
		GlUtils2.assertNoGlError();
		// Points the sampler at texture unit 0, the unit made active just above for the OES
		// texture.
		int uViewMxn = GLES20.glGetUniformLocation(interlaceProgram, "uViewMxn");
		GlUtils2.checkGlError("Unable to initialize renderer");
		GLES20.glUniform1i(uViewMxn, 0);
		GlUtils2.assertNoGlError();

		GlUtils2.setFloatUniform(interlaceProgram, "uNumViews", numViews);

		GlUtils2.setVec2Uniform(interlaceProgram, "uDisplayResolution", displayResolution);

		// Passed with transpose true, unlike uMVP and uSurfaceTextureMat.
		GlUtils2.setMatrixUniform(interlaceProgram, "uInterlaceMatrix", interlaceMatrix, true);
		GLES20.glUniform4fv(GLES20.glGetUniformLocation(interlaceProgram, "uInterlaceVector"), 1, interlaceVector, 0);
		if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
			throw new RuntimeException("Unable to load \"uInterlaceVector\" uniform with vec4 into program " + interlaceProgram);
		}

		GlUtils2.setIntUniform(interlaceProgram, "uViewOffset", displayViewOffset);
		GlUtils2.setIntUniform(interlaceProgram, "uViewSkip", viewViewSkip);
		GlUtils2.setFloatUniform(interlaceProgram, "uTexVsize", viewViewVsize);
		GlUtils2.setIntUniform(interlaceProgram, "uDisplayViewsPerInputViews", displayViewsPerInputView);

		// clear() resets position and limit so that put rewrites all 12 floats. position(0) makes
		// the attribute read from the start.
		vertexBuffer.clear();
		vertexBuffer.put((vertexCoords)).position(0);
		GlUtils2.setVertexAttribute(interlaceProgram, "position", vertexBuffer, 2);

		texCoordBuffer.clear();
		texCoordBuffer.put((textureCoords)).position(0);
		GlUtils2.setVertexAttribute(interlaceProgram, "texCoord", texCoordBuffer, 2);

		GlUtils2.setMatrixUniform(interlaceProgram, "uMVP", mvpMatrix, false);
		GlUtils2.setMatrixUniform(interlaceProgram, "uSurfaceTextureMat", surfaceTextureMatrix, false);

		GLES20.glUseProgram(interlaceProgram);
		GlUtils2.checkGlError("Unable to use program " + interlaceProgram);

		boolean do3D = (activeDisplayConfig != DisplayConfig.DISPLAY_2D);
		if (do3D) {
			//bind fbo, clear Bg
			FrameBufferTexture.useframebuffer(frameBuffer);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		}

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 2 * 3);
		if (GLES20.glGetError()!= GLES20.GL_NO_ERROR){
			throw new RuntimeException("Unable to run program!");
		}

		if (do3D) {
			//make 2nd pass
			FrameBufferTexture.useframebuffer(null);
			GLES20.glUseProgram(sharpenProgram);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GlUtils2.assertNoGlError();
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBuffer.getColorTexture());
			GlUtils2.assertNoGlError();
			int pass2TexView = GLES20.glGetUniformLocation(sharpenProgram, "uViewMxn");
			GlUtils2.checkGlError("Unable to initialize renderer");
			GLES20.glUniform1i(pass2TexView, 0);
			GlUtils2.assertNoGlError();

			// sharpener comes from onSurfaceChanged, so this pass relies on that call having run.
			GlUtils2.setFloatUniform(sharpenProgram, "uSharpeningX", sharpener.sharpeningX);
			GlUtils2.setFloatUniform(sharpenProgram, "uSharpeningY", sharpener.sharpeningY);
			GlUtils2.setFloatUniform(sharpenProgram, "uSharpeningCenter", sharpener.sharpeningCenter);
			GlUtils2.setFloatUniform(sharpenProgram, "uGamma", sharpener.gamma);

			// Uses the full surface size. This equals the first pass's viewport here, because that
			// viewport always covers the surface.
			GlUtils2.setVec2Uniform(sharpenProgram, "uDisplayResolution", viewResolution);

			//use same vertex buffer
			vertexBuffer.clear();
			vertexBuffer.put((vertexCoords)).position(0);
			GlUtils2.setVertexAttribute(sharpenProgram, "position", vertexBuffer, 2);

			GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 2 * 3);
			if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
				throw new RuntimeException("Unable to run program!");
			}
		}

		return true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		viewWidth = width;
		viewHeight = height;

		// Chooses by the configured display, not by the active one. Ordinals other than 0 to 2
		// throw here.
		switch (displayConfig.ordinal()) {
			default:
				throw new RuntimeException("Invalid display type!");
			case 0:
				sharpener = new ContextInterlacer(context); break;
			case 1:
				sharpener = new SimpleInterlacer(); break;
			case 2:
				sharpener = new ColumnInterlacer(); break;
		}

		// Frees the old framebuffer's buffers before replacing it, so a resize does not keep both.
		if (frameBuffer != null) {
			frameBuffer.freeBuffers();
		}
		frameBuffer = new FrameBufferTexture(width, height);
		if (surfaceCallback != null) {
			// Posts the ready callback to the main thread rather than calling it on the GL thread.
			new Handler(Looper.getMainLooper()).post(this::notifySurfaceReadyOnResize);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GlUtils2.assertNoGlError();

		// These need a current GL context, which is why they are created here rather than in the
		// constructor.
		interlaceProgram = GlUtils2.createProgram(context, R.raw.vertex_universal_integer, R.raw.fragment_universal_integer);
		sharpenProgram = GlUtils2.createProgram(context, R.raw.vertex_pass2_act, R.raw.fragment_pass2_act);
		oesTextureId = GlUtils2.createExternalTexture();
		GlUtils2.assertNoGlError();
		// A new SourceTexture is made on every surface creation, because onSurfaceDestroyed
		// releases the previous one.
		sourceTexture = new SourceTexture(oesTextureId);
		if (surfaceCallback != null) {
			new Handler(Looper.getMainLooper()).post(this::notifySurfaceReadyOnCreate);
		}
	}

	@Override
	public void onSurfaceDestroyed() {
		if (frameBuffer != null) {
			frameBuffer.freeBuffers();
		}
		if (sourceTexture != null) {
			// Setting the texture to null makes later onDrawFrame calls return false and stops
			// posted ready callbacks from firing.
			sourceTexture.release();
			sourceTexture = null;
		}
	}
}
