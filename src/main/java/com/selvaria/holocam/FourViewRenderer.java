/*
 * Renders a camera stereo stream to a GLSurfaceView as a four-view image. On each frame, the
 * camera SurfaceTexture is attached to the GL context and latched, and Go4VRenderer converts that
 * external texture into a four-view texture. A full-screen rect is then drawn with a shader that
 * samples both the four-view texture and the original stereo texture. onSurfaceCreated builds the
 * program and SurfaceTexture, and onSurfaceChanged picks the layout and rebuilds the Go4VRenderer,
 * so both must run before onDrawFrame. Setters store the zoom, gain, render mode and a one-shot
 * thumbnail request, and the next frame reads them.
 */
package com.selvaria.holocam;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvaria.android.lights.LeiaSDKImpl;
import com.selvaria.go4v.DisparityAnalysisCallback;
import com.selvaria.go4v.Go4VRenderer;
import com.selvaria.go4v.RenderMode;
import com.selvaria.go4v.StereoOrientation;
import com.selvaria.go4v.TextureShape;
import com.welterex.androidsdk.display.BacklightDisableReason;
import com.welterex.androidsdk.display.BacklightEventListener;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.SimpleDisplayQuery;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_CULL_FACE;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE1;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDisable;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUseProgram;
import static android.opengl.GLES20.glViewport;
import static com.selvaria.holocam.GlUtils.checkGlError;
import static com.selvaria.holocam.ShaderUtils.createAndLinkProgram;

/**
 * The constructor registers this object as a backlight listener. release() must be called to
 * deregister it and to free the SurfaceTexture.
 */
