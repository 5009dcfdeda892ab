/*
 * Extends the string-based camera settings with typed keys for stereo projection, homography
 * matrices, zero-disparity offsets, orientation and display flags. Each key maps a fixed setting
 * name to a value type, so values stay stored as text and are converted on each get and set. The
 * getters expose the same values directly.
 */
package com.selbelor.stereolib.ImageProcessing;

import android.renderscript.Matrix3f;

import com.selbelor.stereolib.Shared.ICameraSettings;
import com.selbelor.stereolib.Shared.Impl.MatrixKeys;

public interface IImageProcessingSettings extends ICameraSettings {

    enum ProjectionMode {
        PassThrough,
        Rectified,
        Anaglyphic;

        /**
         * These lowercase names are the stored text; set(PROJECTION_MODE, Anaglyphic, true) saves
         * "stereo-projection-type" as "anaglyphic".
         */
        public String toString() {
            switch (this) {
                case PassThrough:
                    return "passthrough";
                case Anaglyphic:
                    return "anaglyphic";
                case Rectified:
                default:
                    return "rectified";
            }
        }

        /**
         * Unknown text falls back to Rectified, so "Anaglyphic" with a capital letter decodes as
         * Rectified; a null string makes the switch throw NullPointerException.
         */
        public static ProjectionMode fromString(String str) {
            switch (str) {
                case "passthrough":
                    return PassThrough;
                case "anaglyphic":
                    return Anaglyphic;
                case "rectified":
                default:
                    return Rectified;
            }
        }
    }

    class KeyProjectionMode extends Key<ProjectionMode> {
        public KeyProjectionMode(String key) { super(key); }
        public String encode(ProjectionMode value) { return value.toString(); }
        public ProjectionMode decode(String encoded) { return ProjectionMode.fromString(encoded); }
    }

    /**
     * Key names avoid '=' and ';' so they pass the separator check when set on CameraSettings.
     */
    Key<ProjectionMode> PROJECTION_MODE = new KeyProjectionMode("stereo-projection-type");

    Key<Matrix3f> LEFT_HOMOGRAPHY_MATRIX = new MatrixKeys.KeyMatrix3f("stereo-left-homography-matrix");

    Key<Matrix3f> RIGHT_HOMOGRAPHY_MATRIX = new MatrixKeys.KeyMatrix3f("stereo-right-homography-matrix");

    Key<Float> LEFT_ZDP_OFFSET = new KeyFloat("stereo-left-zdp-offset");

    Key<Float> RIGHT_ZDP_OFFSET = new KeyFloat("stereo-right-zdp-offset");

    Key<Integer> DISPLAY_ORIENTATION = new KeyInteger("stereo-display-orientation");

    Key<Boolean> FLIP_INPUT = new KeyBoolean("stereo-flip-input");

    Key<Boolean> SHOW_OVERLAY = new KeyBoolean("stereo-show-overlay");

    Key<Boolean> RENDER_3D_PICTURES_SEPARATELY = new KeyBoolean("stereo-render-3d-separately");

    Key<Boolean> ENABLE_VERTICAL_DISPARITY_CORRECTION = new KeyBoolean("stereo-enable-vertical-disparity-correction");

    Key<Float> VERTICAL_DISPARITY_OFFSET = new KeyFloat("stereo-vertical-disparity-offset");

    Matrix3f getLeftHomographyMatrix();

    Matrix3f getRightHomographyMatrix();

    float getLeftZdpOffset();

    float getRightZdpOffset();

    int getDisplayOrientation();

    float getVerticalDisparityOffset();

    boolean getEnableDisparityCorrection();

    boolean getFlipInput();

    boolean getShowOverlay();

    ProjectionMode getProjectionMode();
}
