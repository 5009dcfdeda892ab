/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): where
 * the second view of a stereo image lies from the first, and the turn (degrees, clockwise) that
 * brings the pair into the left-right order the disparity estimator reads.
 */
package com.welterex.androidsdk.sbs;

import android.graphics.PointF;

import com.welterex.androidsdk.photoformat.MultiviewImage;

enum DisparityOrientation {
    LEFT_RIGHT(0),
    TOP_BOTTOM(-90),
    RIGHT_LEFT(0),
    BOTTOM_TOP(90);

    final float rotationAngle;

    DisparityOrientation(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    /** Reads the locations of views 0 and 1; the larger offset, horizontal or vertical, wins. */
    static DisparityOrientation getDisparityOrientationForImage(MultiviewImage image) {
        PointF first = image.getViewPoints().get(0).getLocation();
        PointF second = image.getViewPoints().get(1).getLocation();
        float dx = second.x - first.x;
        float dy = second.y - first.y;
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx >= 0 ? LEFT_RIGHT : RIGHT_LEFT;
        }
        return dy > 0 ? TOP_BOTTOM : BOTTOM_TOP;
    }
}
