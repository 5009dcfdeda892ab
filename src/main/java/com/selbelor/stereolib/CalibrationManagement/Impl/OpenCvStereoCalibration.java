/*
 * Converts an IStereoCalibration's renderscript matrices and vectors into OpenCV Mat objects, and
 * converts 3x3, 3x4 and 4x4 Mats back into renderscript or Matrix3x4f types. The constructor
 * builds every Mat once from the source. Every copy into a Mat goes through floatArrayToMat, which
 * checks the element count first, and every copy out goes through getMatrixData, which narrows
 * double-precision data to floats.
 */
package com.selbelor.stereolib.CalibrationManagement.Impl;

import android.renderscript.Float3;
import android.renderscript.Matrix3f;
import android.renderscript.Matrix4f;

import com.selbelor.stereolib.Shared.IStereoCalibration;
import com.selbelor.stereolib.Shared.Matrix3x4f;

import java.nio.FloatBuffer;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;

public class OpenCvStereoCalibration {
    public final IStereoCalibration source;
    public final Size imageSize;
    /**
     * K1 and K2 come from the left and right camera matrices, D1 and D2 from their distortion
     * coefficients, R and T from the stereo rotation matrix and translation vector, and R1, R2,
     * P1, P2 and Q from the source's same-named getters.
     */
    public final Mat K1, K2, D1, D2, R, T, R1, R2, P1, P2, Q;

    public OpenCvStereoCalibration(IStereoCalibration source, int opencvType) {
        // A null source, or a null left or right calibration, throws IllegalArgumentException
        // before any Mat is allocated.
        if (source == null) {
            throw new IllegalArgumentException("Stereo calibration cannot be null");
        }
        if (source.getLeft() == null || source.getRight() == null) {
            throw new IllegalArgumentException("Mono calibration cannot be null");
        }

        this.source = source;

        // The image size is read from the left calibration only.
        this.imageSize = new Size(source.getLeft().getCalibrationImageSize().x, source.getLeft().getCalibrationImageSize().y);
        // getCameraMatrix is used, not getNormalizedCameraMatrix; in MonoCalibration it multiplies
        // fx and cx by the image width and fy and cy by the height.
        this.K1 = matrix3fToMat(source.getLeft().getCameraMatrix(), opencvType);
        this.K2 = matrix3fToMat(source.getRight().getCameraMatrix(), opencvType);

        // Each result is a single column as long as the buffer's backing array, so
        // MonoCalibration's default 16-float buffer gives a 16x1 Mat.
        this.D1 = floatBufferToMat(source.getLeft().getDistortionCoefficients(), opencvType);
        this.D2 = floatBufferToMat(source.getRight().getDistortionCoefficients(), opencvType);
        this.R = matrix3fToMat(source.getStereoRotationMatrix(), opencvType);
        this.T = float3ToMat(source.getStereoTranslationVector(), opencvType);

        this.R1 = matrix3fToMat(source.getR1(), opencvType);
        this.R2 = matrix3fToMat(source.getR2(), opencvType);
        this.P1 = matrix3x4fToMat(source.getP1(false), opencvType);
        this.P2 = matrix3x4fToMat(source.getP2(false), opencvType);
        this.Q = floatArrayToMat(source.getQ().getArray(), 4, 4, opencvType);
    }

    public static Mat floatBufferToMat(FloatBuffer buffer, int opencvType) {
        // array() returns the whole backing array, ignoring position and limit, and throws for a
        // buffer with no accessible array.
        float[] array = buffer.array();
        return floatArrayToMat(array, array.length, 1, opencvType);
    }

    public static Mat float3ToMat(Float3 f, int opencvType) {
        return floatArrayToMat(new float[]{f.x, f.y, f.z}, 3, 1, opencvType);
    }

    public static Mat matrix3fToMat(Matrix3f matrix3f, int opencvType) {
        return floatArrayToMat(matrix3f.getArray(), 3, 3, opencvType);
    }

    public static Mat matrix3x4fToMat(Matrix3x4f matrix3x4f, int opencvType) {
        return floatArrayToMat(matrix3x4f.getArray(), 3, 4, opencvType);
    }

    public static Mat floatArrayToMat(float[] buffer, int rows, int cols, int opencvType) {
        // A 3x3 target needs exactly 9 floats and a 4x4 needs 16; any other length throws
        // IllegalArgumentException.
        if (rows * cols != buffer.length) {
            throw new IllegalArgumentException("Array is of wrong size");
        }
        // put(0, 0, ...) fills the Mat row by row, starting at its top-left element.
        Mat mat = new Mat(rows, cols, opencvType);

        if ((opencvType & CvType.CV_64F) > 0) {
            double[] buffer64d = new double[buffer.length];
            for (int i = 0; i < buffer.length; ++i) buffer64d[i] = buffer[i];
            mat.put(0, 0, buffer64d);
        } else {
            mat.put(0, 0, buffer);
        }
        return mat;
    }

    public static Matrix3f matToMatrix3f(Mat mat) {
        // Each Mat-to-matrix converter checks for null and for the exact row and column counts
        // before reading any data.
        if (mat == null || mat.rows() != 3 || mat.cols() != 3) {
            throw new IllegalArgumentException("Invalid Mat input");
        }
        final float[] buff = getMatrixData(mat);
        return new Matrix3f(buff);
    }

    public static Matrix3x4f matToMatrix3x4f(Mat mat) {
        if (mat == null || mat.rows() != 3 || mat.cols() != 4) {
            throw new IllegalArgumentException("Invalid Mat input");
        }
        final float[] buff = getMatrixData(mat);
        return new Matrix3x4f(buff);
    }

    public static Matrix4f matToMatrix4f(Mat mat) {
        if (mat == null || mat.rows() != 4 || mat.cols() != 4) {
            throw new IllegalArgumentException("Invalid Mat input");
        }
        final float[] buff = getMatrixData(mat);
        return new Matrix4f(buff);
    }

    private static float[] getMatrixData(Mat mat) {
        // Only a CV_64F depth is read as doubles and cast to float. Every other depth goes
        // straight into a float array, which OpenCV's Mat.get accepts only for 32-bit float data.
        if (mat.depth() == CvType.CV_64F) {
            final double[] buff = new double[mat.rows() * mat.cols()];
            mat.get(0, 0, buff);
            final float[] floatBuff = new float[buff.length];
            for (int i = 0; i < buff.length; ++i) floatBuff[i] = (float)buff[i];
            return floatBuff;
        } else {
            final float[] buff = new float[mat.rows() * mat.cols()];
            mat.get(0, 0, buff);
            return buff;
        }
    }
}
