/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): bitmap
 * helpers of the photo format decoders.
 */
package com.welterex.androidsdk.photoformat;

import android.graphics.Bitmap;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BitmapUtil {
    /**
     * Scales the bitmap down, keeping its aspect ratio, until it holds at most maxResolution
     * pixels. A bitmap that already fits, or a maxResolution of zero or less (no limit), is
     * returned as it is.
     */
    @Nullable
    public static Bitmap rescaleForResolution(@Nullable Bitmap bitmap, int maxResolution) {
        if (bitmap == null || maxResolution <= 0) {
            return bitmap;
        }
        long pixels = (long) bitmap.getWidth() * bitmap.getHeight();
        if (pixels <= maxResolution) {
            return bitmap;
        }
        double scale = Math.sqrt((double) maxResolution / pixels);
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decodes the compressed picture at offset..offset+length, subsampled and scaled to at most
     * maxRes pixels (no limit when maxRes is zero or less).
     */
    @NonNull
    public static Bitmap decodeForResolution(byte[] raw, int offset, int length, int maxRes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxRes > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(raw, offset, length, options);
            options.inSampleSize = MultiviewImageDecoder.getDecodeScalar(options.outWidth * options.outHeight, maxRes);
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(raw, offset, length, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("Undecodable picture");
        }
        return rescaleForResolution(bitmap, maxRes);
    }
}
