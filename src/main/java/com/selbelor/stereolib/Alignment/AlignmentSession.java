/*
 * Checks whether a stereo camera pair is aligned by giving two images to native code, which writes
 * yaw, pitch and roll into a fresh Result. The Java side then fails the result if any angle's
 * magnitude is above 2.5 and reports it through the Callback. The constructor sets up native state
 * with pattern and field-of-view values chosen by selfie mode, and finalize releases that state.
 * Frames arrive either as two bitmaps or as one side-by-side bitmap split into halves. Each call
 * does its work and fires the callback on the calling thread.
 */
package com.selbelor.stereolib.Alignment;

import android.graphics.Bitmap;
import android.util.Log;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Rect;

public class AlignmentSession
{
    static
    {
        System.loadLibrary("lucid-native-libs");
    }

    public interface Callback
    {
        void onChanged(Result result);
    }

    private static final String TAG = AlignmentSession.class.getSimpleName();

    private final Callback mCallback;
    private final boolean mIsSelfie;

    /**
     * The native state created here is per instance and is released only from finalize, so it
     * lives as long as this object is reachable.
     */
    public AlignmentSession(boolean isSelfie, Callback callback)
    {
        Log.d(TAG, "Constructing alignment session, isSelfie: " + isSelfie);

        mIsSelfie = isSelfie;
        mCallback = callback;

        // Selfie mode uses 6 columns by 8 rows, a left square size of 7.0 and field-of-view values
        // 40 and 70. Otherwise it uses 8 by 6, 13.5, and 70 and 40. The right square size is 26.2
        // in both modes.
        if(isSelfie)
            initializeNative(6, 8, 7.0f, 26.2f, 40, 70);
        else
            initializeNative(8, 6, 13.5f, 26.2f, 70, 40);

        Log.d(TAG, "Alignment session constructed");
    }

    /**
     * Mutable holder that native code and fail/validateAlignment write into; status 0 means ready
     * and -1 means failed.
     */
    public static class Result
    {
        public boolean running = false;
        public float yaw = 0;
        public float pitch = 0;
        public float roll = 0;
        public float maxAngle = 2.5f;
        public int status = AlignmentSession.MC_STATUS_READY;
        public String errorString = "";
    }

    private static final int MC_STATUS_READY = 0;
    private static final int MC_STATUS_FAIL = -1;

    /**
     * Runs only when the garbage collector finalizes the object, which may be late or not at all.
     */
    @Override
    protected void finalize()
    {
        Log.d(TAG, "Alignment session destructed");

        disposeNative();

    }

    private native void initializeNative(int patternCols, int patternRows, float lSquareSize, float rSquareSize, float leftFOV, float rFOV);

    private native void disposeNative();

    /**
     * Takes separate left and right frames; a null left frame is reported before the right one is
     * checked.
     */
    public void processFrame(final Bitmap frame1, final Bitmap frame2)
    {
        Log.d(TAG, "Starting alignment");

        Result result = new Result();
        result.running = true;
        result.maxAngle = 2.5f;

        if(frame1 == null)
        {
            fail(result, "Left Frame Null");
            return;
        }

        if(frame2 == null)
        {
            fail(result, "Right Frame Null");
            return;
        }

        Mat frameMat1 = new Mat();
        Mat frameMat2 = new Mat();

        // Copies into ARGB_8888, a config that Utils.bitmapToMat accepts, so the caller's bitmaps
        // are never modified or recycled here.
        Bitmap frameBitmap1 = frame1.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap frameBitmap2 = frame2.copy(Bitmap.Config.ARGB_8888, true);

        Utils.bitmapToMat(frameBitmap1, frameMat1);
        Utils.bitmapToMat(frameBitmap2, frameMat2);

        Log.d(TAG, "Before calling native function");
        // Native code reads the Mats by address, so they must stay alive until this returns; they
        // are released only afterwards.
        processFrameNative(result, frameMat1.getNativeObjAddr(), frameMat2.getNativeObjAddr());
        Log.d(TAG, "After calling native function");

        frameMat1.release();
        frameMat2.release();
        frameBitmap1.recycle();
        frameBitmap2.recycle();

        validateAlignment(result);
    }

    /**
     * Takes one side-by-side frame and splits it into left and right halves before the native
     * call.
     */
    public void processFrame(final Bitmap frame)
    {
        Log.d(TAG, "Starting alignment");

        Result result = new Result();
        result.running = true;
        result.maxAngle = 2.5f;

        if(frame == null)
        {
            fail(result, "Frame Null");
            return;
        }

        Mat frameMat = new Mat();
        Bitmap frameBitmap = frame.copy(Bitmap.Config.ARGB_8888, true);
                Utils.bitmapToMat(frameBitmap, frameMat);

        // Each half is cols/2 wide. For example, 1920 columns give left 0..959 and right
        // 960..1919; with 1921 columns the last column falls outside both halves.
        Rect leftRect = new Rect(0, 0, frameMat.cols() / 2, frameMat.rows());
        Rect rightRect = new Rect(frameMat.cols() / 2, 0, frameMat.cols() / 2, frameMat.rows());

        // submat returns views that share pixels with frameMat, not copies.
        Mat leftMat = frameMat.submat(leftRect);
        Mat rightMat = frameMat.submat(rightRect);

        Log.d(TAG, "Image size: " + leftMat.cols() + "x" + leftMat.rows());

        // Transposing and then flipping around the x-axis (flipCode 0) turns each half 90 degrees
        // counterclockwise and swaps its dimensions, e.g. 960x1080 becomes 1080x960.
        if(!mIsSelfie)
        {
            Log.d(TAG, "Rotating images 90 degrees counterclockwise");

            // rotate 90 degrees counterclockwise
            Core.transpose(leftMat, leftMat);
            Core.flip(leftMat, leftMat, 0);

            Core.transpose(rightMat, rightMat);
            Core.flip(rightMat, rightMat, 0);
        }

        Log.d(TAG, "Before calling native function");
        processFrameNative(result, leftMat.getNativeObjAddr(), rightMat.getNativeObjAddr());
        Log.d(TAG, "After calling native function");

        leftMat.release();
        rightMat.release();
        frameMat.release();
        frameBitmap.recycle();

        validateAlignment(result);
    }

    private native void processFrameNative(Result result, long frame1, long frame2);

    /**
     * Marks the result as failed and not running, then notifies the callback synchronously.
     */
    private void fail(Result result, String errorString)
    {
        Log.e(TAG, "Alignment failed: " + errorString);

        result.errorString = errorString;
        result.running = false;
        result.status = MC_STATUS_FAIL;

        mCallback.onChanged(result);
    }

    /**
     * Clears running, then compares each angle's magnitude with 2.5. For example, yaw -3.1 gives
     * 3.1 > 2.5, so the result is failed with the range message.
     */
    private void validateAlignment(Result result)
    {
        result.running = false;

        Log.d(TAG, "yaw = " + result.yaw);
        Log.d(TAG, "pitch = " + result.pitch);
        Log.d(TAG, "roll = " + result.roll);

        // Check the angles against the maximum angle
        if(Math.abs(result.yaw) > Math.abs(2.5f) || Math.abs(result.pitch) > Math.abs(2.5f) || Math.abs(result.roll) > Math.abs(2.5f))
            fail(result, "yaw / pitch / roll out of range");

        mCallback.onChanged(result);
    }
}
