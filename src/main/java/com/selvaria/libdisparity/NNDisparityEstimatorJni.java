package com.selvaria.libdisparity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Moves pixels between bitmaps and the network's padded float buffers.
 */
class NNDisparityEstimatorJni
{
   /**
    * Writes the bitmap as RGB floats in 0..1, row by row, into a buffer whose rows and columns
    * carry pad cells of zero on each side.
    */
   static void convertBitmapToFloatArray(Bitmap bitmap, float[] out, int pad){
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int paddedWidth = width + 2 * pad;
      int[] pixels = new int[width * height];
      bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
      java.util.Arrays.fill(out, 0, paddedWidth * (height + 2 * pad) * 3, 0f);
      for(int y = 0; y < height; y++){
         for(int x = 0; x < width; x++){
            int pixel = pixels[y * width + x];
            int index = ((y + pad) * paddedWidth + x + pad) * 3;
            out[index] = ((pixel >> 16) & 0xff) / 255f;
            out[index + 1] = ((pixel >> 8) & 0xff) / 255f;
            out[index + 2] = (pixel & 0xff) / 255f;
         }
      }
   }

   /**
    * Turns the padded disparity buffer into a grey picture: the inner part (without the pad) is
    * scaled from its minimum (black) to its maximum (white) and stretched to the output size into
    * scratch. dest holds the colour view at the output size; the plain stretch leaves it as it is.
    */
   static void convertDisparitytoBitmap(float[] disparity, int paddedWidth, int paddedHeight,
                                        int outputWidth, int outputHeight, int pad, Bitmap dest, Bitmap scratch){
      int width = paddedWidth - 2 * pad;
      int height = paddedHeight - 2 * pad;
      float min = Float.MAX_VALUE;
      float max = -Float.MAX_VALUE;
      for(int y = 0; y < height; y++){
         for(int x = 0; x < width; x++){
            float value = disparity[(y + pad) * paddedWidth + x + pad];
            min = Math.min(min, value);
            max = Math.max(max, value);
         }
      }
      float range = max > min ? max - min : 1f;
      int[] pixels = new int[width * height];
      for(int y = 0; y < height; y++){
         for(int x = 0; x < width; x++){
            int grey = Math.round((disparity[(y + pad) * paddedWidth + x + pad] - min) / range * 255f);
            pixels[y * width + x] = 0xff000000 | (grey << 16) | (grey << 8) | grey;
         }
      }
      Bitmap inner = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
      new Canvas(scratch).drawBitmap(inner, null, new Rect(0, 0, outputWidth, outputHeight), null);
   }
}
