/*
 * Holds a stereo camera calibration: metadata strings, a mono calibration per eye, the rotation
 * and translation between the cameras, rectification rotations R1/R2, projections P1/P2, the
 * disparity-to-depth matrix Q and inverse rectification matrices IR1/IR2. P1 and P2 are stored
 * with four entries divided by that eye's calibration image size, and getP1/getP2 scale them back
 * when asked for the unnormalized form. computeIRs should be called once the rectification data is
 * set. It may first rerun OpenCV stereo rectification when the translation has a noticeable y or z
 * offset, and then derives each IR matrix from that eye's P and R.
 */
package com.selbelor.stereolib.CalibrationManagement.Impl;

import android.renderscript.Float3;
import android.renderscript.Int2;
import android.renderscript.Matrix3f;
import android.renderscript.Matrix4f;
import android.util.Log;

import com.selbelor.stereolib.Shared.IBaseCalibration;
import com.selbelor.stereolib.Shared.IMonoCalibration;
import com.selbelor.stereolib.Shared.IStereoCalibration;
import com.selbelor.stereolib.Shared.Matrix3x4f;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;

public class StereoCalibration implements IStereoCalibration {
    private static final String TAG = StereoCalibration.class.getSimpleName();

    private String mVersion = "2.2";
    private String mSerialNumber = "";
    private String mSoftwareVersion = "";
    private String mSoftwareDate = "";
    private String mCameraId = "0";
    private CalibrationModel mCalibrationModel = CalibrationModel.OpenCv;
    private IMonoCalibration mLeft = new MonoCalibration();
    private IMonoCalibration mRight = new MonoCalibration();
    private Matrix3f mStereoRotationMatrix = new Matrix3f();
    private Float3 mStereoTranslationVector = new Float3();
    private Matrix3f mR1 = new Matrix3f(); // Rotation for left eye
    private Matrix3f mR2 = new Matrix3f(); // Rotation for right eye
    private Matrix3x4f mP1 = new Matrix3x4f(); // Projection for left eye
    private Matrix3x4f mP2 = new Matrix3x4f(); // Projection for right eye
    private Matrix4f mQ = new Matrix4f(); // Disparity-to-depth mapping
    private Matrix3f mIR1 = new Matrix3f(); // Inverse rectification for left eye
    private Matrix3f mIR2 = new Matrix3f(); // Inverse rectification for right eye


    /**
     * Builds a new instance from any IStereoCalibration by assigning what each getter returns.
     * Nothing is cloned here, so objects are shared whenever the source's getters hand out their
     * own fields. P1 and P2 are requested with normalized set to true so they arrive in the same
     * size-divided form this class stores.
     */
    public static StereoCalibration copyFrom(IStereoCalibration source) {
        StereoCalibration result = new StereoCalibration();
        result.mVersion = source.getVersion();
        result.mSerialNumber = source.getSerialNumber();
        result.mSoftwareVersion = source.getSoftwareVersion();
        result.mSoftwareDate = source.getSoftwareDate();
        result.mCameraId = source.getCameraId();
        result.mCalibrationModel = source.getCalibrationModel();
        result.mLeft = source.getLeft();
        result.mRight = source.getRight();
        result.mStereoRotationMatrix = source.getStereoRotationMatrix();
        result.mStereoTranslationVector = source.getStereoTranslationVector();
        result.mR1 = source.getR1();
        result.mR2 = source.getR2();
        result.mP1 = source.getP1(true);
        result.mP2 = source.getP2(true);
        result.mQ = source.getQ();
        result.mIR1 = source.getIR1();
        result.mIR2 = source.getIR2();
        return result;
    }


    public StereoCalibration() {
    }

    @Override
    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    @Override
    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    @Override
    public String getCameraId() {
        return mCameraId;
    }

    public void setCameraId(String cameraId) {
        mCameraId = cameraId;
    }

    @Override
    public IBaseCalibration.CameraOrientation getCameraOrientation() {
        // Camera id "1" maps to Front; every other id, including the default "0", maps to Back.
        return mCameraId.equals("1") ? IBaseCalibration.CameraOrientation.Front : IBaseCalibration.CameraOrientation.Back;
    }

