/*
 * Stand-in for the GPU view synthesizer (com.selvaria.glviewsynth.GLViewSynthesizer, a GL renderer
 * of the display vendor's stack that is not in the sources and not served by the registries
 * here): it renders multiview pictures into a SurfaceTexture for the 3D display. This plain
 * stand-in keeps the settings it is given and renders nothing.
 */
package com.selvaria.glviewsynth;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;

import com.welterex.androidsdk.photoformat.MultiviewImage;

public class GLViewSynthesizer {
    private int mOutputViewCount;
    private boolean mForceInterpolate;
    private float mOverscan;
    private SurfaceTexture mSurfaceTexture;
    private MultiviewImage mMultiviewImage;
    private final PointF mViewpointOrigin = new PointF();
    private float mGain;
    private float mConvergence;
    private float mDepthOfFieldMultiplier;

    public GLViewSynthesizer(Context context) {
    }

    public void setOutputViewCount(int outputViewCount) {
        mOutputViewCount = outputViewCount;
    }

    public void setForceInterpolate(boolean forceInterpolate) {
        mForceInterpolate = forceInterpolate;
    }

    public void setOverscan(float overscan) {
        mOverscan = overscan;
    }

    public void initialize(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
    }

    public void setMultiviewImage(MultiviewImage multiviewImage) {
        mMultiviewImage = multiviewImage;
    }

    public void setViewpointOrigin(PointF viewpointOrigin) {
        mViewpointOrigin.set(viewpointOrigin);
    }

    public void setGain(float gain) {
        mGain = gain;
    }

    public void setConvergence(float convergence) {
        mConvergence = convergence;
    }

    public void setDepthOfFieldMultiplier(float depthOfFieldMultiplier) {
        mDepthOfFieldMultiplier = depthOfFieldMultiplier;
    }

    public void destroy() {
        mSurfaceTexture = null;
        mMultiviewImage = null;
    }
}
