package com.selbelor.stereolib.CalibrationManagement.Impl;

import android.renderscript.Int2;
import android.renderscript.Matrix3f;

import com.selbelor.stereolib.Shared.IMonoCalibration;

import java.nio.FloatBuffer;

public class MonoCalibration implements IMonoCalibration
{
    // Member variables
    private Int2 mCalibrationImageSize;
    /**
     * Stored normalized by the calibration image size: fx and cx are divided by width, fy and cy
     * by height.
     */
    private Matrix3f mCameraMatrix;
    private FloatBuffer mDistortionCoefficients;

    /**
     * Default constructor
     */
    public MonoCalibration()
    {
        // Invalid defaults
        setImageSize(1, 1);
        // new Matrix3f() is the identity matrix.
        setCameraMatrix(new Matrix3f());
        setDistortionCoefficients(FloatBuffer.wrap(new float[16]));
    }

    /**
     * Builds a MonoCalibration object from an IMonoCalibration object
     *
     * @param monoCalibration An IMonoCalibration object
     * @return MonoCalibration new MonoCalibration instance
     */
    public static MonoCalibration copyFrom(IMonoCalibration monoCalibration)
    {
        MonoCalibration monoCalibrationNew = new MonoCalibration();
        monoCalibrationNew.mCalibrationImageSize = monoCalibration.getCalibrationImageSize();
        monoCalibrationNew.mCameraMatrix = monoCalibration.getNormalizedCameraMatrix();
        monoCalibrationNew.mDistortionCoefficients = monoCalibration.getDistortionCoefficients();
        return monoCalibrationNew;
    }

    @Override
    public Int2 getCalibrationImageSize() {
        return mCalibrationImageSize;
    }

    /**
     * Sets the calibration image size
     *
     * @param width Calibration image width
     * @param height Calibration image height
     */
    public void setImageSize(int width, int height)
    {
        mCalibrationImageSize = new Int2(width, height);
    }

    @Override
    public Matrix3f getCameraMatrix()
    {
        // Scale the normalized camera matrix by the calibration image size
        float[] K = mCameraMatrix.getArray().clone();
        // Converts to pixels. For example, a normalized fx of 0.5 with width 1280 gives 640.
        K[0] *= mCalibrationImageSize.x;    // fx
        K[2] *= mCalibrationImageSize.x;    // cx
        K[4] *= mCalibrationImageSize.y;    // fy
        K[5] *= mCalibrationImageSize.y;    // cy
        return new Matrix3f(K);
    }

    @Override
    public Matrix3f getNormalizedCameraMatrix()
    {
        // Return the raw camera matrix
        return mCameraMatrix;
    }

    public Matrix3f getNormalizedCameraMatrix(int singleEyeWidth, int height)
    {
        // The capture width is one eye's width, not the full side-by-side frame.
        final float captureAspectRatio = (float)(singleEyeWidth)/(float)(height);
        final float calibrationAspectRatio = (float)(mCalibrationImageSize.x) / (float)(mCalibrationImageSize.y);

        boolean validAspectRatios = mCalibrationImageSize.y > 1 && mCalibrationImageSize.x > 1;
        // Uses exact float equality. The 1x1 default size counts as invalid, and the stored matrix
        // is returned unscaled.
        if (captureAspectRatio == calibrationAspectRatio || !validAspectRatios)
        {
            // Capture/calibration aspect ratios are identical or the calibration size is invalid
            return mCameraMatrix;
        }

        // Aspect ratios differ; correction needed on x or y axis
        float[] K = mCameraMatrix.getArray().clone();
        // Scales the focal length and shifts the principal point about the image center, 0.5. For
        // example, calibrating at 1280x720 (1.778) and capturing at 640x480 (1.333) gives a factor
        // of 0.75 in the landscape branch. fy 0.9 becomes 0.675, and cy 0.6 becomes 0.575.
        if (mCalibrationImageSize.y > mCalibrationImageSize.x)
        {
            // Portrait calibration; need to scale camera matrix fx, ppx
            K[0] *= 1*calibrationAspectRatio/captureAspectRatio;
            K[2] = ((K[2] - 0.5f)* calibrationAspectRatio/captureAspectRatio) + 0.5f;
        }
        else
        {
            // Landscape calibration; need to scale camera matrix fy, ppy
            K[4] *= captureAspectRatio/calibrationAspectRatio;
            K[5] = ((K[5] - 0.5f)*captureAspectRatio/calibrationAspectRatio) + 0.5f;
        }
        return new Matrix3f(K);
    }

    /**
     * Sets the camera matrix (K)
     *
     * @param cameraMatrix A 3x3 camera matrix
     */
    public void setCameraMatrix(Matrix3f cameraMatrix)
    {
        mCameraMatrix = cameraMatrix;
    }

    @Override
    public FloatBuffer getDistortionCoefficients()
    {
        return mDistortionCoefficients;
    }

    /**
     * Sets the distortion coefficient buffer (D)
     *
     * @param coeff A buffer of floats containing the distortion coefficients
     */
    public void setDistortionCoefficients(FloatBuffer coeff)
    {
        mDistortionCoefficients = coeff;
    }
}
