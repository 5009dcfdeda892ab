package com.selbelor.stereolib.CalibrationManagement.Impl;

import android.renderscript.Float3;
import android.renderscript.Matrix3f;
import android.renderscript.Matrix4f;

import com.selbelor.stereolib.Shared.IStereoCalibration;
import com.selbelor.stereolib.Shared.Matrix3x4f;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Reads a stereo calibration file (camera_cal{N}.bin). All numbers little-endian, matrices row by
 * row, camera matrices and projections normalized by the calibration image size:
 * <pre>
 * int   calibration model (0 OpenCv, 1 OpenCvFisheye)
 * left, then right camera:
 *   int width, int height, float[9] camera matrix K, int n, float[n] distortion coefficients
 * float[9] stereo rotation R, float[3] stereo translation T
 * float[9] R1, float[9] R2, float[12] P1, float[12] P2, float[16] Q
 * </pre>
 */
class CalibrationDecoder {
    private CalibrationDecoder() {}

    /** The calibration, its inverse rectifications computed; null if the data is too short. */
    static IStereoCalibration decodeStereoCalibration(ByteBuffer buffer) {
        try {
            StereoCalibration calibration = new StereoCalibration();
            calibration.setCalibrationModel(IStereoCalibration.CalibrationModel.values()[buffer.getInt()]);
            calibration.setLeft(decodeMono(buffer));
            calibration.setRight(decodeMono(buffer));
            calibration.setStereoRotationMatrix(new Matrix3f(floats(buffer, 9)));
            float[] translation = floats(buffer, 3);
            calibration.setStereoTranslationVector(new Float3(translation[0], translation[1], translation[2]));
            calibration.setR1(new Matrix3f(floats(buffer, 9)));
            calibration.setR2(new Matrix3f(floats(buffer, 9)));
            calibration.setP1(new Matrix3x4f(floats(buffer, 12)));
            calibration.setP2(new Matrix3x4f(floats(buffer, 12)));
            calibration.setQ(new Matrix4f(floats(buffer, 16)));
            calibration.computeIRs();
            return calibration;
        } catch (BufferUnderflowException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    private static MonoCalibration decodeMono(ByteBuffer buffer) {
        MonoCalibration mono = new MonoCalibration();
        mono.setImageSize(buffer.getInt(), buffer.getInt());
        mono.setCameraMatrix(new Matrix3f(floats(buffer, 9)));
        mono.setDistortionCoefficients(FloatBuffer.wrap(floats(buffer, buffer.getInt())));
        return mono;
    }

    private static float[] floats(ByteBuffer buffer, int count) {
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = buffer.getFloat();
        }
        return values;
    }
}
