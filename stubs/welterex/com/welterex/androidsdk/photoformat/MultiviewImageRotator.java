/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): turns
 * every view of a multiview image, albedo and disparity alike, by a multiple of 90 degrees.
 */
package com.welterex.androidsdk.photoformat;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

public class MultiviewImageRotator {
    /** Returns a copy of the image with each view turned clockwise by the given degrees. */
    @NonNull
    public MultiviewImage rotate(@NonNull MultiviewImage input, int degrees) {
        MultiviewImage output = new MultiviewImage(input);
        if (degrees % 360 == 0) {
            return output;
        }
        output.mViewPoints.clear();
        for (ViewPoint viewPoint : input.getViewPoints()) {
            output.mViewPoints.add(new ViewPoint(rotate(viewPoint.getAlbedo(), degrees),
                    viewPoint.getDisparity() == null ? null : rotate(viewPoint.getDisparity(), degrees),
                    viewPoint.getLocation().x, viewPoint.getLocation().y));
        }
        return output;
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
