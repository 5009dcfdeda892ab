/*
 * Shows a depth image made of several viewpoints on a TextureView and shifts the rendered
 * viewpoint as the phone tilts, using gyroscope readings. Images arrive directly, by id through a
 * background loader task, or as a bundled default picture; each one is kept in mMultiviewImage
 * until the surface texture exists. Then initializeGlViewSynth resizes the view and the image
 * bitmaps to fit the surface and builds a GLViewSynthesizer that renders into that texture.
 * Censored images skip the synthesizer and are drawn once onto the surface. onSensorChanged keeps
 * filtered tilt offsets and turns them into a viewpoint origin that is pushed to the synthesizer.
 * onDestroy, reached from pause, surface destruction or detach, frees the synthesizer, the sensor
 * listener and any pending load.
 */
package com.selvaria.holopix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.selvaria.glviewsynth.GLViewSynthesizer;
import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.cache.MultiviewImageCacheManager;
import com.selvaria.holopix.feed.asynctask.BitmapLoaderTask;
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask;
import com.selvaria.holopix.multiview.MVIUtil;
import com.selvaria.holopix.util.BitmapUtil;
import com.selvaria.holopix.util.Constants;
import com.welterex.androidsdk.photoformat.IOUtils;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import timber.log.Timber;

public class GLSynthView extends TextureView implements SensorEventListener, TextureView.SurfaceTextureListener, BaseActivity.CustomLifecycleObserver {
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		// do nothing
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		// do nothing
	}

	/**
	 * Each new gyro sample moves the filtered value by only 1 percent, so the viewpoint drifts
	 * smoothly rather than jittering.
	 */
	private static final float ALPHA = 0.01f; // low-pass filter weight
	/**
	 * Share of the offset removed on every sensor event, so the view eases back to centre when the
	 * phone is held still.
	 */
	private static final float recenterSpeed = 0.03f;
	private static final String DEFAULT_PROFILE_PIC = "profile_pic_h4v.jpg";
	private static final String DEFAULT_PROFILE_PIC_KEY = "default.profile.pic.key";

    public static final float DEFAULT_GAIN = 0.5f;
    public static final float DEFAULT_CONVERGENCE = 0.0f;
    public static final float MIN_CONVERGENCE = -1.0f;
    public static final float MAX_CONVERGENCE = 1.0f;
    public static final float DEFAULT_DOF = 1.0f;
    public static final float MAX_DOF = 10.0f;
    public static final float MIN_DOF = 0.0f;
    public static final float DEFAULT_GYRO_X = 2.1f;
    public static final float MAX_GYRO_X = 10.0f;
    public static final float MIN_GYRO_X = 0.0f;
    public static final float DEFAULT_GYRO_Y = 2.0f;
    public static final float MAX_GYRO_Y = 10.0f;
    public static final float MIN_GYRO_Y = 0.0f;

	public static final float MAX_GAIN = 2.0f;
    public static final float MIN_GAIN = 0.0f;

    /**
     * Bounds for the accumulated gyro offsets on each axis; they are also the divisors in ratio,
     * so offsets map onto the viewpoint radius.
     */
    private final float[] radiusGyro = {10.0f, 10.0f};

    /**
     * One PointF reused for every sensor event and handed to the synthesizer each time, so no
     * object is allocated per event.
     */
    private final PointF mViewpointOrigin = new PointF(0.0f, 0.0f);
    private GLViewSynthesizer mGLViewSynthesizer;
    private ScaleType mScaleType;
    private MultiviewImage mMultiviewImage;
    /**
     * Tilt radius in viewpoint units for x and y; always replaced as a pair through setRadius so
     * ratio stays in step.
     */
    private float[] radiusViewpoint;
    private boolean mIsGyroEnabled = false;

    // tilt listener
    private SensorManager mSensorManger;
    /**
     * ratio is radiusViewpoint divided by radiusGyro per axis; normalizedEvent holds the low-pass
     * filtered gyro values from the previous event, null until the first one.
     */
    private float[] ratio, normalizedEvent;
    private float xOffset, yOffset;
    private boolean mPortraitMode;

    /**
     * Size the surface and the resized bitmaps are built for; set from the view size, then
     * adjusted by resizeTextureView for the square and fit-centre modes.
     */
    private int mSurfaceWidth, mSurfaceHeight;
    /**
     * Layout parameter size captured when the surface becomes available; it may be a MATCH_PARENT
     * or WRAP_CONTENT constant rather than pixels.
     */
    private int mOriginalWidth, mOriginalHeight;
    private float mGain, mConvergence, mDepthOfFieldMultiplier;
    private boolean mEnableScrollAnimation = false;
    private boolean mCensored;
    private boolean mOptimize;
    private DisplayMetrics mDisplayMetrics;
    private MultiviewImageLoaderTask mMultiviewImageLoaderTask;

    public GLSynthView(Context context) {
        super(context);
        initialize();
    }

    public GLSynthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public GLSynthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public GLSynthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Every constructor ends here, so all four share the same defaults. With the default radii,
     * ratio becomes {2.1 / 10, 2.0 / 10} = {0.21, 0.2}.
     */
    public void initialize() {
        setRadius(DEFAULT_GYRO_X, DEFAULT_GYRO_Y);
        mScaleType = ScaleType.FIT_CENTER;

        final Configuration configuration =
                getResources().getConfiguration();
        // Orientation is read once at construction; the axis mapping in onSensorChanged and the
        // sizing in resizeTextureView rely on it.
        mPortraitMode = configuration.orientation ==
                Configuration.ORIENTATION_PORTRAIT;

        mGain = DEFAULT_GAIN;
        mConvergence = DEFAULT_CONVERGENCE;
        mDepthOfFieldMultiplier = DEFAULT_DOF;

        // The view listens to its own surface texture, so rendering setup is driven by
        // onSurfaceTextureAvailable and teardown by onSurfaceTextureDestroyed.
        this.setSurfaceTextureListener(this);

        // The context is cast to Activity, so the view must be created with an Activity context or
        // construction throws ClassCastException.
        mDisplayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
    }

    @Override
    public void onPause() {
        // Pause tears everything down only when the BUILD_FLAVOR_2D flag is set; otherwise the
        // synthesizer and sensor listener stay alive.
        if(Constants.BUILD_FLAVOR_2D) {
            onDestroy();
        }
    }

    @Override
    public void onResume() {
        // Reinitialize the glview synth only if it wasn't already initialized
        if(mGLViewSynthesizer == null && Constants.BUILD_FLAVOR_2D) {
            // The sensor listener is registered again because onDestroy removed it during pause.
            registerSensorListener(getContext());
            if(mMultiviewImage != null && getSurfaceTexture() != null) { // If both were loaded properly
                initializeGlViewSynth();
            }
        }
    }

    /**
     * Images that fail isValid are dropped silently and the current image stays. Gain and
     * convergence are copied onto the image first, so values set before any image was loaded still
     * apply.
     */
    public void setMultiviewImage(@NonNull MultiviewImage multiviewImage, boolean censored) {
        if(!isValid(multiviewImage)) {
            return;
        }

        // A rebuild is needed when the image differs by equals or the censored flag has changed;
        // passing the same image and flag again does nothing.
        boolean shouldReinitialize = !multiviewImage.equals(mMultiviewImage) || censored != mCensored;
        mCensored = censored;
        mMultiviewImage = multiviewImage;
        mMultiviewImage.setGain(mGain);
        mMultiviewImage.setConvergence(mConvergence);

        // Without a surface texture the image is only stored, and onSurfaceTextureAvailable builds
        // the synthesizer later.
        if (getSurfaceTexture() != null && shouldReinitialize) {
            initializeGlViewSynth();
        }
    }

    /**
     * Rejects an image if any viewpoint has no disparity bitmap; an image with no viewpoints
     * passes.
     */
    private boolean isValid(MultiviewImage multiviewImage) {
        List<ViewPoint> allViewPoints = multiviewImage.getViewPoints();
        for(ViewPoint vp : allViewPoints) {
            if(vp.getDisparity() == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Scales the depth-of-field multiplier by the first viewpoint's pixel count relative to 1920 x
     * 1920. For example, a 960 x 960 albedo gives 921600 / 3686400 = 0.25, so a multiplier of 1.0
     * becomes 0.25.
     */
    private void calculateDepthOfField(MultiviewImage multiviewImage) {
        final Bitmap bitmap = multiviewImage.getViewPoints().get(0).getAlbedo();
        float bitmapSize = bitmap.getWidth() * bitmap.getHeight();
        float scale = bitmapSize / (1920 * 1920);
        float dof = mDepthOfFieldMultiplier;
        if(scale != 1.0f) {
            dof = dof * scale;
        }

        multiviewImage.setDepthOfFieldMultiplier(dof);
    }

    /**
     * Maps this view's ScaleType onto the SDK's own scale type; each case replaces mMultiviewImage
     * with a resized copy and leaves the argument unchanged.
     */
    private void scaleMultiviewImage(MultiviewImage multiviewImage) {
        if(multiviewImage == null) {
            return;
        }
    	switch (mScaleType) {
            case SQUARE_CROP: {
                resizeMultiviewImage(multiviewImage, com.welterex.androidsdk.core.ScaleType.CROP_FIT_SQUARE);
                break;
            }
            case FIT_CENTER: {
                resizeMultiviewImage(multiviewImage, com.welterex.androidsdk.core.ScaleType.FIT_CENTER);
                break;
            }
            case FIT_XY: {
                resizeMultiviewImage(multiviewImage, com.welterex.androidsdk.core.ScaleType.FILL);
                break;
            }
            case CROP_FILL: {
                resizeMultiviewImage(multiviewImage, com.welterex.androidsdk.core.ScaleType.CROP_FILL);
                break;
            }
        }
    }

    /**
     * Takes effect on the next initializeGlViewSynth only; an image already on screen keeps its
     * current sizing.
     */
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public enum ScaleType {
        SQUARE_CROP,
        FIT_CENTER,
        FIT_XY,
        CROP_FILL
    }

    public void enableScrollAnimation(boolean enableAnimation) {
        mEnableScrollAnimation = enableAnimation;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Sensor events still arrive while gyro use is off, but they change no offsets, so the
        // viewpoint stays where it was.
        if(!mIsGyroEnabled) return;
        if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {

            // The gyro reading is filtered and then added to the running offset, so the offset
            // sums filtered angular rates rather than measuring tilt directly.
            normalizedEvent = lowPass(sensorEvent.values, normalizedEvent);
            xOffset = clamp(-radiusGyro[0], radiusGyro[0], xOffset + normalizedEvent[0]);
            yOffset = clamp(-radiusGyro[1], radiusGyro[1], yOffset + normalizedEvent[1]);

            // pull the offsets 3 percent back towards the center
            xOffset += xOffset * -recenterSpeed;
            // Example: an x offset clamped at 10.0 becomes 10.0 - 0.3 = 9.7 on this event, then
            // keeps shrinking by 3 percent on each event until new motion adds to it.
            yOffset += yOffset * -recenterSpeed;

            // In portrait the device axes are swapped against the image axes, so yOffset drives
            // the horizontal viewpoint and xOffset the vertical one. In landscape, xOffset 9.7
            // with ratio 0.21 gives x = -2.037.
            if (mPortraitMode) {
                mViewpointOrigin.x = (-1 * yOffset * ratio[0]);
                mViewpointOrigin.y = (1 * xOffset * ratio[1]);
            } else {
                mViewpointOrigin.x = (-1 * xOffset * ratio[0]);
                mViewpointOrigin.y = (-1 * yOffset * ratio[1]);
            }

            // Adds a vertical shift from the view's on-screen position, measured against
            // mDisplayMetrics.widthPixels. For example, centerPos 540 with widthPixels 1080 gives
            // (540 - 1080) / 1080 = -0.5, so y drops by 5.
            if (mEnableScrollAnimation) {
                int[] location = new int[2];
                this.getLocationOnScreen(location);
                float centerPos = location[1] + (getHeight() / 2.0f);
                int height = mDisplayMetrics.widthPixels;
                float pctCenterScreen = ((centerPos - height) / height);
                mViewpointOrigin.y += pctCenterScreen * 10.0;
            }

            // Offsets keep updating while there is no synthesizer (for example when censored), so
            // rendering resumes from the current tilt once one exists.
            if (mGLViewSynthesizer != null) {
                mGLViewSynthesizer.setViewpointOrigin(mViewpointOrigin);
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Timber.d("accuracy changed = " + sensor.toString() + " acc = " + accuracy);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The layout size before any resize, restored by resetLayoutParams.
        mOriginalWidth = getLayoutParams().width;
        // These values are restored by resetLayoutParams in fit-centre mode, which undoes the
        // resizing done by resizeTextureView.
        mOriginalHeight = getLayoutParams().height;
        Context context = getContext();
        if (context != null) {
            registerSensorListener(context);
        }

        // An image set before the surface existed was only stored; this is where it is first
        // rendered.
        if(mMultiviewImage != null)
        {
            initializeGlViewSynth();
        }
    }

    /**
     * Order matters: the view size is read first, then the layout is adjusted, the old synthesizer
     * is destroyed, and the bitmaps are resized to mSurfaceWidth and mSurfaceHeight before the new
     * synthesizer receives them. With zero size nothing is rebuilt and any existing synthesizer
     * stays.
     */
    private void initializeGlViewSynth() {
        mSurfaceWidth = getWidth();
        mSurfaceHeight = getHeight();
        if (mSurfaceHeight <= 0 || mSurfaceWidth <= 0) {
            Timber.d("Width or Height cannot be <= 0");
            return;
        }

        // Only the layout parameters change here; getWidth and getHeight keep the old size until
        // the next layout pass.
        resizeTextureView(mMultiviewImage);

        if (mGLViewSynthesizer != null) {
            mGLViewSynthesizer.destroy();
            mGLViewSynthesizer = null;
        }

        scaleMultiviewImage(mMultiviewImage);
        // Runs after scaling, so the multiplier is scaled by the resized bitmap's pixel count, not
        // the source image's.
        calculateDepthOfField(mMultiviewImage);
        Context context = getContext();
        SurfaceTexture surfaceTexture = getSurfaceTexture();

        if (surfaceTexture != null && context != null) {
            // Makes the texture buffer match the computed surface size instead of the size
            // reported when the texture was created.
            surfaceTexture.setDefaultBufferSize(mSurfaceWidth, mSurfaceHeight);

            if(mCensored) {
                // In the censored path no synthesizer is created, so later gain, convergence and
                // depth setters only store their values.
                Bitmap bitmap = BitmapUtil.getCensoredBitmap(context, mMultiviewImage.getViewPoints().get(0).getAlbedo());
                setBitmap(bitmap, surfaceTexture);
            }
            else {
                mGLViewSynthesizer = new GLViewSynthesizer(context);
                // Exactly one output view is rendered, with 5 percent overscan; the image is
                // handed over only after initialize has bound the synthesizer to the texture.
                mGLViewSynthesizer.setOutputViewCount(1);
                mGLViewSynthesizer.setForceInterpolate(true);
                mGLViewSynthesizer.setOverscan(0.05f); // 5 %
                mGLViewSynthesizer.initialize(surfaceTexture);
                mGLViewSynthesizer.setMultiviewImage(mMultiviewImage);
            }
        }
    }

    /**
     * Draws a single frame through a temporary Surface. The dirty rect covers the bitmap's size,
     * but the bitmap is stretched onto the whole canvas returned by lockCanvas; the Surface is
     * released right after posting.
     */
    private void setBitmap(Bitmap bitmap, SurfaceTexture surfaceTexture) {
        Surface surface = new Surface(surfaceTexture);
        Rect texRect = new Rect();
        texRect.bottom = bitmap.getHeight();
        texRect.right = bitmap.getWidth();
        Canvas canvas = surface.lockCanvas(texRect);
        Rect newRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        if(!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, newRect, null);
        }
        surface.unlockCanvasAndPost(canvas);
        surface.release();
    }


    /**
     * Returning true lets the TextureView release the SurfaceTexture itself once teardown is done.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        onDestroy();
        return true;
    }

    public void setGyroEnabled(boolean mEnabled)
    {
        this.mIsGyroEnabled = mEnabled;
    }


    /** Sets the gain of the multiviewImage and the view synthesizer.
     * The default value is 0.5. Cannot set the gain to 0.0
     * @param gain from 0.0 to 2.0 and default value is 0.5
     */
    public void setGain(@FloatRange(from = 0.0, fromInclusive = false, to = MAX_GAIN) float gain){
	    // Values of zero or below are ignored. Without a live synthesizer the value is only stored
	    // and applied by the next setMultiviewImage.
	    if(gain <= 0) { return; }
        mGain = gain;

        if(mGLViewSynthesizer != null && mMultiviewImage != null)
        {
            mMultiviewImage.setGain(mGain);
            mGLViewSynthesizer.setGain(mGain);
        }
    }

    /**
     * Sets the convergence of the multiviewImage and the view synthesizer
     * @param convergence -1.0 to 1.0 and default value is 0.0
     */
    public void setConvergence(@FloatRange(from = MIN_CONVERGENCE, to = MAX_CONVERGENCE) float convergence) {
        // Values at or below -1 are ignored; other values are stored and applied right away only
        // when a synthesizer exists.
        if(convergence <= -1) { return; }
        mConvergence = convergence;

        if(mGLViewSynthesizer != null && mMultiviewImage != null)
        {
            mMultiviewImage.setConvergence(convergence);
            mGLViewSynthesizer.setConvergence(convergence);
        }
    }

    /**
     * Min value must be > 0. Sets the depth of field multiplier. The default depth of field multiplier is 1.0.
     * @param depthOfFieldMultiplier Float value represents the DOF multiplier. The default value is 1.0.
     */
    public void setDepthOfFieldMultiplier(@FloatRange(from = 0.0, fromInclusive = false) float depthOfFieldMultiplier) {
	    // Zero or negative multipliers are ignored. The live path sets the raw multiplier, while a
	    // rebuild goes through calculateDepthOfField and scales it by pixel count.
	    if(depthOfFieldMultiplier <= 0) { return; }

        mDepthOfFieldMultiplier = depthOfFieldMultiplier;

        if(mGLViewSynthesizer != null && mMultiviewImage != null)
        {
            mMultiviewImage.setDepthOfFieldMultiplier(depthOfFieldMultiplier);
            mGLViewSynthesizer.setDepthOfFieldMultiplier(mDepthOfFieldMultiplier);
        }
    }


    /** set the Tilt Radius in X direction
     *  * @param value float radius of the tilt in X to set
     */
    public void setTiltXRadius(float value) {
    	// Keeps the current Y radius so ratio is recomputed for both axes together.
    	setRadius(value, radiusViewpoint[1]);
    }

    /** set the Tilt Radius in Y direction
     * @param value float radius of the tilt in Y to set
     */
    public void setTiltYRadius(float value) {
        setRadius(radiusViewpoint[0], value);
    }

    /**
     * Each call looks up the sensor manager again and registers at the fastest rate; onDestroy
     * removes the listener.
     */
    private void registerSensorListener(Context context) {
        mSensorManger = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManger.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        mSensorManger.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    private void unregisterSensorListener() {
        if(mSensorManger != null) {
            mSensorManger.unregisterListener(this);
        }
    }

    /**
     * Example: radii 4.2 and 2.0 against gyro bounds of 10 give ratio {0.42, 0.2}.
     */
    private void setRadius(float radiusX, float radiusY) {
        radiusViewpoint = new float[]{radiusX, radiusY};
        ratio = new float[]{radiusViewpoint[0] / radiusGyro[0], radiusViewpoint[1] / radiusGyro[1]};
    }

    /**
     * The first call copies the input. Later calls blend 99 percent of the previous value with 1
     * percent of the new one and round to three decimals; for example, previous 0 and input 1.0
     * give 0.01. The input must be at least as long as the previous array.
     */
    protected float[] lowPass(float[] input, float[] output) {
        float[] out = new float[input.length];
        if (output == null) {
            System.arraycopy(input, 0, out, 0, input.length);
        } else {
            for (int i = 0; i < output.length; i++) {
                out[i] = output[i] * (1.0f - ALPHA) + input[i] * ALPHA;
                out[i] = Math.round(1000 * out[i]) / 1000.0f; // round
            }
        }
        return out;
    }

    private static float clamp(float min, float max, float value) {
        return Math.min(max, Math.max(min, value));
    }

    /**
     * Sizes the surface from the first viewpoint's albedo. Fit-centre keeps its aspect ratio with
     * integer maths: portrait width 1080 with a 2000 x 1500 bitmap gives height 1500 * 1080 / 2000
     * = 810. FIT_XY and CROP_FILL match no case, so the current view size is kept.
     */
    private void resizeTextureView(MultiviewImage multiviewImage) {
        Bitmap bitmap = multiviewImage.getViewPoints().get(0).getAlbedo();

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        switch (mScaleType) {
            case SQUARE_CROP: {
                if(mPortraitMode) {
                    mSurfaceWidth = getWidth();
                    mSurfaceHeight = getWidth();
                }else {
                    mSurfaceWidth = getHeight();
                    mSurfaceHeight = getHeight();
                }
                break;
            }
            case FIT_CENTER: {
                if(mPortraitMode) {
                    mSurfaceWidth = getWidth();
                    mSurfaceHeight = ((bitmapHeight * mSurfaceWidth) / bitmapWidth);
                }else {
                    mSurfaceHeight = getHeight();
                    mSurfaceWidth = ((bitmapWidth * mSurfaceHeight) / bitmapHeight);
                }
                break;
            }
        }

        // The layout is requested only when the size actually changes, which avoids a relayout on
        // every rebuild.
        if(getWidth() != mSurfaceWidth || getHeight() != mSurfaceHeight) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            layoutParams.width = mSurfaceWidth;
            layoutParams.height = mSurfaceHeight;
            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only fit-centre mode restores the saved size; square-crop keeps its resized layout after
     * teardown.
     */
    private void resetLayoutParams() {
        if(mScaleType == ScaleType.FIT_CENTER)
        {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            layoutParams.width = mOriginalWidth;
            layoutParams.height = mOriginalHeight;
            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * Works on a copy, so every viewpoint's albedo and disparity are redrawn at surface size while
     * the caller's image keeps its original bitmaps. mMultiviewImage then holds the resized copy.
     */
    private void resizeMultiviewImage(MultiviewImage multiviewImage, com.welterex.androidsdk.core.ScaleType scaleType) {
        MultiviewImage newMultiviewImage = MVIUtil.createMultiviewImageCopy(multiviewImage);
        List<ViewPoint> allViewPoints = newMultiviewImage.getViewPoints();

        for(ViewPoint viewPoint : allViewPoints) {
            Bitmap albedo = viewPoint.getAlbedo();
            Bitmap disparity = viewPoint.getDisparity();

            viewPoint.setAlbedo(resizeBitmap(albedo, scaleType));

            if(disparity != null) {
                viewPoint.setDisparity(resizeBitmap(disparity, scaleType));
            }
        }

        mMultiviewImage = newMultiviewImage;
    }

    /**
     * Read by resizeBitmap on the next rebuild; it does not resize an image already shown.
     */
    public void optimize(boolean optimize) {
        mOptimize = optimize;
    }

    private Bitmap resizeBitmap(Bitmap bitmap, com.welterex.androidsdk.core.ScaleType scaleType) {
    	if(bitmap == null) {
    	    return null;
        }

    	int width = mSurfaceWidth, height = mSurfaceHeight;

    	// Halves both sides with integer division, so 1080 x 810 becomes 540 x 405, a quarter of
    	// the pixels.
    	if(mOptimize) {
    	    width/=2;
    	    height/=2;
        }

        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        // The SDK scale type builds the matrix that maps the source bitmap onto the target size;
        // bitmap filtering smooths the result.
        Matrix matrix = scaleType.getMatrixScreenSpace(
                width,
                height,
                bitmap.getWidth(),
                bitmap.getHeight());

        canvas.drawBitmap(
                bitmap,
                matrix,
                paint
        );

        return scaledBitmap;
    }


    /**
     * Clips the view to an oval that fills its bounds, a circle when width and height are equal.
     */
    public void setToCircle() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    /**
     * Runs on a background thread from the common pool. The bundled asset is decoded once and
     * cached under a fixed key, and post moves setMultiviewImage back to the UI thread. On an
     * IOException only the stack trace is printed and no image is set.
     */
    public void setDefaultProfilePic() {
        MultiviewImageCacheManager mMultiviewImageCache = MultiviewImageCacheManager.getInstance(getContext());

        CompletableFuture.runAsync(() ->
        {
            if(mMultiviewImageCache.get(DEFAULT_PROFILE_PIC_KEY) == null) {
                byte[] bytes = null;
                try {
                    bytes = IOUtils.toByteArray(getContext()
                            .getAssets()
                            .open(DEFAULT_PROFILE_PIC));
                    MultiviewImage multiviewImage = MultiviewImageDecoder.getDefault().decode(bytes);
                    mMultiviewImageCache.put(DEFAULT_PROFILE_PIC_KEY, multiviewImage);
                    post(() -> setMultiviewImage(multiviewImage, false));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                MultiviewImage multiviewImage = mMultiviewImageCache.get(DEFAULT_PROFILE_PIC_KEY);
                post(() -> setMultiviewImage(multiviewImage, false));
            }
        });
    }

    /**
     * Loads an image by id for the current user; nothing happens when no user id is available. Any
     * earlier load is cancelled first, so only the latest id's result reaches this view.
     */
    public void setMultiviewImage(String imageId, boolean censored) {
        String currentUserId = ApolloApp.getCurrentUserId(getContext());

        if (currentUserId == null) {
            return;
        }

        if (mMultiviewImageLoaderTask != null) {
            mMultiviewImageLoaderTask.cancel(true);
            mMultiviewImageLoaderTask = null;
        }

        mMultiviewImageLoaderTask = new MultiviewImageLoaderTask(
                getContext(),
                currentUserId,
                MultiviewImageLoaderTask.ImageType.FULL_SIZE,
                (key, multiviewImage) ->
                {
                    // A failed or empty load leaves the current image and visibility as they are;
                    // a success also makes the view visible.
                    if(multiviewImage == null) {
                        return;
                    }

                    this.setMultiviewImage(multiviewImage, censored);
                    this.setVisibility(VISIBLE);
                });

        mMultiviewImageLoaderTask.executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR, imageId);
    }

    /**
     * Detaching frees GL resources, the sensor listener and any pending load, even when no surface
     * destruction callback has run.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestroy();
    }

    /**
     * Can be called more than once, since each resource is nulled or checked before use. The image
     * itself is kept, so onResume or a new surface can rebuild from it.
     */
    private void onDestroy() {
        if (mGLViewSynthesizer != null) {
            mGLViewSynthesizer.destroy();
            mGLViewSynthesizer = null;
        }

        resetLayoutParams();
        unregisterSensorListener();

        if (mMultiviewImageLoaderTask != null) {
            mMultiviewImageLoaderTask.cancel(true);
            mMultiviewImageLoaderTask = null;
        }
    }

    public void clearMultiviewImage() {
        // Without an image, onSurfaceTextureAvailable and onResume skip rebuilding the
        // synthesizer. A pending load is cancelled, so it does not set its image afterwards.
        mMultiviewImage = null;
        if (mMultiviewImageLoaderTask != null) {
            mMultiviewImageLoaderTask.cancel(true);
            mMultiviewImageLoaderTask = null;
        }
    }
}
