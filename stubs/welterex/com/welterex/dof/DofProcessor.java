/*
 * Stand-in for the vendor SDK's (com.welterex.dof, not served by the registries here) GPU depth of
 * field pass, which blurs an albedo by its disparity on an offscreen EGL surface. The GPU is not
 * rebuilt: this stand-in hands back the albedo unblurred.
 */
package com.welterex.dof;

import android.content.Context;
import android.graphics.Bitmap;

public class DofProcessor {
    public DofProcessor(Context context, int width, int height) {
    }

    public Bitmap process(Bitmap albedo, Bitmap disparity, float gain, float convergence, float dofMultiplier) {
        return albedo.copy(albedo.getConfig(), true);
    }

    public void release() {
    }
}
