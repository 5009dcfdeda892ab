package com.selvaria.holocam;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Side-by-side stereo pictures (the 2x1 save format).
 */
class Jpeg2x1Util {
    private Jpeg2x1Util() {}

    /** The left view on the left half and the right view on the right half of one bitmap. */
    static Bitmap concatBitmaps(Bitmap left, Bitmap right) {
        Bitmap result = Bitmap.createBitmap(left.getWidth() + right.getWidth(),
                Math.max(left.getHeight(), right.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(left, 0, 0, null);
        canvas.drawBitmap(right, left.getWidth(), 0, null);
        return result;
    }
}
