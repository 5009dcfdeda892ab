/*
 * Stand-in for the GPU renderer that turns the stereo camera's texture into four views and
 * measures their disparity (com.selvaria.go4v.Go4VRenderer; its shaders and code are not in the
 * sources). A renderer is not rebuilt: this plain stand-in keeps its settings, draws nothing and
 * reports no disparity.
 */
package com.selvaria.go4v;

import android.content.Context;
import android.util.Pair;

public class Go4VRenderer {
    private RenderMode mRenderMode = RenderMode.GO4V;
    private float mGain = 1f;

    public Go4VRenderer(Context context, TextureShape textureShape, StereoOrientation stereoOrientation) {
    }

    public void setRenderMode(RenderMode renderMode) {
        mRenderMode = renderMode;
    }

    public void setGain(float gain) {
        mGain = gain;
    }

    /** The four-view texture and its framebuffer; none here. */
    public Pair<Integer, Integer> convertStereoToFourViewTexture(int textureTarget, int textureId,
                                                                 DisparityAnalysisCallback callback) {
        return new Pair<>(0, 0);
    }

    public void release() {
    }
}
