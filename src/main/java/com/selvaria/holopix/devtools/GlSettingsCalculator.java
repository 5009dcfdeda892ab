/*
 * Holds the current gain, depth of field and two tilt radii for the editor screen, and converts
 * each between an integer seekbar progress and its float value. Going from progress to value
 * scales by a per-setting multiplier and rounds to a fixed number of decimals. Going back divides
 * by the same multiplier and rounds to an int. Every value starts at the viewer's default.
 */
package com.selvaria.holopix.devtools;

import com.selvaria.holopix.ui.GLSynthView;

public class GlSettingsCalculator {
    /**
     * These partition counts are the seekbar maxima. With the multipliers, gain spans 0 to 2.0
     * (200 × 0.01), depth of field spans 0 to 10 and each radius spans 0 to 10.0 (100 × 0.1).
     */
    static final float GAIN_SEEKBAR_PARTITIONS = 200;
    static final float DOF_SEEKBAR_PARTITIONS = 10;
    static final float RADIUS_SEEKBAR_PARTITIONS = 100;
    private static final float GAIN_MULTIPLIER = 0.01f;
    private static final float DOF_MULTIPLIER = 1.0f;
    private static final float GYRO_RADIUS_X_MULTIPLIER = 0.1f;
    private static final float GYRO_RADIUS_Y_MULTIPLIER = 0.1f;
    private float mGain = GLSynthView.DEFAULT_GAIN;
    private float mDof = GLSynthView.DEFAULT_DOF;
    private float mGyroRadiusX = GLSynthView.DEFAULT_GYRO_X;
    private float mGyroRadiusY = GLSynthView.DEFAULT_GYRO_Y;

    void setGain(float gain) {
        mGain = gain;
    }

    void setDof(float dof) {
        mDof = dof;
    }

    void setGyroRadiusX(float gyroRadiusX) {
        mGyroRadiusX = gyroRadiusX;
    }

    void setGyroRadiusY(float gyroRadiusY) {
        mGyroRadiusY = gyroRadiusY;
    }

    float getGain() {
        return mGain;
    }

    float getDof() {
        return mDof;
    }

    float getGyroRadiusX() {
        return mGyroRadiusX;
    }

    float getGyroRadiusY() {
        return mGyroRadiusY;
    }

    float setGainFromProgress(int progress) {
        // Progress 137 gives 1.37f, which is rounded to two decimals and stored as 1.37.
        mGain = getFormattedValue(progress * GAIN_MULTIPLIER, 2);
        return mGain;
    }

    float setDofFromProgress(int progress) {
        mDof = getFormattedValue(progress * DOF_MULTIPLIER, 1);
        return mDof;
    }

    float setGyroRadiusXFromProgress(int progress) {
        mGyroRadiusX = getFormattedValue(progress * GYRO_RADIUS_X_MULTIPLIER, 1);
        return mGyroRadiusX;
    }

    float setGyroRadiusYFromProgress(int progress) {
        mGyroRadiusY = getFormattedValue(progress * GYRO_RADIUS_Y_MULTIPLIER, 1);
        return mGyroRadiusY;
    }

    int getGainProgress() {
        // Rounding rather than casting matters here, because the float quotient may fall just
        // below the whole number, for example 136.99998 instead of 137.
        return Math.round(mGain / GAIN_MULTIPLIER);
    }

    int getDofProgress() {
        return Math.round(mDof / DOF_MULTIPLIER);
    }

    int getRadiusXProgress() {
        return Math.round(mGyroRadiusX / GYRO_RADIUS_X_MULTIPLIER);
    }

    int getRadiusYProgress() {
        return Math.round(mGyroRadiusY / GYRO_RADIUS_Y_MULTIPLIER);
    }

    /**
     * Rounds value to a specific number of decimals.
     */
    private float getFormattedValue(float value, int decimalUntouched) {
        float roundTo = getRoundingValue(decimalUntouched);
        // Math.round of a float returns an int, and dividing by the float factor brings the result
        // back to float. For example 0.35 × 10 = 3.5 rounds to 4, giving 0.4.
        return Math.round(value * roundTo) / roundTo;
    }

    /**
     * Get rounding value depending on how many decimals expected.
     */
    private float getRoundingValue(int decimals) {
        // Any decimal count not listed falls through to one decimal.
        switch (decimals) {
            case 3:
                return 1000;
            case 2:
                return 100;
            case 1:
            default:
                return 10;
        }
    }
}
