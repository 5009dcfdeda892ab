package com.selvaria.glviewsynth;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.welterex.dof.InputSurface;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * DepthRenderLoop runs a dedicated render thread that draws frames through a Renderer
 * into a Surface backed by the given SurfaceTexture, pacing frames to roughly 60fps.
 */
class DepthRenderLoop {
   /**
    * Every callback runs on the render thread. In each loop pass they run in this order: surface
    * change, output size, dirty, draw. Only a true return from onDrawFrame leads to a buffer swap.
    */
   public interface Renderer {
      void onSurfaceCreated();

      void onSurfaceChanged(int width, int height);

      void onRenderBufferDirty();

      void onOutputSizeChanged(int width, int height);

      boolean onDrawFrame();
   }

   private volatile boolean mIsReleased = false;
   private final Object mReleaseLock = new Object();
   private InputSurface mInputSurface;
   private Thread mThread;
   /**
    * -1 never matches a real surface size, so the first loop pass always calls onSurfaceChanged.
    */
   private int mLastWidth = -1;
   private int mLastHeight = -1;

   private final AtomicInteger mOutputWidth = new AtomicInteger(-1);
   private final AtomicInteger mOutputHeight = new AtomicInteger(-1);
   /**
    * The render thread clears this flag before it reads the size. A setOutputSize call racing that
    * read raises the flag again, so the next pass delivers the latest pair.
    */
   private final AtomicBoolean mHasNewOutput = new AtomicBoolean(false);
   private final AtomicBoolean mIsDirty = new AtomicBoolean(false);
   private final Renderer mRenderer;
   private final SurfaceTexture mSurfaceTexture;


   // The render thread owns an InputSurface wrapping a Surface created from the provided texture.
   public DepthRenderLoop(@NonNull SurfaceTexture input, @NonNull Renderer renderer) {
      mSurfaceTexture = Objects.requireNonNull(input);
      mRenderer = Objects.requireNonNull(renderer);
      initializeDrawThread();
   }

   private void initializeDrawThread() {
      mThread = new Thread() {
         @Override
         public void run() {
            // The surface is created and made current on the render thread itself, so all Renderer
            // callbacks run on this thread.
            mInputSurface = new InputSurface(new Surface(mSurfaceTexture));
            mInputSurface.makeCurrent();

            mRenderer.onSurfaceCreated();
            FPSMeter fpsMeter = new FPSMeter();

            while (!mIsReleased) {
               long time = System.currentTimeMillis();

               // Detect any resize events.
               if (mLastWidth != mInputSurface.getWidth() || mLastHeight != mInputSurface.getHeight()) {
                  mLastWidth = mInputSurface.getWidth();
                  mLastHeight = mInputSurface.getHeight();

                  mRenderer.onSurfaceChanged(mLastWidth, mLastHeight);
               }

               if (mHasNewOutput.get()) {
                  mHasNewOutput.set(false);
                  mRenderer.onOutputSizeChanged(mOutputWidth.get(), mOutputHeight.get());
               }

               if (mIsDirty.get()) {
                  mIsDirty.set(false);
                  mRenderer.onRenderBufferDirty();
               }

               if (mRenderer.onDrawFrame()) {
                  // Present the drawn frame.
                  mInputSurface.swapBuffers();
               }

               time = System.currentTimeMillis() - time;
               // Sleep for what is left of a 16 ms budget. A 5 ms frame sleeps 11 ms; a frame over
               // 16 ms does not sleep.
               time = 16 - time; // Target 60fps
               try {
                  Thread.sleep(Math.max(time, 0));
               } catch (InterruptedException e) {
                  // release() interrupts this thread. An interrupt that lands outside sleep stays
                  // pending, so the next sleep throws at once and the loop still ends.
                  break;
               }
               fpsMeter.logFrame();
            }

            // Holding mReleaseLock pairs this notifyAll with the wait in release().
            synchronized (mReleaseLock) {
               mInputSurface.makeUnCurrent();
               mInputSurface.release();
               mReleaseLock.notifyAll();
            }
         }
      };

      mThread.setName("DepthRenderLoop");
      mThread.start();
   }

   /**
    * Stops the render thread and releases the surface it owns, blocking until that is done.
    * Subsequent calls to this method are ignored.
    */
   public void release() {
      if (mIsReleased) {
         return;
      }
      synchronized (mReleaseLock) {
         // Set under the lock, so the render thread's notifyAll can only come once wait() below
         // has released it.
         mIsReleased = true;
         mThread.interrupt();
         try {
            mReleaseLock.wait();
         } catch (InterruptedException ex) {
            // An interrupt of the waiting caller surfaces as an unchecked exception.
            throw new RuntimeException(ex);
         }
      }
   }

   /**
    * Several calls before the next loop pass collapse into one onOutputSizeChanged with the last
    * size.
    */
   public void setOutputSize(int width, int height) {
      mOutputWidth.set(width);
      mOutputHeight.set(height);
      mHasNewOutput.set(true);
   }

   /**
    * Several calls before the next loop pass lead to a single onRenderBufferDirty.
    */
   public void setDirty() {
      mIsDirty.set(true);
   }
}
