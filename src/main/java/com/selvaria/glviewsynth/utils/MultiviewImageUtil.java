package com.selvaria.glviewsynth.utils;

import android.graphics.Bitmap;
import android.util.Size;

/**
 * Bitmap sizing for the views uploaded to the GPU.
 */
public class MultiviewImageUtil {
   private MultiviewImageUtil() {}

   /** The bitmap scaled to the given size; the same bitmap when it already has that size. */
   public static Bitmap resize(Size size, Bitmap bitmap) {
      if (bitmap.getWidth() == size.getWidth() && bitmap.getHeight() == size.getHeight()) {
         return bitmap;
      }
      return Bitmap.createScaledBitmap(bitmap, size.getWidth(), size.getHeight(), true);
   }
}
