/*
 * A quad shader that undistorts and rectifies one camera image of a stereo pair on the GPU,
 * reading its fragment program from a raw GLSL resource. setShaderParameters stores the frame's
 * stereo calibration and picks the texture for the left or right side. initializeFragmentShader
 * then looks up the uniform locations, and beforeDrawFragmentSetup uploads that side's inverse
 * rectification matrix, intrinsics and distortion terms before each draw. In fisheye mode,
 * initialization reads the stored calibration, so parameters must be set before the program is
 * initialized.
 */
package com.selbelor.stereolib.ImageProcessing.Shaders;

import android.opengl.GLES31;
import android.renderscript.Matrix3f;

import com.selbelor.stereolib.ImageProcessing.IShaderProgram;
import com.selbelor.stereolib.Shared.IMonoCalibration;
import com.selbelor.stereolib.Shared.IStereoCalibration;

import java.nio.FloatBuffer;

/**
 * Uses a lens correction matrix to undistort textures to their rectified form.
 */
public class RectifyingShader extends QuadShader {

    private IStereoCalibration mStereoCalibration;

    private int mTextureLocation = -1;

    /**
     * Each location stays -1 until initializeFragmentShader runs; GL silently ignores uniform
     * calls made at location -1.
     */
    private int mIRLocation = -1;
    private int mCameraFLocation = -1;
    private int mCameraCenterLocation = -1;
    private int mDistortionK123Location = -1;
    private int mDistortionK456Location = -1;
    private int mDistortionPLocation = -1;
    private int mDistortionFishLocation = -1;

    /**
     * Passed to glUniform1i as the sampler's texture unit, taken from the frame's left or right
     * active texture.
     */
    private int mTexName = 0;

    private final boolean mIsAnaglyphic;
    private final boolean mIsFisheye;

    /**
     * Constructs a rectifying shader.
     * @param useOES True if data uploads from an external OES buffer: SurfaceTexture does this.
     * @param anaglyphicColoring Whether frames should be colored anaglyphically.
     * @param isFisheye Whether the fisheye distortion model is used.
     */
    public RectifyingShader(boolean useOES, boolean anaglyphicColoring, boolean isFisheye) {
        super(useOES);

        mIsAnaglyphic = anaglyphicColoring;
        mIsFisheye = isFisheye;
    }

    public String getName() {
        return mIsAnaglyphic ? "AnaglyphicShader" : "RectifyingShader";
    }

    @Override
    public void setShaderParameters(FrameData frame, FrameType frameType) {
        super.setShaderParameters(frame, frameType);
        mStereoCalibration = frame.stereoCalibration;
        mTexName = (frameType == FrameType.Left) ? frame.leftActiveTexture : frame.rightActiveTexture;
    }

    @Override
    protected String getFragmentShader() {
        return loadShader("res/raw/rectifying_fragment.glsl");
    }

    @Override
    protected void initializeFragmentShader() {
        mTextureLocation = getUniformLocation("uTexture");

        mIRLocation = getUniformLocation("iR");
        mCameraFLocation = getUniformLocation("cameraF");
        mCameraCenterLocation = getUniformLocation("cameraCenter");
        if (!mIsFisheye) {
            mDistortionK123Location = getUniformLocation("distortionK123");
            mDistortionK456Location = getUniformLocation("distortionK456");
            mDistortionPLocation = getUniformLocation("distortionP");
        }
        else {
            // A fisheye shader whose calibration has any other model leaves this location at -1,
            // so the glUniform4f upload below has no effect.
            if (mStereoCalibration.getCalibrationModel() == IStereoCalibration.CalibrationModel.OpenCvFisheye) {
                mDistortionFishLocation = getUniformLocation("distortionFisheye");
            }
        }
    }

    @Override
    protected void beforeDrawFragmentSetup() {
        // Configure the active sampler index for the primary lens texture
        GLES31.glUniform1i(mTextureLocation, mTexName);
        checkGlError("Assigning uniforms");

        // Without calibration only the sampler is set, and the other uniforms keep whatever values
        // the program already holds.
        if (mStereoCalibration == null) {
            return;
        }

        IMonoCalibration cal = (mFrameType == FrameType.Left) ?
            mStereoCalibration.getLeft() : mStereoCalibration.getRight();

        Matrix3f iR = (mFrameType == FrameType.Left) ?
            mStereoCalibration.getIR1() : mStereoCalibration.getIR2();

        Matrix3f cameraMatrix = cal.getNormalizedCameraMatrix();

        // The transpose flag true is accepted from ES 3.0 on and makes GL read the array in row
        // order.
        GLES31.glUniformMatrix3fv(mIRLocation, 1, true, iR.getArray(), 0);
        GLES31.glUniform2f(mCameraFLocation, cameraMatrix.get(0, 0), cameraMatrix.get(1, 1));
        GLES31.glUniform2f(mCameraCenterLocation, cameraMatrix.get(0, 2), cameraMatrix.get(1, 2));

        FloatBuffer distortionCoefficients = cal.getDistortionCoefficients();
        if (!mIsFisheye) {
            // Buffer indices 0, 1 and 4 feed distortionK123, 5 to 7 feed distortionK456, and 2 and
            // 3 feed distortionP, so this model needs at least eight coefficients.
            GLES31.glUniform3f(mDistortionK123Location, distortionCoefficients.get(0), distortionCoefficients.get(1), distortionCoefficients.get(4));
            GLES31.glUniform3f(mDistortionK456Location, distortionCoefficients.get(5), distortionCoefficients.get(6), distortionCoefficients.get(7));
            GLES31.glUniform2f(mDistortionPLocation, distortionCoefficients.get(2), distortionCoefficients.get(3));
        }
        else {
            // The fisheye model reads only the first four coefficients.
            GLES31.glUniform4f(mDistortionFishLocation, distortionCoefficients.get(0), distortionCoefficients.get(1), distortionCoefficients.get(2), distortionCoefficients.get(3));
        }
    }

    @Override
    protected boolean enableDisparityCorrection() { return true; }
}
