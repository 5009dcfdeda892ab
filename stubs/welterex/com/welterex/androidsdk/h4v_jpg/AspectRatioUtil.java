/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): checks
 * that all views and disparity maps of a multiview image share one aspect ratio.
 */
package com.welterex.androidsdk.h4v_jpg;

import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

public class AspectRatioUtil {
    // Rounding of odd sizes (e.g. a half-resolution disparity map) stays inside this tolerance.
    private static final float TOLERANCE = 0.02f;

    public static boolean areAspectRatiosConsistent(MultiviewImage image) {
        Float reference = null;
        for (ViewPoint viewPoint : image.getViewPoints()) {
            for (Bitmap bitmap : new Bitmap[]{viewPoint.getAlbedo(), viewPoint.getDisparity()}) {
                if (bitmap == null) {
                    continue;
                }
                float ratio = bitmap.getWidth() / (float) bitmap.getHeight();
                if (reference == null) {
                    reference = ratio;
                } else if (Math.abs(ratio - reference) > TOLERANCE * reference) {
                    return false;
                }
            }
        }
        return true;
    }
}
