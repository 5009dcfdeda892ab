package com.selvaria.holopix.util;

import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

public class MultiviewImageUtil {

    /**
     * Helper method for creating a new {@link MultiviewImage} instance from a passed in
     * {@link MultiviewImage}.
     *
     * @param multiviewImage original {@link MultiviewImage} instance you wish to copy.
     *
     * @return new instance {@link MultiviewImage} copy.
     */
    public static MultiviewImage createMultiviewImageCopy(MultiviewImage multiviewImage) {
        // Builds a new image and copies only the view point fields and settings below. Mono
        // disparity is not carried over.
        MultiviewImage multiviewImageToReturn = new MultiviewImage();

        for (ViewPoint vp : multiviewImage.getViewPoints()) {
            // Copy the albedo and disparity bitmaps into a new view point
            Bitmap albedoImage = Bitmap.createBitmap(vp.getAlbedo());
            Bitmap disparity;

            if (vp.getDisparity() != null) {
                disparity = Bitmap.createBitmap(vp.getDisparity());
            } else {
                disparity = null;
            }

            ViewPoint viewPointToAdd =
                    new ViewPoint(
                            albedoImage, disparity, vp.getLocation().x, vp.getLocation().y);
            multiviewImageToReturn.getViewPoints().add(viewPointToAdd);
        }

        // Image-level settings are copied after the view points are added.
        multiviewImageToReturn.setGain(multiviewImage.getGain());
        multiviewImageToReturn.setConvergence(multiviewImage.getConvergence());
        multiviewImageToReturn.setDisparitySource(multiviewImage.getDisparitySource());
        multiviewImageToReturn.setDepthOfFieldMultiplier(multiviewImage.getDepthOfFieldMultiplier());
        multiviewImageToReturn.setPreConvergence(multiviewImage.getPreConvergence());

        return multiviewImageToReturn;
    }
}
