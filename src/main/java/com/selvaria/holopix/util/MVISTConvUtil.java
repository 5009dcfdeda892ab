package com.selvaria.holopix.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;

import java.util.List;

public class MVISTConvUtil {

    /**
     * Helper method that makes a deep copy of the passed in {@link MultiviewImage} and reconverges
     * the copy by its convergence value.
     *
     * @param originalImage the original {@link MultiviewImage} to copy
     * @param context       required if the {@link MultiviewImage#getConvergence()} is null. The
     *                      context is passed into the {@link MultiviewSynthesizer2}
     * @return reconverged copy of the original {@link MultiviewImage}
     */
    public static MultiviewImage createSTConvCopy(@NonNull MultiviewImage originalImage, @Nullable Context context) {
        // Cropping happens on the copy, so the original's bitmaps are left as they were.
        MultiviewImage clone = deepCopyMVI(originalImage);
        setSameConvergence(clone, context);
        return clone;
    }

    /**
     * Helper method that crops the albedo bitmaps of the passed in {@link MultiviewImage} by the
     * offset given by its convergence value.
     *
     * @param targetImage {@link MultiviewImage} with exactly two view points
     * @param context     required if the {@link MultiviewImage#getConvergence()} is null. The
     *                    context is passed into the {@link MultiviewSynthesizer2}
     */
    public static void setSameConvergence(@NonNull MultiviewImage targetImage, @Nullable Context context) {
        // Cropping pairs view point 0 with view point 1, so any other count is rejected.
        if (targetImage.getViewPoints().size() != 2) {
            throw new IllegalStateException("Viewpoints must equal 2. Is: " + targetImage.getViewPoints().size());
        }

        Bitmap image = targetImage.getViewPoints().get(0).getAlbedo();
        // The longer side turns the convergence fraction into pixels. For example, 0.02 on a
        // 1920x1080 albedo gives (int)(0.02*1920) = 38.
        float size = Math.max(image.getWidth(), image.getHeight());

        if (targetImage.getConvergence() == null) {
            // creates it in place
            if (context == null) {
                throw new IllegalStateException("A valid context is required when convergence is null");
            }
            MultiviewSynthesizer2 multiviewSynthesizer = MultiviewSynthesizer2.createMultiviewSynthesizer(context);
            multiviewSynthesizer.populateDisparityMaps(targetImage);
        }

        // The cast truncates toward zero, and a negative convergence gives a negative offset.
        int offsetPixels = (int) (targetImage.getConvergence() * size);
        reconvergeMVI(targetImage, offsetPixels);
    }

    /**
     * Reconverges the {@link MultiviewImage} by cropping its two albedo {@link Bitmap}s on opposite
     * sides, depending on the sign of the convergence.
     *
     * @param image          the image with the albedo {@link Bitmap} that will get re-converged
     * @param offsetInPixels offset value passed that calculates how many pixels get cropped on
     *                       re-convergence
     */
    private static void reconvergeMVI(@NonNull MultiviewImage image, int offsetInPixels) {
        Bitmap image1 = image.getViewPoints().get(0).getAlbedo();
        Bitmap image2 = image.getViewPoints().get(1).getAlbedo();

        Bitmap croppedBitmap1;
        Bitmap croppedBitmap2;

        try {
            // Positive: view 0 loses its right edge and view 1 its left edge. Negative: the
            // reverse, by the absolute offset. Both end up width minus |offset| wide.
            if (image.getConvergence() > 0) {
                // image 1
                croppedBitmap1 = Bitmap.createBitmap(image1, 0, 0, image1.getWidth() - offsetInPixels, image1.getHeight());
                // image 2
                croppedBitmap2 = Bitmap.createBitmap(image2, offsetInPixels, 0, image2.getWidth() - offsetInPixels, image2.getHeight());
            } else {
                // image 1
                croppedBitmap1 = Bitmap.createBitmap(image1, (offsetInPixels * -1), 0, image1.getWidth() - (offsetInPixels * -1), image1.getHeight());
                // image 2
                croppedBitmap2 = Bitmap.createBitmap(image2, 0, 0, image2.getWidth() - (offsetInPixels * -1), image2.getHeight());
            }

            // Both albedos are replaced only after both crops succeed. If one crop fails, for
            // example when the offset is not smaller than the width, the exception is printed and
            // neither albedo changes.
            image.getViewPoints().get(0).setAlbedo(croppedBitmap1);
            image.getViewPoints().get(1).setAlbedo(croppedBitmap2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every view point gets mutable copies of its bitmaps, so edits to the copy don't touch the
     * source. The albedo must not be null; disparity and mono disparity are copied only when
     * present.
     */
    public static MultiviewImage deepCopyMVI(MultiviewImage mvi) {
        MultiviewImage copyToReturn = new MultiviewImage(mvi);

        // Emptied first so the list holds only the deep copies added below.
        copyToReturn.getViewPoints().clear();
        List<ViewPoint> originalVPs = mvi.getViewPoints();
        for (ViewPoint originalVP : originalVPs) {
            ViewPoint copyVP = new ViewPoint(originalVP);

            Bitmap albedo = originalVP.getAlbedo();
            copyVP.setAlbedo(albedo.copy(albedo.getConfig(), true));

            Bitmap disparity = originalVP.getDisparity();
            if (disparity != null) {
                copyVP.setDisparity(disparity.copy(disparity.getConfig(), true));
            }

            Bitmap mono = originalVP.getMonoDisparity();
            if (mono != null) {
                copyVP.setMonoDisparity(mono.copy(mono.getConfig(), true));
            }
            copyToReturn.getViewPoints().add(copyVP);
        }
        return copyToReturn;
    }
}
