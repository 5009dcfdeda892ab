/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): how a
 * QuadView fits its picture into the view.
 */
package com.welterex.androidsdk.core;

import android.graphics.Matrix;
import android.graphics.RectF;

public enum ScaleType {
    /** Stretch to the view. */
    FILL,
    /** Square crop of the picture's centre, fitted into the view. */
    CROP_FIT_SQUARE,
    /** Cover the view, cropping the picture's overflow. */
    CROP_FILL,
    /** Whole picture inside the view, centred. */
    FIT_CENTER,
    /** As set by the caller's matrix; drawn as FIT_CENTER by the stand-in. */
    MATRIX;

    /** The matrix that draws a picture of the given size into a view of the given size. */
    public Matrix getMatrixScreenSpace(int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
        Matrix matrix = new Matrix();
        RectF image = new RectF(0, 0, imageWidth, imageHeight);
        RectF view = new RectF(0, 0, viewWidth, viewHeight);
        if (this == FILL) {
            matrix.setRectToRect(image, view, Matrix.ScaleToFit.FILL);
        } else if (this == CROP_FILL || this == CROP_FIT_SQUARE) {
            float scale = this == CROP_FILL
                    ? Math.max(viewWidth / (float) imageWidth, viewHeight / (float) imageHeight)
                    : Math.min(viewWidth, viewHeight) / (float) Math.min(imageWidth, imageHeight);
            matrix.setScale(scale, scale);
            matrix.postTranslate((viewWidth - imageWidth * scale) / 2f, (viewHeight - imageHeight * scale) / 2f);
        } else {
            matrix.setRectToRect(image, view, Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }
}
