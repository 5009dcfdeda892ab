/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): the
 * sharpening applied to synthesized views before they are saved or uploaded.
 */
package com.welterex.androidsdk.sbs;

import android.graphics.Bitmap;

public class Sharpener {
    private static final float AMOUNT = 0.5f;

    /**
     * Unsharp mask in place: each colour channel moves away from its 3x3 neighbourhood's mean by
     * half the difference. Alpha is kept; an immutable bitmap is left as it is.
     */
    public void unsharpMask(Bitmap bitmap) {
        if (bitmap == null || !bitmap.isMutable()) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] source = new int[width * height];
        bitmap.getPixels(source, 0, width, 0, 0, width, height);
        int[] result = new int[source.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = source[y * width + x];
                int[] sum = new int[3];
                int count = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx;
                        int ny = y + dy;
                        if (nx < 0 || ny < 0 || nx >= width || ny >= height) {
                            continue;
                        }
                        int neighbour = source[ny * width + nx];
                        sum[0] += (neighbour >> 16) & 0xff;
                        sum[1] += (neighbour >> 8) & 0xff;
                        sum[2] += neighbour & 0xff;
                        count++;
                    }
                }
                int[] channels = {(pixel >> 16) & 0xff, (pixel >> 8) & 0xff, pixel & 0xff};
                int rgb = 0;
                for (int c = 0; c < 3; c++) {
                    float blurred = sum[c] / (float) count;
                    int value = Math.round(channels[c] + AMOUNT * (channels[c] - blurred));
                    rgb = (rgb << 8) | Math.max(0, Math.min(255, value));
                }
                result[y * width + x] = (pixel & 0xff000000) | rgb;
            }
        }
        bitmap.setPixels(result, 0, width, 0, 0, width, height);
    }
}
