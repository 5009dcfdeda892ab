/*
 * Maps each public stereo render mode to the renderer library's RenderMode.
 */
package com.selvaria.holocam;

import com.selvaria.go4v.RenderMode;

public enum StereoRenderMode {
    GO4V(RenderMode.GO4V),
    STEREO(RenderMode.STEREO);

    /**
     * Read by StereoCameraFragment.setRenderMode.
     */
    final RenderMode mGo4vRenderMode;

    StereoRenderMode(RenderMode go4vRenderMode) {
        mGo4vRenderMode = go4vRenderMode;
    }
}
