package com.welterex.androidsdk.photoformat;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

/**
 * Returns a new MultiviewImage that is mirrored along a given direction.
 */

public class MultiviewImageFlip {

    /**
     * Bit 0x01 is horizontal and bit 0x02 is vertical. The four constants cover every combination
     * of the two bits.
     */
    public enum FlipDirection {
        FLIP_HORIZONTALLY(0x01),
        FLIP_VERTICALLY(0x02),
        FLIP_BOTH(FLIP_HORIZONTALLY.bitmask | FLIP_VERTICALLY.bitmask),
        FLIP_NONE(0x00);

        public final int bitmask;

        FlipDirection(int bitmask) {
            this.bitmask = bitmask;
        }

        /**
         * Alters the current direction using a new flip direction
         * @param altDirection is the flip direction to alter the current direction with
         * @return the new altered FlipDirection
         */
        public FlipDirection alter(FlipDirection altDirection) {
            // XOR combines flips. For example, FLIP_HORIZONTALLY altered by FLIP_BOTH gives 0x01 ^
            // 0x03 = 0x02, which is FLIP_VERTICALLY. Applying the same direction twice gives
            // FLIP_NONE.
            int newBitmask = this.bitmask ^ altDirection.bitmask;

            for(FlipDirection flipDirection: FlipDirection.values()) {
                if (flipDirection.bitmask == newBitmask) {
                    return flipDirection;
                }
            }
            return FLIP_NONE;
        }
    }

    /**
     * Mirrors the given input along the specified direction.
     * Invert location as needed.
     *
     * @param in Input image
     * @param flipDirection  Direction to mirror
     * @return A new mirrored MultiviewImage.
     */
    public static MultiviewImage flip(@NonNull final MultiviewImage in,
                                      @NonNull FlipDirection flipDirection) {
        if (flipDirection == FlipDirection.FLIP_NONE) {
            // The input instance itself is returned, not a copy, so changes to the result affect
            // the input.
            return in;
        }
        final MultiviewImage out = new MultiviewImage(in);
        // The copy shares the original ViewPoint objects. Clearing the list lets mirrored
        // replacements be added without touching the input.
        out.getViewPoints().clear();

        final Matrix rotateMatrix = new Matrix();
        // A scale of -1 mirrors the view locations about the origin. For example, x = 1 becomes x
        // = -1 and the primary view stays at 0.
        float x_scale = (flipDirection.bitmask & FlipDirection.FLIP_HORIZONTALLY.bitmask) > 0 ? -1 : 1;
        float y_scale = (flipDirection.bitmask & FlipDirection.FLIP_VERTICALLY.bitmask) > 0 ? -1 : 1;
        rotateMatrix.setScale(x_scale, y_scale);
        //make the array of the right dimension to hold the point once flipped.
        for (final ViewPoint original_point : in.getViewPoints()) {
            float[] original = new float[]{original_point.getLocation().x, original_point.getLocation().y};
            rotateMatrix.mapPoints(original);
            // The new ViewPoint gets its own PointF, so setLocation does not move the input's
            // view.
            ViewPoint flip_point = new ViewPoint(original_point);
            flip_point.setLocation(original[0], original[1]);
            Bitmap reflected_albedo = Bitmap.createBitmap(original_point.getAlbedo(), 0, 0,
                    original_point.getAlbedo().getWidth(), original_point.getAlbedo().getHeight(), rotateMatrix, true);
            flip_point.setAlbedo(reflected_albedo);

            Bitmap reflected_disparity = original_point.getDisparity() != null ?
                    Bitmap.createBitmap(original_point.getDisparity(), 0, 0, original_point.getDisparity().getWidth(), original_point.getDisparity().getHeight(), rotateMatrix, true) : null;
            flip_point.setDisparity(reflected_disparity);

            // The mono disparity is the same field as disparity, so this mirrors the disparity a
            // second time and stores that copy.
            Bitmap reflected_mono_disparity = original_point.getMonoDisparity() != null ?
                    Bitmap.createBitmap(original_point.getMonoDisparity(), 0, 0, original_point.getMonoDisparity().getWidth(), original_point.getMonoDisparity().getHeight(), rotateMatrix, true) : null;
            flip_point.setMonoDisparity(reflected_mono_disparity);

            out.getViewPoints().add(flip_point);
        }
        return out;
    }
}
