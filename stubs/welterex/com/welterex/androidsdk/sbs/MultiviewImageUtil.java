/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): checks
 * and preparations of multiview images that MultiviewSynthesizer2 runs before synthesis.
 */
package com.welterex.androidsdk.sbs;

import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

class MultiviewImageUtil {
    /**
     * A copy of the image whose metadata the synthesizer may change; the views are the caller's, so
     * disparity maps filled in reach the caller's image (its callers copy views they alter). Its
     * views keep their convergence: nothing in this program makes converged-at-infinity images.
     */
    static MultiviewImage reconvergeCAIImageAndDisparity(MultiviewImage image) {
        return new MultiviewImage(image);
    }

    /** True when a view has no disparity map yet. */
    static boolean requiresDisparityMapEstimate(MultiviewImage image) {
        for (ViewPoint viewPoint : image.getViewPoints()) {
            if (viewPoint.getDisparity() == null) {
                return true;
            }
        }
        return false;
    }

    static boolean requiresGainConvergenceEstimate(MultiviewImage image) {
        return image.getGain() == null || image.getConvergence() == null;
    }

    static boolean checkHasSingleView(MultiviewImage image) {
        return image.getViewPoints().size() == 1;
    }

    /** True when the primary albedos of both images have the same size. */
    static boolean checkSizeMatch(MultiviewImage first, MultiviewImage second) {
        Bitmap a = first.getViewPoints().get(0).getAlbedo();
        Bitmap b = second.getViewPoints().get(0).getAlbedo();
        return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight();
    }

    /** Replaces, in place, every albedo and disparity map of another pixel format by an ARGB_8888 copy. */
    static void convertToARGB_8888(MultiviewImage image) {
        for (ViewPoint viewPoint : image.getViewPoints()) {
            if (viewPoint.getAlbedo().getConfig() != Bitmap.Config.ARGB_8888) {
                viewPoint.setAlbedo(viewPoint.getAlbedo().copy(Bitmap.Config.ARGB_8888, true));
            }
            Bitmap disparity = viewPoint.getDisparity();
            if (disparity != null && disparity.getConfig() != Bitmap.Config.ARGB_8888) {
                viewPoint.setDisparity(disparity.copy(Bitmap.Config.ARGB_8888, true));
            }
        }
    }
}