public class FourViewRenderer implements GLSurfaceView.Renderer,
	BacklightEventListener {
	private static final String TAG = FourViewRenderer.class.getSimpleName();
	private final Context mContext;

	/**
	 * A Handler built with no Looper argument uses the constructing thread's looper, so thumbnail
	 * futures complete on that thread rather than on the GL thread.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Set in onSurfaceChanged: true for the portrait left-right layout and false for the landscape
	 * top-bottom layout.
	 */
	private boolean mHorizontalFlip;
	private FpsMeter mFpsMeter = new FpsMeter();
	private int mProgram;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	/**
	 * Passed to Go4VRenderer at the start of every frame, so a change takes effect on the next
	 * frame.
	 */
	private float mGain = 0.5f;
	/**
	 * Stays at or below 1 because setZoom clamps it.
	 */
	private float mZoom = 1.0f;
	private RenderMode mRenderMode = RenderMode.GO4V;
	private SurfaceTexture mSurfaceTexture;
	private BitmapDownloader mBitmapDownloader;

	private Go4VRenderer mGo4VRenderer;
	private int mStereoTextureLocation;
	private int mFourViewTextureLocation;
	private int mHorizontalFlipLocation;
	private int mRenderIn2DLocation;
	private int mZoomLocation;
	private int maPositionLocation;
	private int maTextureLocation;
	/**
	 * GL texture name that the SurfaceTexture attaches to during each frame and detaches from at
	 * the end of the frame.
	 */
	private int mTextureId;
	private final FullScreenRect mFullScreenRect = new FullScreenRect();
	private int mViewSharpeningALocation;
	private int mViewSharpeningBLocation;
	/**
	 * Read at each surface change. onDrawFrame sends index 0 as uniform A and index 1 as uniform
	 * B.
	 */
	private float[] mViewSharpeningCoefficients;
	private DisparityAnalysisCallback mDisparityAnalysisCallback;
	/**
	 * One-shot request that is cleared by the frame that serves it.
	 */
	private CompletableFuture<Bitmap> mThumbnailFuture;
	/**
	 * Holds the caller that asked for the SurfaceTexture before onSurfaceCreated had built it.
	 */
	private SurfaceTextureCallback mSurfaceTextureCallback;
	// Number of upcoming frames that are processed but not drawn.
	private int mInvalidFrames;
	@NonNull
	private LeiaDisplayManager.BacklightMode mBacklightMode;
	private RecordingDrawCallback mRecordingDrawCallback;

	/**
	 * Reads the current backlight mode at construction, so the 2D flag is correct from the first
	 * frame, before any change event arrives.
	 */
	public FourViewRenderer(Context context) {
		mContext = context;
		LeiaDisplayManager displayManager =
			LeiaSDKImpl.getDisplayManager(context);
		displayManager.registerBacklightEventListener(this);
		mBacklightMode = displayManager.getBacklightMode();
	}

	@Override
	public void onBacklightModeChanged(LeiaDisplayManager.BacklightMode mode) {
		mBacklightMode = mode;
	}

	@Override
	public void onBacklightDisableReasonChanged(
		Set<BacklightDisableReason> disableReasons) {

	}

	public void release() {
		LeiaSDKImpl.getDisplayManager(mContext).deregisterBacklightEventListener(this);
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
		}
	}

	public void setDisparityAnalysisCallback(
		DisparityAnalysisCallback disparityAnalysisCallback) {
		mDisparityAnalysisCallback = disparityAnalysisCallback;
	}

	public void setZoom(float zoom) {
		// Clamps only from above: 2.0 becomes 1.0, while 0.5 or any smaller value, including a
		// negative one, passes through unchanged.
		mZoom = zoom > 1f ? 1f : zoom;
	}

	/**
	 * Invoked at the end of each frame after this thread's EGL context has been released, so the
	 * callback can make its own context current.
	 */
	interface RecordingDrawCallback {
		void draw();
	}

	public void setRecordingDrawCallback(RecordingDrawCallback callback) {
		mRecordingDrawCallback = callback;
	}

	/**
	 * The API 26 constructor builds a SurfaceTexture that is not attached to any GL context. A
	 * separate texture name is generated so that onDrawFrame can attach and detach it on every
	 * frame. Any earlier SurfaceTexture is released first.
	 */
	@TargetApi(26)
	private void createSurfaceTexture() {
		Log.d(TAG, "createSurfaceTexture()");
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
		}
		mSurfaceTexture = new SurfaceTexture(false);
		int[] textureId = new int[1];
		glGenTextures(1, textureId, 0);
		mTextureId = textureId[0];
		checkGlError();
	}

	/**
	 * Delivers the SurfaceTexture at once if it exists. Otherwise it keeps only the latest
	 * callback, replacing any earlier pending one, until onSurfaceCreated fires it.
	 */
	public void getCameraSurfaceTexture(
		SurfaceTextureCallback surfaceTextureCallback) {
		if (mSurfaceTexture != null) {
			surfaceTextureCallback.onSurfaceTextureReady(mSurfaceTexture);
		}
		else {
			mSurfaceTextureCallback = surfaceTextureCallback;
		}
	}

	public void setRenderMode(RenderMode renderMode) {
		// requireNonNull throws on null, so the mode passed to Go4VRenderer is never null.
		mRenderMode = Objects.requireNonNull(renderMode);
	}

	public void setStereoGain(float stereoGain) {
		mGain = stereoGain;
	}

	@Nullable
	public SurfaceTexture getCameraSurfaceTexture() {
		return mSurfaceTexture;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mSurfaceWidth = width;
		mSurfaceHeight = height;
		TextureShape textureShape;
		StereoOrientation stereoOrientation;

		// A width greater than four times the height picks the landscape layout: 2000x400 passes
		// (2000 > 1600). Sizes such as 1080x1920, or 1600x400 where the width is equal to and not
		// greater than four times the height, fall to the portrait branch.
		if (width > height * 4) {
			textureShape = TextureShape.LANDSCAPE;
			stereoOrientation = StereoOrientation.TOP_BOTTOM;
			mHorizontalFlip = false;
			mBitmapDownloader = new BitmapDownloader(mContext, new Size(640, 360),
													 stereoOrientation);
		}
		else {
			textureShape = TextureShape.PORTRAIT;
			stereoOrientation = StereoOrientation.LEFT_RIGHT;
			mHorizontalFlip = true;
			mBitmapDownloader = new BitmapDownloader(mContext, new Size(360, 640),
													 stereoOrientation);
		}

		// The old renderer is released before it is replaced, because each surface change builds a
		// new one for the new layout.
		if (mGo4VRenderer != null) {
			mGo4VRenderer.release();
		}

		mGo4VRenderer = new Go4VRenderer(mContext, textureShape,
										 stereoOrientation);

		mViewSharpeningCoefficients =
			new SimpleDisplayQuery(mContext).getViewSharpening();
	}

	/**
	 * Builds the shader program and looks up its attribute and uniform locations. It then creates
	 * the SurfaceTexture and hands it to any caller that was waiting for it.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glClearColor(0f, 0f, 1f, 1f);
		glDisable(GL_CULL_FACE);

		mProgram = createAndLinkProgram(mContext, R.raw.vertex,
										R.raw.fragment_four_view);

		checkGlError();
		maPositionLocation = glGetAttribLocation(mProgram, "aPosition");
		maTextureLocation = glGetAttribLocation(mProgram, "aTextureCoord");
		mFourViewTextureLocation = glGetUniformLocation(mProgram, "sFourViewTexture");
		mStereoTextureLocation = glGetUniformLocation(mProgram, "sStereoTexture");
		mHorizontalFlipLocation = glGetUniformLocation(mProgram, "uHorizontalFlip");
		mRenderIn2DLocation = glGetUniformLocation(mProgram, "uRenderIn2d");
		mZoomLocation = glGetUniformLocation(mProgram, "uZoom");
		checkGlError();

		mViewSharpeningALocation = glGetUniformLocation(mProgram,
														"A");
		mViewSharpeningBLocation = glGetUniformLocation(mProgram,
														"B");
		createSurfaceTexture();

		// Fires the pending callback once and clears it, so it never runs twice.
		if (mSurfaceTextureCallback != null) {
			mSurfaceTextureCallback.onSurfaceTextureReady(mSurfaceTexture);
			mSurfaceTextureCallback = null;
		}
	}

	public void flushPipelineBuffers() {
		// Each later frame decrements this count instead of drawing, so the next three frames are
		// processed but left undrawn.
		mInvalidFrames = 3;
	}

	/**
	 * Dereferences the SurfaceTexture, Go4VRenderer, BitmapDownloader and sharpening coefficients,
	 * which are set by onSurfaceCreated and onSurfaceChanged.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		mFpsMeter.logFrame();
		// Attaching must come before updateTexImage because the SurfaceTexture is detached between
		// frames. updateTexImage latches the newest camera frame into mTextureId.
		mSurfaceTexture.attachToGLContext(mTextureId);
		mSurfaceTexture.updateTexImage();

		mGo4VRenderer.setRenderMode(mRenderMode);
		mGo4VRenderer.setGain(mGain);

		// The thumbnail is read from the raw stereo texture before conversion. The future is
		// copied to a local because the field is cleared before the posted lambda runs.
		if (mThumbnailFuture != null) {
			Bitmap bitmap = mBitmapDownloader.downloadBitmapsFromTexture(
				GL_TEXTURE_EXTERNAL_OES, mTextureId);
			CompletableFuture<Bitmap> thumbnailFuture = mThumbnailFuture;
			mHandler.post(() -> thumbnailFuture.complete(bitmap));
			mThumbnailFuture = null;
		}

		// The first element is the four-view texture that is bound to unit 0 below.
		Pair<Integer, Integer> fourViewIds =
			mGo4VRenderer.convertStereoToFourViewTexture(GL_TEXTURE_EXTERNAL_OES,
														 mTextureId, mDisparityAnalysisCallback);
		int fourViewTextureId = fourViewIds.first;
		int fourViewSurfaceId = fourViewIds.second;

		checkGlError();

		glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
		checkGlError();

		// Resets the clear color to black on every frame, replacing the blue set in
		// onSurfaceCreated.
		glClearColor(0, 0, 0, 1);
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

		// Use the program.
		glUseProgram(mProgram);
		checkGlError();

		// bind the four view intermediate texture
		glActiveTexture(GL_TEXTURE0);
		checkGlError();
		glBindTexture(GL_TEXTURE_2D, fourViewTextureId);
		checkGlError();
		glUniform1i(mFourViewTextureLocation, 0);
		checkGlError();

		// bind the external texture
		glActiveTexture(GL_TEXTURE1);
		checkGlError();
		glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureId);
		checkGlError();
		glUniform1i(mStereoTextureLocation, 1);
		checkGlError();

		// Load view sharpening from SDK
		glUniform1f(mViewSharpeningALocation,
				   mViewSharpeningCoefficients[0]);
		checkGlError();
		glUniform1f(mViewSharpeningBLocation,
				   mViewSharpeningCoefficients[1]);
		checkGlError();

		glUniform1i(mHorizontalFlipLocation, mHorizontalFlip ? 1 : 0);
		checkGlError();

		// The shader receives 1 only when the backlight is in MODE_2D, and 0 in every other mode.
		glUniform1i(mRenderIn2DLocation,
					mBacklightMode == LeiaDisplayManager.BacklightMode.MODE_2D ? 1 : 0);
		checkGlError();

		glUniform1f(mZoomLocation, mZoom);

		// Draw the rect.
		mFullScreenRect.uploadPositionCoordinates(maPositionLocation);
		mFullScreenRect.uploadTextureCoordinates(maTextureLocation);
		if (mInvalidFrames == 0) {
			mFullScreenRect.draw();
		}
		else {
			--mInvalidFrames;
		}

		// Detaching frees the texture binding, so the next frame's attachToGLContext can succeed.
		mSurfaceTexture.detachFromGLContext();
		// Saves the current EGL display, surfaces and context, then unbinds them so the callback
		// can make another context current on this thread. It restores them afterwards so that
		// GLSurfaceView can swap buffers after this method returns.
		if (mRecordingDrawCallback != null) {
			EGLDisplay display = EGL14.eglGetCurrentDisplay();
			EGLSurface drawSurface = EGL14.eglGetCurrentSurface(
				EGL14.EGL_DRAW);
			EGLSurface readSurface = EGL14.eglGetCurrentSurface(
				EGL14.EGL_READ);
			EGLContext context = EGL14.eglGetCurrentContext();
			EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE,
								 EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			mRecordingDrawCallback.draw();
			EGL14.eglMakeCurrent(display, drawSurface, readSurface,
								 context);
		}
	}

	/**
	 * The next onDrawFrame fills this future. A second call before that frame replaces the first
	 * request.
	 */
	void getPreviewFrame(CompletableFuture<Bitmap> future) {
		mThumbnailFuture = future;
	}

	public float getFps() {
		return mFpsMeter.getFps();
	}

	/**
	 * Receives the SurfaceTexture either at once or after onSurfaceCreated builds it.
	 */
	interface SurfaceTextureCallback {
		void onSurfaceTextureReady(SurfaceTexture surfaceTexture);
	}
}