    @Override
    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        mSoftwareVersion = softwareVersion;
    }

    @Override
    public String getSoftwareDate() {
        return mSoftwareDate;
    }

    public void setSoftwareDate(String softwareDate) {
        mSoftwareDate = softwareDate;
    }

    @Override
    public CalibrationModel getCalibrationModel() {
        return mCalibrationModel;
    }

    public void setCalibrationModel(CalibrationModel calibrationModel) {
        mCalibrationModel = calibrationModel;
    }

    @Override
    public IMonoCalibration getLeft() {
        return mLeft;
    }

    public void setLeft(IMonoCalibration left) {
        mLeft = left;
    }

    @Override
    public IMonoCalibration getRight() {
        return mRight;
    }

    public void setRight(IMonoCalibration right) {
        mRight = right;
    }

    @Override
    public Matrix3f getStereoRotationMatrix() {
        return mStereoRotationMatrix;
    }

    public void setStereoRotationMatrix(Matrix3f stereoRotationMatrix) {
        mStereoRotationMatrix = stereoRotationMatrix;
    }

    @Override
    public Float3 getStereoTranslationVector() {
        return mStereoTranslationVector;
    }

    public void setStereoTranslationVector(Float3 stereoTranslationVector) {
        mStereoTranslationVector = stereoTranslationVector;
    }

    @Override
    public Matrix3f getR1() {
        return mR1;
    }

    public void setR1(Matrix3f r1) {
        mR1 = r1;
    }

    @Override
    public Matrix3f getR2() {
        return mR2;
    }

    public void setR2(Matrix3f r2) {
        mR2 = r2;
    }

    @Override
    public Matrix3x4f getP1(boolean normalized) {
        // With normalized false, a new matrix scaled by the left eye's calibration image size is
        // returned; mP1 itself is left unchanged because denormalize works on a clone.
        return normalized ? mP1 : denormalize(mP1, true);
    }

    public void setP1(Matrix3x4f p1) {
        mP1 = p1;
    }

    @Override
    public Matrix3x4f getP2(boolean normalized) {
        // Same as getP1, but scaled by the right eye's calibration image size.
        return normalized ? mP2 : denormalize(mP2, false);
    }

    public void setP2(Matrix3x4f p2) {
        mP2 = p2;
    }

    @Override
    public Matrix4f getQ() {
        return mQ;
    }

    public void setQ(Matrix4f q) {
        mQ = q;
    }

    @Override
    public Matrix3f getIR1() {
        return mIR1;
    }

    public void setIR1(Matrix3f ir1) {
        mIR1 = ir1;
    }

    @Override
    public Matrix3f getIR2() {
        return mIR2;
    }

    public void setIR2(Matrix3f ir2) {
        mIR2 = ir2;
    }

    @Override
    public IStereoCalibration getStereoCalibrationForInputSize(int width, int height) {
        return this;
    }

    public void computeIRs() {
        Float3 offset = mStereoTranslationVector;
        // An all-zero translation is taken as no calibration: both IR matrices are reset to new
        // Matrix3f instances, which RenderScript initialises to identity, and the P/R-based
        // computation is skipped.
        if (offset.x == 0 && offset.y == 0 && offset.z == 0) {
            // No valid calibration data - use default calibration data
            Log.d(TAG, "No valid calibration found; using default rectification matrices");
            mIR1 = new Matrix3f();
            mIR2 = new Matrix3f();
            return;
        }
        else if (Math.abs(offset.y) > 0.01 || Math.abs(mStereoTranslationVector.z) > 0.01) {
            // Calibration data exists, but y and z offsets are non-zero and will cause problems -
            // 	recompute the rectification data
            Log.d(TAG, "Updating rectification matrices");
            recomputeRectification();
        }

        // This runs after any recomputation, so the IR matrices are built from the updated mR1/mP1
        // and mR2/mP2.
        Log.d(TAG, "Computing IR matrices");
        setIR1(computeIR(mP1, mR1));
        setIR2(computeIR(mP2, mR2));
    }


    /**
     * Rectification can cause poor calibration data to be translated in the y and z
     * directions - we correct for that by recomputing the rectification matrices
     */
    private void recomputeRectification() {
        Mat R1 = new Mat();
        Mat R2 = new Mat();
        Mat P1 = new Mat();
        Mat P2 = new Mat();
        Mat Q = new Mat();
        Rect validRoi1 = new Rect();
        Rect validRoi2 = new Rect();

        // Converts this calibration into double-precision OpenCV matrices for stereoRectify.
        OpenCvStereoCalibration opencv = new OpenCvStereoCalibration(this, CvType.CV_64FC1);
        // Only the first eight rows of column zero of each distortion matrix are passed.
        Mat d1 = opencv.D1.submat(0, 8, 0, 1);
        Mat d2 = opencv.D2.submat(0, 8, 0, 1);

        // Zeroes the z component (row 2) of the translation before rectifying; the y component is
        // kept as is.
        opencv.T.put(2, 0, 0d);

        try {
            // CALIB_ZERO_DISPARITY makes the principal points of both rectified views coincide.
            // Alpha 0 keeps only valid pixels, and the output size equals the calibration image
            // size.
            Calib3d.stereoRectify(opencv.K1, d1, opencv.K2, d2, opencv.imageSize,
                    opencv.R, opencv.T, R1, R2, P1, P2, Q,
                    Calib3d.CALIB_ZERO_DISPARITY, 0d, opencv.imageSize, validRoi1, validRoi2);
        }
        catch (Exception ex) {
            Log.e(TAG, "Failed to compute updated rectification");
            // On failure every stored matrix stays as it was, and computeIRs still goes on to
            // build IR matrices from them.
            return;
        }

        mR1 = OpenCvStereoCalibration.matToMatrix3f(R1);
        mR2 = OpenCvStereoCalibration.matToMatrix3f(R2);
        // stereoRectify returns projections in pixels, so each one is divided by its eye's
        // calibration image size to match the stored form; Q is stored without this scaling.
        mP1 = normalize(OpenCvStereoCalibration.matToMatrix3x4f(P1), true);
        mP2 = normalize(OpenCvStereoCalibration.matToMatrix3x4f(P2), false);
        mQ = OpenCvStereoCalibration.matToMatrix4f(Q);
    }

    private Matrix3f computeIR(Matrix3x4f P, Matrix3f R) {
        float[] p = P.getArray();
        // Keeps the nine entries at indices 0-2, 4-6 and 8-10 and drops 3, 7 and 11, which is the
        // fourth column when the array holds three rows of four.
        Matrix3f m = new Matrix3f(new float[] { p[0], p[1], p[2], p[4], p[5], p[6], p[8], p[9], p[10] });
        try {
            Mat P1 = OpenCvStereoCalibration.matrix3fToMat(m, CvType.CV_32FC1);
            Mat R1= OpenCvStereoCalibration.matrix3fToMat(R, CvType.CV_32FC1);
            Mat M = new Mat();
            // gemm with beta 0 and an empty addend computes the plain product of the 3x3 block and
            // R. That product is then inverted by LU decomposition, so IR = (P3x3 · R)^-1.
            Core.gemm(P1, R1, 1d, new Mat(), 0d, M);
            M = M.inv(Core.DECOMP_LU);
            float[] temp = new float[9];
            M.get(0, 0, temp);
            return new Matrix3f(temp);
        }
        catch (Exception ex) {
            Log.e(TAG, "Failed to compute IR matrix");
            // Any exception from the conversion or the inversion yields a fresh identity matrix.
            return new Matrix3f();
        }
    }

    /**
     * Divides the entries at indices 0 and 2 by the calibration image width and those at 5 and 6
     * by the height, working on a clone. Example: with width 1920, 1500 at index 0 becomes 0.78125
     * and 960 at index 2 becomes 0.5. A zero dimension gives infinity or NaN.
     */
    private Matrix3x4f normalize(Matrix3x4f P, boolean isLeft) {
        IMonoCalibration cal = isLeft ? getLeft() : getRight();
        Int2 dim = cal.getCalibrationImageSize();
        float[] p = P.getArray().clone();
        p[0] = p[0] / dim.x;
        p[2] = p[2] / dim.x;
        p[5] = p[5] / dim.y;
        p[6] = p[6] / dim.y;
        return new Matrix3x4f(p);
    }

    /**
     * Reverses normalize by multiplying the same four entries by width and height. For example,
     * 0.5 at index 2 with width 1920 becomes 960.
     */
    private Matrix3x4f denormalize(Matrix3x4f P, boolean isLeft) {
        IMonoCalibration cal = isLeft ? getLeft() : getRight();
        Int2 dim = cal.getCalibrationImageSize();
        float[] p = P.getArray().clone();
        p[0] = p[0] * dim.x;
        p[2] = p[2] * dim.x;
        p[5] = p[5] * dim.y;
        p[6] = p[6] * dim.y;
        return new Matrix3x4f(p);
    }
}
