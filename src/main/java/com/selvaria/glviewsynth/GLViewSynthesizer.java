package com.selvaria.glviewsynth;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES32;

import androidx.annotation.NonNull;

import com.welterex.androidsdk.photoformat.MultiviewImage;

/**
 * Shows a multiview image on a SurfaceTexture: on its own render thread it uploads the image's
 * views, applies the depth of field pass, synthesizes the requested output views around the
 * viewpoint origin into an offscreen tile image and blits that, cropped by the overscan, onto the
 * surface.
 */
public class GLViewSynthesizer implements DepthRenderLoop.Renderer {
   private final SimpleSynthesizer mSynthesizer;
   private final DofQuadRenderer mDofQuadRenderer = new DofQuadRenderer();
   private final GLMultiviewImage mGLMultiviewImage = new GLMultiviewImage();
   private DepthRenderLoop mRenderLoop;

   // Set on the caller's thread, read on the render thread.
   private volatile MultiviewImage mMultiviewImage;
   private volatile boolean mHasUploadedImage = false;
   private volatile Float mGain;
   private volatile Float mConvergence;
   private volatile Float mDepthOfFieldMultiplier;
   private volatile float mOverscan = 0f;

   private int mSurfaceWidth;
   private int mSurfaceHeight;
   private int mFramebuffer;
   private int mColorTexture;
   private int mDepthRenderbuffer;
   private int mTileWidth;
   private int mTileHeight;

   public GLViewSynthesizer(@NonNull Context context) {
      mSynthesizer = new SimpleSynthesizer(context);
      setOutputViewCount(1);
   }

   /** Starts the render thread drawing into the given surface. */
   public void initialize(@NonNull SurfaceTexture surfaceTexture) {
      mRenderLoop = new DepthRenderLoop(surfaceTexture, this);
   }

   public void setMultiviewImage(MultiviewImage multiviewImage) {
      mMultiviewImage = multiviewImage;
      mGain = null;
      mConvergence = null;
      mDepthOfFieldMultiplier = null;
      markDirty();
   }

   /** Output views are tiled two by two for four views, else side by side in one row. */
   public void setOutputViewCount(int outputViewCount) {
      mSynthesizer.mSettings.outputViewCount = outputViewCount;
      mSynthesizer.mSettings.outputColumns = outputViewCount == 4 ? 2 : Math.max(outputViewCount, 1);
      mSynthesizer.mSettings.outputRows = outputViewCount == 4 ? 2 : 1;
      markDirty();
   }

   public void setForceInterpolate(boolean forceInterpolate) {
      mSynthesizer.mSettings.forceInterpolate = forceInterpolate;
   }

   /** Share of each side of the synthesized picture cropped away on the surface. */
   public void setOverscan(float overscan) {
      mOverscan = overscan;
   }

   public void setViewpointOrigin(PointF viewpointOrigin) {
      mSynthesizer.mSettings.viewpointOrigin = new PointF(viewpointOrigin.x, viewpointOrigin.y);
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

   /** Stops the render thread; the GL objects go with its context. */
   public void destroy() {
      if (mRenderLoop != null) {
         mRenderLoop.release();
         mRenderLoop = null;
      }
   }

   private void markDirty() {
      if (mRenderLoop != null) {
         mRenderLoop.setDirty();
      }
   }

   @Override
   public void onSurfaceCreated() {
      mSynthesizer.initialize();
      mDofQuadRenderer.initialize();
      if (mMultiviewImage != null) {
         onRenderBufferDirty();
      }
   }

   @Override
   public void onSurfaceChanged(int width, int height) {
      mSurfaceWidth = width;
      mSurfaceHeight = height;
   }

   @Override
   public void onRenderBufferDirty() {
      MultiviewImage multiviewImage = mMultiviewImage;
      if (multiviewImage == null) {
         return;
      }
      mGLMultiviewImage.initialize(multiviewImage);
      mSynthesizer.mSettings.glMultiviewImage = mGLMultiviewImage;
      createTileFramebuffer(mGLMultiviewImage.mViewWidth * mSynthesizer.mSettings.outputColumns,
              mGLMultiviewImage.mViewHeight * mSynthesizer.mSettings.outputRows);
      mHasUploadedImage = true;
   }

   @Override
   public void onOutputSizeChanged(int width, int height) {
   }

   @Override
   public boolean onDrawFrame() {
      if (!mHasUploadedImage) {
         return false;
      }
      Float gain = mGain;
      if (gain != null) {
         mGLMultiviewImage.setGain(gain);
      }
      Float convergence = mConvergence;
      if (convergence != null) {
         mGLMultiviewImage.setConvergence(convergence);
      }
      Float depthOfFieldMultiplier = mDepthOfFieldMultiplier;
      if (depthOfFieldMultiplier != null) {
         mGLMultiviewImage.setDepthOfFieldMultiplier(depthOfFieldMultiplier);
      }
      mDofQuadRenderer.render(mGLMultiviewImage);

      GLES32.glBindFramebuffer(GLES32.GL_FRAMEBUFFER, mFramebuffer);
      GLHelper.clear(true, true, 0f, 0f, 0f, 1f);
      mSynthesizer.synthesizeViews();

      GLES32.glBindFramebuffer(GLES32.GL_FRAMEBUFFER, 0);
      GLHelper.clear(true, false, 0f, 0f, 0f, 1f);
      GLHelper.copyFramebufferTexture(mFramebuffer, mTileWidth, mTileHeight,
              0, mSurfaceWidth, mSurfaceHeight, true, mOverscan);
      return true;
   }

   /** The offscreen target of the synthesized views, with the depth buffer their warp needs. */
   private void createTileFramebuffer(int width, int height) {
      if (mFramebuffer != 0 && width == mTileWidth && height == mTileHeight) {
         return;
      }
      if (mFramebuffer != 0) {
         GLHelper.deleteFramebuffer(mFramebuffer);
         GLHelper.deleteTexture(mColorTexture);
         GLES32.glDeleteRenderbuffers(1, new int[]{mDepthRenderbuffer}, 0);
      }
      mTileWidth = width;
      mTileHeight = height;
      mColorTexture = GLHelper.createTexture2D(width, height, GLES32.GL_RGBA8, GLES32.GL_LINEAR,
              GLES32.GL_LINEAR, GLES32.GL_CLAMP_TO_EDGE, GLES32.GL_CLAMP_TO_EDGE, false);
      int[] handle = new int[1];
      GLES32.glGenRenderbuffers(1, handle, 0);
      mDepthRenderbuffer = handle[0];
      GLES32.glBindRenderbuffer(GLES32.GL_RENDERBUFFER, mDepthRenderbuffer);
      GLES32.glRenderbufferStorage(GLES32.GL_RENDERBUFFER, GLES32.GL_DEPTH_COMPONENT24, width, height);
      mFramebuffer = GLHelper.genFramebuffer();
      GLES32.glBindFramebuffer(GLES32.GL_FRAMEBUFFER, mFramebuffer);
      GLES32.glFramebufferTexture2D(GLES32.GL_FRAMEBUFFER, GLES32.GL_COLOR_ATTACHMENT0,
              GLES32.GL_TEXTURE_2D, mColorTexture, 0);
      GLES32.glFramebufferRenderbuffer(GLES32.GL_FRAMEBUFFER, GLES32.GL_DEPTH_ATTACHMENT,
              GLES32.GL_RENDERBUFFER, mDepthRenderbuffer);
      GLES32.glBindFramebuffer(GLES32.GL_FRAMEBUFFER, 0);
      GLHelper.checkGlError("GLViewSynthesizer tile framebuffer");
   }
}
