/*
 * Stand-in for the device's GPU layer behind TextureView (not a renderer): a Robolectric shadow,
 * registered for the whole host in src/test/resources/robolectric.properties. A device gives a
 * TextureView its SurfaceTexture when the view is first drawn on screen and tells the view's
 * listener it is available; this host draws in software, where TextureView never gets one. Here,
 * once the view is attached, laid out and shown, it gets its SurfaceTexture and the listener hears
 * of it, so the app's GL code runs against Robolectric's EGL and GLES shadows; nothing is drawn.
 * Detached, the view's listener hears that the surface is destroyed, and it is released if the
 * listener says so, as on a device.
 */
package com.selvaria.host.gl;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(TextureView.class)
public class ShadowDeviceTextureView extends ShadowTextureView {
    @RealObject
    private TextureView mView;

    /** The layer comes with the first frame drawn while the view is shown, with a size. */
    @Implementation
    protected void onAttachedToWindow() {
        reflector(TextureViewReflector.class, mView).onAttachedToWindow();
        mView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mView.getSurfaceTexture() != null || !mView.isShown() || mView.getWidth() == 0 || mView.getHeight() == 0) {
                    return true;
                }
                mView.getViewTreeObserver().removeOnPreDrawListener(this);
                SurfaceTexture surface = new SurfaceTexture(false);
                ReflectionHelpers.setField(mView, "mSurface", surface);
                if (mView.getSurfaceTextureListener() != null) {
                    mView.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, mView.getWidth(), mView.getHeight());
                }
                return true;
            }
        });
    }

    @Implementation
    protected void onDetachedFromWindowInternal() {
        SurfaceTexture surface = mView.getSurfaceTexture();
        if (surface != null) {
            ReflectionHelpers.setField(mView, "mSurface", null);
            if (mView.getSurfaceTextureListener() == null || mView.getSurfaceTextureListener().onSurfaceTextureDestroyed(surface)) {
                surface.release();
            }
        }
        reflector(TextureViewReflector.class, mView).onDetachedFromWindowInternal();
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();

        @Direct
        void onDetachedFromWindowInternal();
    }
}
